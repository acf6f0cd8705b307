/*
 * Drives the list panel of PlatformPortalClientMain through its jobs: browsing definitions by
 * type, kind and name with paging, locating a type, and deleting with reference checks. It also
 * covers cloning into the same type or a chosen one, and exporting to and importing from .xls
 * workbooks. Definitions are seeded with save and checked through stored(), the panel rows or the
 * stored PRM text. Workbooks are read with POI's HSSFWorkbook, and side files sit next to a
 * workbook under its path plus a suffix.
 */
package plm.portal.platformPortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static plm.portal.platformPortal.PortalManagerUi.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import plm.bs.omd.linktype.client.LinkTypeTree;
import plm.corba.portal.PortalVI;
import plm.oq.objectQuery.client.QTClient;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmTree;

/** The form and table manager's list jobs: browse, locate, delete, clone, export and import definitions. */
public class PortalManagerTest {
	/**
	 * Holds the exported workbooks and their side files for each test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void browsesTheDefinitionsOfTheChosenTypeByKindAndName() throws Exception {
		PlatformPortalClientMain main = open();
		save("part", "零件表单", 1, 0, prm(""));
		save("part", "零件列表", 0, 0, prm(""));
		save("gear", "齿轮表单", 1, 0, prm(""));
		save("partstructure", "结构表单", 1, 1, prm(""));
		PlatformPortalTablePanel panel = pick(main, "part");
		// Only part's two definitions show, from both kinds, before a kind is chosen.
		assertEquals(2, rows(panel));
		Gui.click(panel, "增加");
		assertMessage("请先选择表格表单类型");
		press(panel, "表格(先导入表单，再导入表格！)");
		assertEquals(1, rows(panel));
		assertEquals("零件列表", panel.getTablePanel().getSpecialObjectByRowIndex(0).viName);
		press(panel, "表单");
		JTextField name = Gui.find(panel, JTextField.class, null);
		Gui.onEdt(() -> name.setText("列表"));
		// The name filter 列表 matches no form of part.
		assertEquals(0, rows(panel));
		// With 零件表单 these make 56 forms, and the second page shows 6, so a page holds 50 rows.
		for (int i = 0; i < 55; i++) {
			save("part", "批量表单" + i, 1, 0, prm(""));
		}
		Gui.onEdt(() -> name.setText(""));
		press(panel, "下一页");
		assertEquals(6, rows(panel));
		Gui.onEdt(() -> name.setText("批量表单0"));
		assertEquals("批量表单0", panel.getTablePanel().getSpecialObjectByRowIndex(0).viName);
		assertEquals(1, rows(pick(main, "gear")));

		press(main, "链接类型树");
		JTree links = Gui.find(main, LinkTypeTree.class, null);
		// partstructure, picked in the link type tree, lists its form saved with typeFlag 1.
		panel = pick(main, links, "partstructure");
		assertEquals("结构表单", panel.getTablePanel().getSpecialObjectByRowIndex(0).viName);
	}

	@Test
	public void locatesATypeByItsExactNameAndSaysWhenItIsMissing() throws Exception {
		PlatformPortalClientMain main = open();
		save("document", "文档表单", 1, 0, prm(""));
		JTextField field = Gui.find(main, JTextField.class, null);
		// The padding is trimmed, so " document " selects document in the type tree and lists its
		// form.
		Gui.onEdt(() -> field.setText(" document "));
		press(main, "定位");
		BtmTree tree = Gui.find(main, BtmTree.class, null);
		assertEquals("document", String.valueOf(tree.getSelectionPath().getLastPathComponent()));
		PlatformPortalTablePanel panel = Gui.find(main, PlatformPortalTablePanel.class, null);
		assertEquals("文档表单", panel.getTablePanel().getSpecialObjectByRowIndex(0).viName);

		Gui.onEdt(() -> field.setText("docu"));
		// Enter in the field locates too; a partial name such as docu matches no type.
		Gui.later(field::postActionEvent);
		assertMessage("{ docu }业务类型不存在");
	}

	@Test
	public void deletesDefinitionsButKeepsThoseStillReferenced() throws Exception {
		PlatformPortalClientMain main = open();
		String form = save("part", "零件表单", 1, 0, prm(""));
		save("part", "零件列表", 0, 0, table("", form, "partno"));
		save("part", "备用表单", 1, 0, prm(""));
		save("part", "草稿表单", 1, 0, prm(""));
		// A page definition naming 备用表单 as its template makes that form count as referenced by a
		// UI component.
		Database.update("insert into plpagedefination(ploid, pldefination) values('c1', ?)",
				"<plDefination templateId=\"备用表单\" showType=\"part\"/>");
		PlatformPortalTablePanel panel = pick(main, "part");
		press(panel, "表单");
		// Of rows 2 and 3 (messages count from 1), only the unreferenced one is deleted; row 3 is
		// kept because a table refers to it.
		select(panel, 1, 2);
		Gui.click(panel, "删除");
		choose("Yes");
		assertMessage("第3行表单已经在表格中被引用，请重新选择要删除的对象!");
		assertEquals(2, rows(panel));
		select(panel, 0, 0);
		Gui.click(panel, "删除");
		choose("Yes");
		assertMessage("第1行数据已经被UI组件引用，请重新选择要删除的对象!");
		press(panel, "表格(先导入表单，再导入表格！)");
		select(panel, 0, 0);
		Gui.click(panel, "删除");
		choose("Yes");
		// Deleting the table leaves the table kind empty, while the two referenced forms stay
		// stored.
		assertEquals(0, rows(panel));
		assertEquals("part/备用表单/1/0;part/零件表单/1/0;", stored());
	}

	@Test
	public void clonesUnderANewNameIntoTheTypeOrTheChosenTarget() throws Exception {
		PlatformPortalClientMain main = open();
		save("part", "零件表单", 1, 0, prm("part_all", "partno"));
		PlatformPortalTablePanel panel = pick(main, "part");
		select(panel, 0, 0);
		Gui.click(panel, "克隆");
		// An empty clone name is refused before the name is asked again.
		Gui.input("");
		assertMessage("请输入名称!");
		Gui.input("零件表单副本");
		// Runs an empty task on the event thread so the clone is listed before the rows are
		// counted.
		Gui.onEdt(() -> { });
		assertEquals(2, rows(panel));

		// The target is set to document. The later attempt at the root node is refused and closed,
		// and the next clone goes into document.
		Gui.click(panel, "克隆目标");
		JDialog target = Gui.dialog(null);
		BtmTree tree = Gui.find(target, BtmTree.class, null);
		Gui.onEdt(() -> tree.setSelectionRow(row(tree, "document")));
		press(target, "确定");
		Gui.click(panel, "克隆目标");
		JDialog again = Gui.dialog(null);
		BtmTree root = Gui.find(again, BtmTree.class, null);
		Gui.onEdt(() -> root.setSelectionRow(0));
		Gui.click(again, "确定");
		assertMessage("请选择类型节点！");
		press(again, "关闭");
		select(panel, 0, 0);
		Gui.click(panel, "克隆");
		Gui.input("文档表单");
		Gui.onEdt(() -> { });
		assertEquals("document/文档表单/1/0;part/零件表单/1/0;part/零件表单副本/1/0;", stored());
		// The clone carries the same PRM text into the other type.
		assertEquals(prmOf("part", "零件表单"), prmOf("document", "文档表单"));
	}

	@Test
	public void exportsTheSelectedDefinitionsWithTheirSideFiles() throws Exception {
		PlatformPortalClientMain main = open();
		String form = save("part", "零件表单", 1, 0, prm("part_all", "partno"));
		save("part", "零件列表", 0, 0, table("", form, "partno"));
		PlatformPortalTablePanel panel = pick(main, "part");
		select(panel, 0, 1);
		Gui.click(panel, "导出");
		// The chooser gets "out" without an extension, and the file written is out.xls.
		File xls = new File(dir.getRoot(), "out.xls");
		Gui.chooseFile("打开", new File(dir.getRoot(), "out"));
		assertMessage("导出成功");

		DataFormatter f = new DataFormatter();
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
			Sheet vis = wb.getSheet("portalvi");
			// Row 0 is the table, with viType 0. Its column 4 names the side file holding its PRM,
			// which refers to the form as type:name rather than by id.
			assertEquals("零件列表", f.formatCellValue(vis.getRow(0).getCell(1)));
			assertEquals("0", f.formatCellValue(vis.getRow(0).getCell(2)));
			// The form row lists part's fields in column 5, its query template in column 6, and in
			// column 7 the side file holding that template's text.
			assertEquals("partno,spec,material,weight,maindoc", f.formatCellValue(vis.getRow(1).getCell(5)));
			assertEquals("part_all", f.formatCellValue(vis.getRow(1).getCell(6)));
			String table = read(xls, f.formatCellValue(vis.getRow(0).getCell(4)));
			assertTrue(table, table.contains("<JD_inObj>part:零件表单</JD_inObj>"));
			assertEquals(QTClient.getService().getQT("part_all").qtText, read(xls, f.formatCellValue(vis.getRow(1).getCell(7))));
			// each definition writes the QTDs of its type below the rows already there
			assertEquals(2, wb.getSheet("QTD").getPhysicalNumberOfRows());
		}
	}

	@Test
	public void allExportWritesEveryDefinitionOfItsTypeFlag() throws Exception {
		open();
		save("part", "零件表单", 1, 0, prm(""));
		save("partstructure", "结构表单", 1, 1, prm(""));
		boolean[] ok = new boolean[1];
		// Exports every definition whose typeFlag is 1, and here only 结构表单 has it.
		Gui.later(() -> ok[0] = new AllExportExcel(1).export());
		Gui.chooseFile("打开", new File(dir.getRoot(), "all.xls"));
		Gui.onEdt(() -> { });
		assertTrue(ok[0]);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir.getRoot(), "all.xls")))) {
			assertEquals(1, wb.getSheet("portalvi").getPhysicalNumberOfRows());
			assertEquals("结构表单", wb.getSheet("portalvi").getRow(0).getCell(1).getStringCellValue());
		}
	}

	@Test
	public void importsFormsBeforeTablesIntoTheChosenTypeAndRefusesATypeLackingAttributes() throws Exception {
		PlatformPortalClientMain main = open();
		String form = save("gear", "齿轮表单", 1, 0, prm("part_all", "partno"));
		// After exporting gear, all definitions and the part_all template are deleted, so the
		// import must recreate both.
		save("gear", "齿轮列表", 0, 0, table("", form, "remark"));
		File xls = new File(dir.getRoot(), "gear.xls");
		List<PortalVI> vis = Arrays.asList(Tool.getService().getPortalVIArrayByTypeName("gear"));
		Gui.later(() -> new ExportExcel(vis).export());
		Gui.chooseFile("打开", xls);
		Gui.onEdt(() -> { });
		Database.update("delete from portal_vi");
		Database.update("delete from platform_qt where qtname = 'part_all'");

		PlatformPortalTablePanel panel = pick(main, "gear");
		Gui.click(panel, "导入");
		Gui.chooseFile("导入", xls);
		assertMessage("导入成功");
		// The table's inObj now holds the new form's id, which exists because forms are imported
		// first.
		assertEquals("gear/齿轮列表/0/0;gear/齿轮表单/1/0;", stored());
		String newForm = Tool.getService().getPortalVIByTypeNameAndVIName("gear", "齿轮表单").id;
		assertTrue(prmOf("gear", "齿轮列表").contains("<JD_inObj>" + newForm + "</JD_inObj>"));
		assertNotNull(QTClient.getService().getQT("part_all"));

		panel = pick(main, "document");
		Gui.click(panel, "导入");
		Gui.chooseFile("导入", xls);
		// document lacks partno and remark, so the import is refused with those names.
		assertMessage("类型document没有属性[partno, remark]，不能导入！");
	}

	/**
	 * The side file path is the workbook path plus "." and the name read from the sheet; its
	 * content is decoded as UTF-8.
	 */
	private static String read(File xls, String sideFile) throws Exception {
		return new String(Files.readAllBytes(new File(xls.getPath() + "." + sideFile).toPath()), "UTF-8");
	}
}
