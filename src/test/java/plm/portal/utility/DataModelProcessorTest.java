/*
 * Checks DataModelProcessor look-ups on the seeded parts, documents and links: by a condition map,
 * by a stored query template name, and through getQueryLinkObjectCondition, which builds a
 * condition map. Helpers turn returned arrays into comparable lists: names takes business object
 * names, and targets shortens each link to the last character of its from and to oids. page and
 * desc build the PageInfo and the single-level OrderInfo list the processor takes.
 */
package plm.portal.utility;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.portal.Gui;

/**
 * Business and link objects of the seed found by condition and by stored query template, with paging, order and counts.
 */
public class DataModelProcessorTest {
	/**
	 * Seed oids; targets shows them as 1 and 3.
	 */
	static final String P1 = "B0A00000-0000-4000-8000-000000000001";
	static final String P3 = "B0A00000-0000-4000-8000-000000000003";

	private final DataModelProcessor processor = new DataModelProcessor();

	@Before
	public void start() {
		Gui.start();
	}

	/**
	 * Alternate arguments become key and value; map() with no arguments gives an empty map, and an
	 * odd count throws at kv[i + 1].
	 */
	static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<String> names(BusinessObject[] bos) {
		List<String> res = new ArrayList<String>();
		for (BusinessObject bo : bos) {
			res.add(bo.name);
		}
		return res;
	}

	static List<String> targets(LinkObject[] los) {
		List<String> res = new ArrayList<String>();
		for (LinkObject lo : los) {
			// substring(35) keeps the 36th and last character of a 36-character oid, so a link
			// from P1 to P3 reads "1>3".
			res.add(lo.fromOid.substring(35) + ">" + lo.toOid.substring(35));
		}
		return res;
	}

	static PageInfo page(int no, int rows) {
		PageInfo p = new PageInfo();
		p.setPageNO(no);
		p.setRowCount(rows);
		return p;
	}

	/**
	 * Sorts one field descending at level 1; callers pass the field upper case, as "PARTNO".
	 */
	static List<OrderInfo> desc(String field) {
		OrderInfo o = new OrderInfo();
		o.setLevel(1);
		o.setOrderField(field);
		o.setOrderMode("DESC");
		return Collections.singletonList(o);
	}

	@Test
	public void objectsAndLinksByCondition() throws Exception {
		// Steel parts by PARTNO descending put 螺栓 before 底座; unordered, page 2 of one row gives
		// 螺栓, so 底座 comes first there.
		assertEquals(Arrays.asList("螺栓", "底座"), names(processor.getBusinessObjectByCondition("part", null, false, false,
				map("material", "steel"), 0, null, desc("PARTNO"))));
		assertEquals(Arrays.asList("螺栓"), names(processor.getBusinessObjectByCondition("part", null, false, false,
				map("material", "steel"), 0, page(2, 1), null)));
		assertEquals(Arrays.asList("产品使用手册"), names(processor.getBusinessObjectByCondition(map("type", "document", "doctype", "manual"))));

		// The t_oid condition finds the links ending at P3, from parts 1 and 2.
		assertEquals(Arrays.asList("1>3", "2>3"), targets(processor.getLinkObjectByCondition("partstructure", null, false, false, false,
				map("t_oid", P3), 0, null, 0, null, true, "part")));
		// The boolean picks the direction: true takes links from fromToOid, false takes links to
		// it.
		assertEquals(Arrays.asList("1>2", "1>3", "1>4"), targets(processor.getLinkObjectByCondition(
				map("linkType", "partstructure", "type", "part", "fromToOid", P1), true)));
		assertEquals(Arrays.asList("1>3", "2>3"), targets(processor.getLinkObjectByCondition(
				map("linkType", "partstructure", "type", "part", "fromToOid", P3), false)));

		// Each result pairs a partdocument link from P1 with its document; the test reads the
		// link's last history attribute value, 装配图.
		BOAndLO[] bolos = processor.getBOLOsByCondition("partdocument", null, false, false, true, map("f_oid", P1), 0, null, 0, null, true,
				"document");
		assertEquals(1, bolos.length);
		assertEquals("底座装配图|装配图", bolos[0].bo.name + "|" + bolos[0].lo.hisAttrValList[bolos[0].lo.hisAttrValList.length - 1].attrVal);
	}

	@Test
	public void objectsAndLinksByTemplate() throws Exception {
		assertEquals(Arrays.asList("支架"), names(processor.getBusinessObjectByQueryTemplate("part_by_name", map("name", "支架"))));
		// An empty condition map returns all five parts; with plastic and page(1, 1) only the
		// first match, 垫片, comes back.
		assertEquals(5, processor.getBusinessObjectByQueryTemplate("part_all", map()).length);
		assertEquals(Arrays.asList("垫片"), names(processor.getBusinessObjectByQueryTemplate("part_all", null, map("material", "plastic"),
				page(1, 1))));
		assertEquals(Arrays.asList("外壳", "垫片"), names(processor.getBusinessObjectByQueryTemplate("part_all", null,
				map("material", "plastic"), null, desc("PARTNO"))));
		Map<String, List<String>> steel = new HashMap<String, List<String>>();
		steel.put("material", Arrays.asList("steel"));
		// This variant takes a list of values for each condition key.
		assertEquals(Arrays.asList("底座", "螺栓"), names(processor.getNewBusinessObjectByQueryTemplate("part_all", null, steel, null, null)));
		// The count ignores the one-row page and gives both steel parts, 2.
		assertEquals(2, processor.getObjectCountByTemplate("part_all", map("_PAGESIZE", "1", "_PAGENO", "1"), map("material", "steel")));

		assertEquals(Arrays.asList("1>3", "1>4"), targets(processor.getLinkObjectByQueryTemplate("partstructure_all", null,
				map("quantity", "4"))));
		// Page size 3, page 2 of the four links holds only the fourth, 1>4.
		assertEquals(Arrays.asList("1>4"), targets(processor.getLinkObjectByQueryTemplate("partstructure_all",
				map("_PAGESIZE", "3", "_PAGENO", "2"))));
		assertEquals(4, processor.getLinkObjectByQueryTemplate("partstructure_all", null).length);
		BOAndLO[] bolos = processor.getBOLOsByQueryTemplate("partdocument_all", null, null, page(1, 2));
		assertEquals("底座装配图,支架零件图", bolos[0].bo.name + "," + bolos[1].bo.name);
		assertEquals(2, bolos.length);
	}

	@Test
	public void linkConditionStartsAReferenceKeyAtItsOwnFirstRow() {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		rows.put("0", "L1");
		rows.put("1", "L2");
		rows.put("2", "L3");
		Map<String, List<String>> refs = new HashMap<String, List<String>>();
		refs.put("t_oid", Arrays.asList("t_oid.name"));
		refs.put("f_oid", Arrays.asList("f_oid.name"));

		// Rows are read in key order 0, 1, 2: L1 maps to t_oid, L2 and L3 to f_oid. Values under
		// one key are joined with commas, each gets the "partstructure." prefix, and each
		// reference field listed for a key in refs gets the same values.
		Map<String, String> query = processor.getQueryLinkObjectCondition("partstructure", rows, map("L1", "t_oid", "L2", "f_oid", "L3", "f_oid"),
				refs);

		assertEquals("{t_oid=partstructure.t_oid=L1, t_oid.name=partstructure.t_oid.name=L1, f_oid=partstructure.f_oid=L2,L3, "
				+ "f_oid.name=partstructure.f_oid.name=L2,L3}", query.toString());
	}
}
