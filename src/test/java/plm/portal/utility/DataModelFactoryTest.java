/*
 * Exercises DataModelFactory against the seeded database. Each test first stores a form definition
 * "F" and a table definition "T" through the portal service, then asks the factory for grid
 * models, row counts or UI-context look-ups. The static helpers item and custom build the PRM
 * items that store serialises. column and titles flatten a DataGridModel into lists, so a whole
 * column or header row can be checked with one assertEquals.
 */
package plm.portal.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.server.Database;

/**
 * The runtime engine's calls on stored table and form definitions: grid models filled from the seed's
 * business objects and links, counts, and the look-ups of UI contexts.
 */
public class DataModelFactoryTest {
	/**
	 * P1 is a seeded part oid; the count test expects three partstructure links starting from it.
	 */
	static final String P1 = "B0A00000-0000-4000-8000-000000000001";

	/**
	 * JUnit 4 builds a new test instance for every test method, so each test gets its own factory
	 * and nothing held in it carries over.
	 */
	private final DataModelFactory factory = new DataModelFactory();

	@Before
	public void start() {
		// Runs before every test, ahead of any service or Database call the tests make.
		Gui.start();
	}

	/**
	 * Only field, display name and type are set; the name becomes the column title, as in
	 * "partno=零件编号".
	 */
	static PRMItem item(String field, String name, String type) {
		PRMItem i = new PRMItem();
		i.setItemField(field);
		i.setItemName(name);
		i.setItemType(type);
		return i;
	}

	/**
	 * The field doubles as the item's name, which is why the grid title reads "docs=docs"; the
	 * class and the SQL with its :oid placeholder go into the custom-class and add-filter slots.
	 */
	static PRMItem custom(String field, String type, String cls, String sql) {
		PRMItem i = item(field, field, type);
		i.setItemCustomClass(cls);
		i.setItemAddFilter(sql);
		return i;
	}

	/** Stores a form (id "F") with the items and a table (id "T") showing the fields, as the form/table manager does. */
	static void store(String type, String fields, String qtName, PRMItem... items) throws Throwable {
		// Tool.getPRM("") yields an empty PRM whose item list can be added to (ToolTextTest checks
		// this), so both definitions start blank.
		PRM form = Tool.getPRM("");
		form.setFormQtName(qtName);
		form.getPrmItemList().addAll(Arrays.asList(items));
		// The form is saved with view type 1 and the table below with 0; the table's single item
		// points back at the form through setItemInObj("F").
		Tool.getService().savePortalVI(new PortalVI("F", type, "表单", 1, 0, Tool.getPRMText(form)));
		PRM table = Tool.getPRM("");
		PRMItem t = new PRMItem();
		t.setItemInObj("F");
		// A comma list; the test expects one title per field in this order, after a leading oid
		// column.
		t.setItemOutFields(fields);
		t.setItemQtName(qtName);
		table.getPrmItemList().add(t);
		Tool.getService().savePortalVI(new PortalVI("T", type, "表格", 0, 0, Tool.getPRMText(table)));
	}

	/**
	 * Reads one key from every row map; a row without the key gives null, which is how the files
	 * column shows null for parts with no attachment.
	 */
	static List<String> column(DataGridModel m, String key) {
		List<String> res = new ArrayList<String>();
		for (Map<String, String> row : m.getCols()) {
			res.add(row.get(key));
		}
		return res;
	}

	static List<String> titles(DataGridModel m) {
		List<String> res = new ArrayList<String>();
		for (RowModel r : m.getRows()) {
			res.add(r.getField() + "=" + r.getTitle());
		}
		return res;
	}

