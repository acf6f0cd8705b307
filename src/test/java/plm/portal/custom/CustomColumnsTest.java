/*
 * Checks the custom column classes that TableDataUtilNew builds from each item's class name. It
 * loads the part_all rows filtered to steel and reads the value each class writes into every row
 * map. item builds a custom-type PRMItem that carries the class name, its SQL and its show
 * expression. rows hands the custom items and the file items to getNewObjectDataList. The last
 * test calls one column class directly on a row built by hand.
 */
package plm.portal.custom;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import plm.portal.Gui;
import plm.portal.utility.PRMItem;
import plm.portal.utility.TableDataUtilNew;

/**
 * The column classes named on a definition's items, loaded by TableDataUtilNew for the rows of the steel parts (P-001, P-003).
 */
public class CustomColumnsTest {
	/**
	 * Binds :oid from the row and returns the names of linked objects sorted by name, so the
	 * expected join order below follows that sort.
	 */
	static final String CHILDREN = "select d.name from pllinkobject l join plbusinessobject d on d.oid = l.t_oid where l.f_oid = :oid order by d.name";

	@Before
	public void start() {
		Gui.start();
	}

	/**
	 * The item type is always "custom". The sql argument goes into the add-filter slot that the
	 * SQL columns run, and expression goes into the show-expression slot that the expression
	 * column fills.
	 */
	static PRMItem item(String field, String cls, String sql, String expression) {
		PRMItem i = new PRMItem();
		i.setItemField(field);
		i.setItemType("custom");
		i.setItemCustomClass(cls);
		i.setItemAddFilter(sql);
		i.setItemShowExpression(expression);
		return i;
	}

	/**
	 * The only filter is material = steel on template part_all for type part, with an empty
	 * parameter map. files may be null, as in the first test.
	 */
	static List<Map<String, String>> rows(Map<String, PRMItem> custom, Map<String, PRMItem> files) throws Exception {
		Map<String, List<String>> steel = new HashMap<String, List<String>>();
		steel.put("material", Arrays.asList("steel"));
		return new TableDataUtilNew().getNewObjectDataList("part_all", null, steel, null, null, "part", new HashMap<String, String>(),
				custom, files);
	}

	@Test
	public void sqlColumnsRunTheirSqlForEachRow() throws Exception {
		Map<String, PRMItem> custom = new HashMap<String, PRMItem>();
		custom.put("all", item("all", "plm.portal.custom.CustomUniteSqlCol", CHILDREN, ""));
		custom.put("first", item("first", "plm.portal.custom.CustomDesignerSqlCol", CHILDREN, ""));
		custom.put("list", item("list", "plm.portal.custom.FileDisplayUniteSqlCol", CHILDREN, ""));
		custom.put("made", item("made", "plm.portal.custom.CustomUserSqlCol",
				"select count(1) from plbusinessobject where creator = :creator and btmname = 'part'", ""));

		List<Map<String, String>> rows = rows(custom, null);

		// One CHILDREN query gives three shapes: all names joined with <br>, only the first name,
		// and all names joined with commas.
		assertEquals("垫片<br>底座装配图<br>支架<br>螺栓", rows.get(0).get("all"));
		assertEquals("垫片", rows.get(0).get("first"));
		assertEquals("垫片,底座装配图,支架,螺栓", rows.get(0).get("list"));
		assertEquals("5", rows.get(0).get("made"));
		// The second row has no linked objects, so its three list columns come back as empty
		// strings rather than null (a null would print "null" here), while made still counts 5.
		assertEquals("|||5", rows.get(1).get("all") + "|" + rows.get(1).get("first") + "|" + rows.get(1).get("list") + "|"
				+ rows.get(1).get("made"));
	}

	@Test
	public void expressionAndMultiFileColumns() throws Exception {
		Map<String, PRMItem> custom = new HashMap<String, PRMItem>();
		// Each ${...} placeholder is replaced by that row's value, e.g. partno P-001 and spec
		// 200x150x20.
		custom.put("label", item("label", "plm.portal.custom.CustomChangeDataByExprission", "", "${partno}（${spec}）"));
		Map<String, PRMItem> files = new HashMap<String, PRMItem>();
		files.put("files", item("files", "plm.portal.custom.CustomMultiFileInterceptor", "", ""));

		List<Map<String, String>> rows = rows(custom, files);

		assertEquals("P-001（200x150x20）", rows.get(0).get("label"));
		assertEquals("P-003（M8x30）", rows.get(1).get("label"));
		// A file value is written as oid:filename; the second row has no file and gets no value.
		assertEquals("B0F00000-0000-4000-8000-000000000002:底座照片.jpg", rows.get(0).get("files"));
		assertEquals(null, rows.get(1).get("files"));
	}

	@Test
	public void folderColumnTakesDollarAndBackslashInNameOidsAsText() throws Exception {
		Map<String, PRMItem> custom = new HashMap<String, PRMItem>();
		// The row values contain $ and \, which carry meaning in Java regex replacement text; the
		// assertion expects them back literally.
		custom.put("ends", item("ends", "plm.portal.custom.CustomFolderDepartmentSqlCol", "select :f_nameoid || '|' || :t_nameoid", ""));
		Map<String, String> row = new HashMap<String, String>();
		row.put("f_nameoid", "N$1");
		row.put("t_nameoid", "N\\2");

		// Runs on a single-row list and writes the result back into that same map under the item
		// key "ends".
		new CustomFolderDepartmentSqlCol().getCustomValue("ends", custom, Collections.singletonList(row));

		assertEquals("N$1|N\\2", row.get("ends"));
	}
}
