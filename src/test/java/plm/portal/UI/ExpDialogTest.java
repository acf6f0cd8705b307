/*
 * Round-trips page contexts through an Excel file. setUp stores the part contexts L1 and L2, each
 * with a tab page and a page definition, plus buttons B1 and B2 (B2 a child of B1) under P1 and a
 * command parameter on B1. export drives ExpDialog to write contexts.xls into a temporary folder.
 * importFile runs ImportExcel on the EDT while the test picks that file in the open chooser. TREE
 * flattens every stored context with all it holds, so comparing its text before and after shows
 * whether the import rebuilt the same tree.
 */
package plm.portal.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmClient;

/** The context list's 导出 opens ExpDialog on the selected contexts; 导入 reads such a file back with ImportExcel. */
public class ExpDialogTest {
	/**
	 * Left joins keep a context or page with nothing below it as a row with nulls, such as P2,
	 * which has no buttons. No oids are selected, so contexts rebuilt under new oids still compare
	 * equal. Ordering by codes and label makes the text comparable.
	 */
	private static final String TREE = "select l.plname, l.plcode, l.plrelatedtype, l.plisshownavigator, l.plisshowtab, l.plisshowform,"
			+ " t.plcode, t.plseq, t.plareatype, t.plisopen, t.plopenexpression, p.plname, p.pldefination, p.seq, p.pltype,"
			+ " b.pllabel, b.plseq, b.plareatype, b.displaymode, pb.pllabel, a.plcode, c.plkey, c.plvalue"
			+ " from plpagelayoutdefination l left join pltabpage t on t.plpagedefinationoid = l.ploid"
			+ " left join plpagedefination p on p.plpagecontextoid = t.ploid left join pltabbutton b on b.pltableoid = p.ploid"
			+ " left join pltabbutton pb on pb.ploid = b.plparentoid left join plaction a on a.ploid = b.plactionoid"
			+ " left join plcommandparameter c on c.plcommandoid = b.ploid order by l.plcode, t.plcode, b.pllabel";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private BtmItem part;
	/**
	 * l1 and l2 are the objects handed to ExpDialog; they differ in their first flag (1 against 0)
	 * as well as in oid, name and code.
	 */
	private PLPageLayoutDefination l1 = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 0, "admin", "admin");
	private PLPageLayoutDefination l2 = new PLPageLayoutDefination("L2", "零部件浏览", "partview", "part", 0, 1, 0, "admin", "admin");

	@Before
	public void setUp() throws Exception {
		Gui.start();
		part = BtmClient.getService().getBtmItemByName("part");
		Tool.getService().savePLPageLayoutDefination(l1);
		Tool.getService().savePLPageLayoutDefination(l2);
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "status=1", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T2", "L2", "浏览", "base", 1, 0, 1, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 1, "<d templateType=\"1\"/>", "属性表", 2, "表格"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P2", "T2", 1, "", "属性表", 1, ""));
		button("B1", "", "新增", "7A1CA001-5B2E-4C3D-9E4F-000000000001");
		button("B2", "B1", "修改", "7A1CA001-5B2E-4C3D-9E4F-000000000002");
		Tool.getService().savePLCommandParameter(new PLCommandParameter("C1", "B1", "type", "part", "", "", "", "", ""));
	}

	/**
	 * Every button hangs under P1; an empty parent makes a top-level button, and a button's label
	 * is what TREE reads back for it as a parent.
	 */
	private static void button(String oid, String parent, String label, String action) throws Exception {
		Tool.getService().savePLTabButton(new PLTabButton(oid, "P1", parent, action, label, "tab", "", 1, "text", "", "", "true", "", "", "", "", "", ""));
	}

	private File export(PLPageLayoutDefination... contexts) throws Exception {
		File f = new File(folder.getRoot(), "contexts.xls");
		Gui.later(() -> new ExpDialog(part, contexts).setVisible(true));
		JDialog d = Gui.dialog("导出UI上下文");
		// The field is given the path without .xls, yet the returned file has the extension, so
		// the dialog is expected to append it.
		Gui.onEdt(() -> Gui.find(d, JTextField.class, "导出文件").setText(f.getPath().replace(".xls", "")));
		Gui.click(d, "导出");
		// The export reports 导出成功! in an option pane, which is answered here before the file is
		// returned.
		assertEquals("导出成功!", Gui.answer(JOptionPane.OK_OPTION));
		return f;
	}

	private static CompletableFuture<Boolean> importFile(BtmItem btm, File f) {
		CompletableFuture<Boolean> res = new CompletableFuture<Boolean>();
		// impExcel runs through Gui.later and its boolean result completes the future; the caller
		// may answer further option panes before calling get().
		Gui.later(() -> res.complete(new ImportExcel(btm).impExcel()));
		Gui.chooseFile("打开", f);
		return res;
	}

	private static String tree() throws Exception {
		return Arrays.deepToString(Database.query(TREE));
	}

	@Test
	public void exportedContextsImportBackWithTheirTabsComponentsAndButtons() throws Exception {
		String before = tree();
		File f = export(l1, l2);
		// A cascading delete removes both contexts with everything below them, so the import must
		// recreate all of it.
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1", "L2" });
		assertTrue(importFile(part, f).get());
		assertEquals(before, tree());
		// B1 and B2 are missing after the import, so the imported buttons were stored under new
		// oids while TREE still matches.
		assertEquals("0", Database.query("select count(*) from pltabbutton where ploid in ('B1', 'B2')")[0][0]);
	}

	@Test
	public void importOverwritesTheContextOfTheSameCodeAfterAsking() throws Exception {
		String before = tree();
		File f = export(l1);
		CompletableFuture<Boolean> res = importFile(part, f);
		assertEquals("零部件名称已经存在,是否覆盖?", Gui.answer(JOptionPane.YES_OPTION));
		assertTrue(res.get());
		assertEquals(before, tree());
		// After answering yes, partctx still belongs to oid L1, so the overwrite updates the
		// existing context instead of adding a row.
		assertEquals("[[L1]]", Arrays.deepToString(Database.query("select ploid from plpagelayoutdefination where plcode = 'partctx'")));
	}

	@Test
	public void aNewContextAfterAnOverwrittenOneGetsTabPagesOfItsOwn() throws Exception {
		String before = tree();
		File f = export(l1, l2);
		// L1 stays and is overwritten, while L2 is created anew; the equal TREE shows that T2 is
		// rebuilt under the new L2 rather than attached to L1.
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L2" });
		CompletableFuture<Boolean> res = importFile(part, f);
		Gui.answer(JOptionPane.YES_OPTION);
		assertTrue(res.get());
		assertEquals(before, tree());
	}

	@Test
	public void noFileOrAnotherTypesFileIsRefused() throws Exception {
		Gui.later(() -> new ExpDialog(part, new PLPageLayoutDefination[] { l1 }).setVisible(true));
		JDialog d = Gui.dialog("导出UI上下文");
		Gui.click(d, "导出");
		assertEquals("请选择导出文件！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "取消");
		// export(l1) runs before importFile is called and answers its own success message.
		CompletableFuture<Boolean> res = importFile(BtmClient.getService().getBtmItemByName("document"), export(l1));
		assertEquals("请选择要导入的类型节点名称！", Gui.answer(JOptionPane.OK_OPTION));
		assertFalse(res.get());
	}
}
