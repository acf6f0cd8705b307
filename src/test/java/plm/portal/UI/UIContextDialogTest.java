/*
 * Checks adding and editing contexts through UIContextDialog. open builds the dialog on the EDT,
 * completes result with getDialogResult once the constructor returns and finds the window by its
 * add or edit title. fill sets the name, the code and as many area check boxes as flags are given,
 * in the order 导航区, 控制区, 操作区. rows() lists every stored context, so each test compares the whole
 * table with L1 from setUp.
 */
package plm.portal.UI;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.vci.base.ui.swing.components.VCIJDialog.DialogResult;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmClient;

/** The context list's 添加 and 修改 open the dialog as below and read its result once it closes. */
public class UIContextDialogTest {
	private BtmItem part;
	private CompletableFuture<DialogResult> result;

	@Before
	public void setUp() throws Exception {
		Gui.start();
		part = BtmClient.getService().getBtmItemByName("part");
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 0, 0, "admin", "admin"));
	}

	private JDialog open(boolean edit, PLPageLayoutDefination pld) {
		// A new future for each open, so result.get() waits on this dialog only.
		result = new CompletableFuture<DialogResult>();
		// The future completes only after the constructor returns, which the tests wait for after
		// clicking 确定 or 取消.
		Gui.later(() -> result.complete(new UIContextDialog(part, edit, pld).getDialogResult()));
		return Gui.dialog(edit ? "修改UI上下文" : "添加UI上下文");
	}

	/**
	 * With fewer than three flags the remaining boxes stay as they were; with none, no box is
	 * touched.
	 */
	private static void fill(JDialog d, String name, String code, boolean... flags) {
		Gui.onEdt(() -> {
			Gui.find(d, JTextField.class, "名称").setText(name);
			Gui.find(d, JTextField.class, "UI上下文").setText(code);
			String[] areas = { "导航区", "控制区", "操作区" };
			for (int i = 0; i < flags.length; i++) {
				Gui.find(d, JCheckBox.class, areas[i]).setSelected(flags[i]);
			}
		});
	}

	private static String rows() throws Exception {
		return Arrays.deepToString(Database.query("select plname, plcode, plrelatedtype, plisshownavigator, plisshowform, plisshowtab"
				+ " from plpagelayoutdefination order by plcode"));
	}

	@Test
	public void addsAContextOfTheType() throws Exception {
		JDialog d = open(false, null);
		// The surrounding spaces are trimmed, so 零部件浏览 is stored; flags false, true, true appear
		// as 0, 1, 1 in the columns rows() selects.
		fill(d, " 零部件浏览 ", "partview", false, true, true);
		Gui.click(d, "确定");
		assertEquals(DialogResult.OK, result.get());
		assertEquals("[[零部件, partctx, part, 1, 0, 0], [零部件浏览, partview, part, 0, 1, 1]]", rows());
	}

	@Test
	public void editsNameCodeAndFlags() throws Exception {
		// The edit updates L1 in place, as the single row in the expected table shows.
		JDialog d = open(true, Tool.getService().getPLPageLayoutDefinationsByRelatedType("part")[0]);
		Gui.onEdt(() -> assertEquals("partctx", Gui.find(d, JTextField.class, "UI上下文").getText()));
		fill(d, "零部件主界面", "partmain", false, false, true);
		Gui.click(d, "确定");
		assertEquals(DialogResult.OK, result.get());
		assertEquals("[[零部件主界面, partmain, part, 0, 0, 1]]", rows());
	}

	@Test
	public void anEmptyNameOrCodeOrAnExistingCodeIsRefused() throws Exception {
		JDialog d = open(false, null);
		// A name made only of a space counts as empty.
		fill(d, " ", "x");
		Gui.click(d, "确定");
		assertEquals("名称不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		fill(d, "x", "");
		Gui.click(d, "确定");
		assertEquals("UI上下文不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		// partctx already belongs to L1, so it is refused; after 取消 the result is CANCEL and the
		// table holds only L1.
		fill(d, "x", "partctx");
		Gui.click(d, "确定");
		assertEquals("UI上下文[partctx]已经存在！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "取消");
		assertEquals(DialogResult.CANCEL, result.get());
		assertEquals("[[零部件, partctx, part, 1, 0, 0]]", rows());
	}
}
