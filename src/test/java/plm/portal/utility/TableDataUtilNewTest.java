/*
 * Runs TableDataUtilNew.getNewObjectDataList on query templates and checks the row maps it
 * returns, keyed by the column keys passed in. It borrows item from DataModelFactoryTest and desc
 * from DataModelProcessorTest for the file item and order list; columns maps each key to itself in
 * the given order.
 */
package plm.portal.utility;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import plm.portal.Gui;
import plm.server.Database;

/**
 * Rows of a query template for the runtime tables: extra conditions, order, the reference second query and the file column.
 */
public class TableDataUtilNewTest {
	private final TableDataUtilNew util = new TableDataUtilNew();

	@Before
	public void start() {
		Gui.start();
	}

	static List<String> column(List<Map<String, String>> rows, String key) {
		List<String> res = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			res.add(row.get(key));
		}
		return res;
	}

	static Map<String, String> columns(String... keys) {
		Map<String, String> res = new LinkedHashMap<String, String>();
		for (String k : keys) {
			res.put(k, k);
		}
		return res;
	}

	@Test
	public void rowsWithConditionOrderReferenceAndFileColumn() throws Exception {
		Map<String, List<String>> steel = new HashMap<String, List<String>>();
		steel.put("material", Arrays.asList("steel"));
		Map<String, PRMItem> files = new HashMap<String, PRMItem>();
		// Marks maindoc as a file column; rows then get an extra "file:maindoc" key holding
		// id:name.
		files.put("maindoc", DataModelFactoryTest.item("maindoc", "主文档", "file"));

		List<Map<String, String>> rows = util.getNewObjectDataList("part_all", null, steel, null, DataModelProcessorTest.desc("PARTNO"),
				"part", columns("partno", "maindoc.name", "maindoc.doctype"), null, files);

		// Steel parts by PARTNO descending: P-003 comes first and has no main document, so its
		// reference and file cells are empty strings, not null.
		assertEquals(Arrays.asList("P-003", "P-001"), column(rows, "partno"));
		assertEquals(Arrays.asList("", "底座装配图"), column(rows, "maindoc.name"));
		assertEquals(Arrays.asList("", "drawing"), column(rows, "maindoc.doctype"));
		assertEquals(Arrays.asList("", "B0F00000-0000-4000-8000-000000000001:底座装配图.dwg"), column(rows, "file:maindoc"));
	}

	@Test
	public void referenceColumnStaysWhenOnlyTheLastObjectLacksTheAttribute() throws Exception {
		// A template over every business type (btmType "*"), so the ten rows mix parts with
		// objects of other types.
		Database.update("insert into platform_qt(qtname, btmname, qttext) values (?, ?, ?)", "all_objects", "",
				"<QueryTemplate id=\"all_objects\" type=\"btm\" btmType=\"*\"><clause>*</clause></QueryTemplate>");

		List<Map<String, String>> rows = util.getNewObjectDataList("all_objects", null, null, null, null, "part",
				columns("name", "maindoc.name"), null, null);

		// The test expects maindoc.name still filled on the first and fifth rows although other
		// rows come from objects without that attribute.
		assertEquals(10, rows.size());
		assertEquals("底座.底座装配图", rows.get(0).get("name") + "." + rows.get(0).get("maindoc.name"));
		assertEquals("外壳.产品使用手册", rows.get(4).get("name") + "." + rows.get(4).get("maindoc.name"));
	}
}
