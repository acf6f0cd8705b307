/*
 * Exports UI contexts to an Excel file and imports them back. ExpDialog exports one type's
 * contexts and AllExpDialog those of every type; the records are then deleted and ImportExcel
 * reads the file. setUp saves action A1 and, for part and document, a context with a tab page, a
 * page definition, a button, a child button and a command parameter. TREE flattens all of this
 * into one string so the data before export and after import can be compared. Importing the same
 * file twice must report the existing name and return false.
 */
package plm.portal.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.UI.ExpDialog;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.common.BtmProvider;
import plm.vo.omd.btm.ui.BtmClient;

/** The module's 导出 (ExpDialog on its type tree), 全部导出 (AllExpDialog) and 导入 (ImportExcel), as below. */
public class ImportExcelTest {
	/**
	 * Left joins keep a context without children as one row; pb is the parent of button b, no id
	 * column is selected, and the order keeps the string the same for rows that have the same
	 * content.
	 */
	private static final String TREE = "select l.plname, l.plcode, l.plrelatedtype, t.plcode, t.plareatype, p.plname, p.pltype,"
			+ " b.pllabel, b.displaymode, pb.pllabel, a.plcode, a.plname, c.plvalue"
			+ " from plpagelayoutdefination l left join pltabpage t on t.plpagedefinationoid = l.ploid"
			+ " left join plpagedefination p on p.plpagecontextoid = t.ploid left join pltabbutton b on b.pltableoid = p.ploid"
			+ " left join pltabbutton pb on pb.ploid = b.plparentoid left join plaction a on a.ploid = b.plactionoid"
			+ " left join plcommandparameter c on c.plcommandoid = b.ploid order by l.plcode, b.pllabel";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		Gui.start();
		Tool.getService().savePLAction(new PLAction("A1", "print", "打印", "", "plm.client.action.PrintAction", "business", "", "", "", "admin", "", "admin", ""));
		context("1", "part");
		context("2", "document");
	}

	/**
	 * n is added to every id so the two contexts never share one; B uses action A1, and its child
	 * button S has B as parent and a fixed action id other than A1.
	 */
	private static void context(String n, String type) throws Exception {
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L" + n, type + "界面", type + "ctx", type, 0, 0, 1, "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T" + n, "L" + n, "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P" + n, "T" + n, 1, "", "属性表", 1, ""));
		Tool.getService().savePLTabButton(new PLTabButton("B" + n, "P" + n, "", "A1", "打印", "tab", "", 1, "text", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLTabButton(new PLTabButton("S" + n, "P" + n, "B" + n, "7A1CA001-5B2E-4C3D-9E4F-000000000001", "新增", "tab", "", 2, "icon", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLCommandParameter(new PLCommandParameter("C" + n, "S" + n, "type", type, "", "", "", "", ""));
	}

	/**
	 * Opens the export dialog through Gui.later, sets the target in the field labelled 导出文件 inside
	 * the per-test temporary folder, and waits for the success message.
	 */
	private File export(Runnable open) {
		File f = new File(folder.getRoot(), "contexts.xls");
		Gui.later(open);
		JDialog d = Gui.dialog("导出UI上下文");
		Gui.onEdt(() -> Gui.find(d, JTextField.class, "导出文件").setText(f.getPath()));
		Gui.click(d, "导出");
		assertEquals("导出成功!", Gui.answer(JOptionPane.OK_OPTION));
		return f;
	}

	/**
	 * impExcel is started through Gui.later and opens the 打开 chooser, which this thread then
	 * answers; its boolean result comes back through the future.
	 */
	private static CompletableFuture<Boolean> importFile(BtmItem btm, File f) {
		CompletableFuture<Boolean> res = new CompletableFuture<Boolean>();
		Gui.later(() -> res.complete(new ImportExcel(btm).impExcel()));
		Gui.chooseFile("打开", f);
		return res;
	}

	private static String tree() throws Exception {
		return Arrays.deepToString(Database.query(TREE));
	}

	@Test
	public void anExportedTypeImportsBackAndImportingItAgainListsTheNamesThatExist() throws Exception {
		String before = tree();
		File f = export(() -> new ExpDialog(CloneDialogTest.typeTree("part")).setVisible(true));
		// The cascade delete removes only the part context and its records, leaving A1 and the
		// document context for the import to meet.
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1" });
		BtmItem part = BtmClient.getService().getBtmItemByName("part");
		assertTrue(importFile(part, f).get(20, TimeUnit.SECONDS));
		assertEquals(before, tree());
		// A second import of the same file finds part界面 already present, lists it in a 提示 dialog
		// and returns false; the tree stays as before.
		CompletableFuture<Boolean> again = importFile(part, f);
		JDialog message = Gui.dialog("提示");
		Gui.onEdt(() -> assertEquals("part界面,名称已经存在！", Gui.find(message, JTextArea.class, null).getText()));
		Gui.click(message, "确定");
		assertFalse(again.get(20, TimeUnit.SECONDS));
		assertEquals(before, tree());
	}

	@Test
	public void allTypesImportWithoutAChosenTypeAndBringTheirActions() throws Exception {
		String before = tree();
		File f = export(() -> new AllExpDialog(BtmProvider.getInstance().getAllBtmItems()));
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1", "L2" });
		// A1 is also deleted, so a tree that matches the one before shows that the all-types file
		// brings its actions back.
		Database.update("delete from plaction where ploid = 'A1'");
		// A null type is accepted, and the unchanged tree shows that each context returns to its
		// own type.
		assertTrue(importFile(null, f).get(20, TimeUnit.SECONDS));
		assertEquals(before, tree());
	}
}