	@Test
	public void tableGridShowsObjectsWithReferenceSelectCustomAndFileColumns() throws Throwable {
		PRMItem status = item("lcstatus", "状态", "select");
		status.setItemValueList(Arrays.asList("已发布{Released}", "编辑中{Editing}"));
		store("part", "partno,material,lcstatus,maindoc.name,docs,files", "part_all", item("partno", "零件编号", "text"),
				item("material", "材料", "select"), status, item("maindoc.name", "主文档", "text"),
				custom("docs", "custom", "plm.portal.custom.CustomUniteSqlCol", "select d.name from pllinkobject l join plbusinessobject d"
						+ " on d.oid = l.t_oid where l.f_oid = :oid and l.linktypename = 'partdocument'"),
				item("files", "附件", "multiFile"));

		DataGridModel m = factory.getDataGridModelById("T");

		// Dots are dropped from field keys in the model, so "maindoc.name" comes back as
		// "maindocname"; an oid column leads the headers.
		assertEquals(Arrays.asList("oid=oid", "partno=零件编号", "material=材料", "lcstatus=状态", "maindocname=主文档", "docs=docs",
				"files=附件"), titles(m));
		// The sheet id is the form's id F, the title is the table's name 表格, and the type is part.
		assertEquals("F|表格|part", m.getSheetId() + "|" + m.getTitle() + "|" + m.getTypeName());
		assertEquals(Arrays.asList("P-001", "P-002", "P-003", "P-004", "P-005"), column(m, "partno"));
		assertEquals(Arrays.asList("钢", "铝", "钢", "塑料", "塑料"), column(m, "material"));
		// The value list pairs each label with a value in braces, and the expected column holds
		// only the labels.
		assertEquals(Arrays.asList("已发布", "已发布", "已发布", "编辑中", "编辑中"), column(m, "lcstatus"));
		assertEquals(Arrays.asList("底座装配图", "支架零件图", "", "", "产品使用手册"), column(m, "maindocname"));
		// The custom SQL, run with each part's oid, gives the same document names as the maindoc
		// reference does for this seed.
		assertEquals(Arrays.asList("底座装配图", "支架零件图", "", "", "产品使用手册"), column(m, "docs"));
		// A file cell joins an id and a file name with a colon; only the first part has one.
		assertEquals(Arrays.asList("B0F00000-0000-4000-8000-000000000002:底座照片.jpg", null, null, null, null), column(m, "files"));
	}

	@Test
	public void relatedGridShowsEachLinkWithTheObjectAtItsEnd() throws Throwable {
		store("partstructure", "t_oid.name,t_oid.partno,quantity,ends", "partstructure_all", item("quantity", "数量", "text"),
				item("t_oid.name", "子件", "text"), custom("ends", "custom", "plm.portal.custom.CustomFolderDepartmentSqlCol",
						"select f.name || '-' || t.name from plbusinessobject f, plbusinessobject t where f.nameoid = :f_nameoid and t.nameoid = :t_nameoid"));

		// Besides the table id the call gets "part", "partstructure", an empty map and two true
		// flags; each row returned is one partstructure link.
		DataGridModel m = factory.getDataGridModelById("T", "part", "partstructure", new HashMap<String, String>(), true, true);

		// A t_oid. prefix reaches through the link to the object at its end; t_oid.partno has no
		// form item, so its title is its field.
		assertEquals(Arrays.asList("oid=oid", "t_oidname=子件", "t_oidpartno=t_oid.partno", "quantity=数量", "ends=ends"), titles(m));
		// the second and third links both end at the bolt
		assertEquals(Arrays.asList("支架", "螺栓", "螺栓", "垫片"), column(m, "t_oidname"));
		assertEquals(Arrays.asList("P-002", "P-003", "P-003", "P-004"), column(m, "t_oidpartno"));
		assertEquals(Arrays.asList("2", "4", "2", "4"), column(m, "quantity"));
		// :f_nameoid and :t_nameoid in the custom SQL are filled from each link row, so ends names
		// both objects of every link.
		assertEquals(Arrays.asList("底座-支架", "底座-螺栓", "支架-螺栓", "底座-垫片"), column(m, "ends"));
		// Each row carries the link's own oid under linkoid and the end object's oid under oid.
		assertEquals("B0E00000-0000-4000-8000-000000000001|B0A00000-0000-4000-8000-000000000002",
				m.getCols().get(0).get("linkoid") + "|" + m.getCols().get(0).get("oid"));
	}

	@Test(expected = VCIError.class)
	public void aFailedQueryIsThrownNotReturnedAsAGridWithoutRows() throws Throwable {
		store("part", "partno", "part_all", item("partno", "零件编号", "text"));
		// Renaming the query template table makes the template look-up fail inside the factory;
		// the test passes only if that failure surfaces as VCIError.
		Database.update("alter table platform_qt rename to platform_qt_gone");
		factory.getDataGridModelById("T");
	}

	@Test
	public void conditionsOrderPagingColumnsAndCounts() throws Throwable {
		store("part", "partno,name", "part_all", item("partno", "零件编号", "text"), item("name", "名称", "text"));
		Map<String, String> plastic = new HashMap<String, String>();
		plastic.put("material", "plastic");
		assertEquals(Arrays.asList("P-004", "P-005"), column(factory.getDataGridModelByCondition("T", plastic), "partno"));

		Map<String, String> page = new HashMap<String, String>();
		page.put("_PAGESIZE", "2");
		page.put("_PAGENO", "2");
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("partno", "DESC");
		// _PAGESIZE 2 and _PAGENO 2 with partno descending: the order is P-005 to P-001, and page
		// 2 holds the third and fourth rows, P-003 and P-002.
		DataGridModel m = factory.getDataGridModelByFormId("F", "part", "", page, false, true, null, true, order);
		assertEquals(Arrays.asList("P-003", "P-002"), column(m, "partno"));
		assertEquals(Arrays.asList("oid=oid", "partno=零件编号", "name=名称"), titles(m));

		// Headers only: the row list stays null.
		m = factory.getDataGridModelRow("T");
		assertEquals(Arrays.asList("oid=oid", "partno=零件编号", "name=名称"), titles(m));
		assertNull(m.getCols());

		// Five parts in all, two of them plastic.
		assertEquals(5, factory.getDataGridRowNum("T", "part", null));
		assertEquals(2, factory.getDataGridRowNum("T", new HashMap<String, String>(), plastic));
		Map<String, String> links = new HashMap<String, String>();
		links.put("linkType", "partstructure");
		links.put("type", "part");
		links.put("fromToOid", P1);
		assertEquals(3, factory.fetchConditionResultCount(true, true, links));
		Map<String, String> docs = new HashMap<String, String>();
		docs.put("type", "document");
		docs.put("doctype", "drawing");
		assertEquals(2, factory.fetchConditionResultCount(false, true, docs));
		assertEquals(3, factory.getAllTypeInfo("document").length);
	}

	@Test
	public void definitionLookupsAndAnUnknownContext() throws Throwable {
		store("part", "partno", "part_all", item("partno", "零件编号", "text"));
		// Builds the chain the look-ups walk: layout L1 is context partctx of type part, tab TAB1
		// sits in L1, and component C1 on TAB1 holds a PLDefination of type 2 naming template F.
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零件", "partctx", "part", 0, 1, 0, "admin", "admin"));
		PLTabPage tab = new PLTabPage();
		tab.plOId = "TAB1";
		tab.plPageDefinationOId = "L1";
		tab.plareatype = 2;
		tab.plName = "属性";
		Tool.getService().savePLTabPage(tab);
		PLDefination def = new PLDefination();
		def.setType(2);
		def.setTemplateId("F");
		Tool.getService().savePLPageDefination(new PLPageDefination("C1", "TAB1", 2, Tool.getPLDefinationText(def), "表单", 1, ""));

		assertEquals("表单", factory.getFormViewById("F").viName);
		assertEquals("T", factory.getTableDefinationByTypeAndTableName("part", "表格").id);
		assertEquals("L1", factory.getContextDefination("part", "partctx").plOId);
		assertEquals("TAB1", factory.getPageLayoutTab("part", "partctx")[0].plOId);
		assertEquals("属性", factory.getTabDefinationByContextId("L1")[0].plName);
		assertEquals("C1", factory.getPageDefinationById("TAB1")[0].plOId);
		assertEquals("F", factory.getFormNameByByTypeAndContext("part", "partctx"));

		// An unknown context gives null for the context but an empty string for the form name.
		assertNull(factory.getContextDefination("part", "nosuchctx"));
		assertEquals("", factory.getFormNameByByTypeAndContext("part", "nosuchctx"));
	}
}
