/*
 * Drives the clone dialog against one seeded context and checks the copies it stores. setUp saves
 * context L1 of type part with a chain beneath it: one tab page, one page definition, one button
 * and one command parameter. open shows a CloneDialog on the first part context and waits for it.
 * Each test clicks through the dialog, or through the UICloneDestDialog that chooser opens, and
 * compares the copies() join with the expected rows. Failures are produced by renaming a table
 * away in the middle of a clone.
 */
package plm.portal.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.platformPortal.UICloneDestDialog;
import plm.portal.utility.Tool;
import plm.server.Database;

/** The context list's 克隆 opens the dialog on the selected context, as below. */
public class CloneDialogTest {
	/**
	 * Each record names the one before it by oid (T1 under L1, P1 under T1, B1 under P1, C1 under
	 * B1), so the chain is whole and copies() yields one row for each cloned context.
	 */
	@Before
	public void setUp() throws Exception {
		Gui.start();
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 0, "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 1, "", "属性表", 1, ""));
		Tool.getService().savePLTabButton(new PLTabButton("B1", "P1", "", "", "新增", "tab", "", 1, "", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLCommandParameter(new PLCommandParameter("C1", "B1", "type", "part", "", "", "", "", ""));
	}

	private static JDialog open() throws Exception {
		// Takes the first part context the service returns; the expected names all derive from
		// 零部件, so the tests rely on this being L1 even when further part contexts were saved.
		PLPageLayoutDefination pld = Tool.getService().getPLPageLayoutDefinationsByRelatedType("part")[0];
		// The dialog is built through Gui.later and its reference is not handed back, so the test
		// thread finds it by scanning the open windows instead.
		Gui.later(() -> new CloneDialog(null, pld).setVisible(true));
		// The lambda returns null while no showing CloneDialog exists, which keeps Gui.waitFor
		// polling.
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof CloneDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			return null;
		}, "clone dialog");
	}

	/**
	 * Reads the text field at the given index of the content pane's first child on the EDT,
	 * passing it out through a one-element array because a lambda cannot assign a local; the tests
	 * read index 1 for the target type and index 4 for the proposed name.
	 */
	private static String field(JDialog d, int index) {
		String[] res = new String[1];
		Gui.onEdt(() -> res[0] = ((JTextField) ((Container) d.getContentPane().getComponent(0)).getComponent(index)).getText());
		return res[0];
	}

	/** Opens the clone target chooser of the dialog. */
	private static JDialog chooser(JDialog d) {
		// Clicking 克隆目标 shows a UICloneDestDialog, which is located the same way open locates the
		// clone dialog.
		Gui.click(d, "克隆目标");
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof UICloneDestDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			return null;
		}, "clone target dialog");
	}

	/**
	 * Saves a bare context with no tab pages, so it takes up a name and code in its type but adds
	 * no row to copies(), whose inner joins need the whole chain.
	 */
	private static void context(String oid, String name, String code, String type) throws Exception {
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination(oid, name, code, type, 1, 1, 0, "admin", "admin"));
	}

	/**
	 * Inner joins run from the context down to its command parameter and leave out L1 itself, so
	 * each row is one copy's name, code, tab code, page name, button label and parameter value,
	 * sorted by code.
	 */
	private static String copies(String type) throws Exception {
		return Arrays.deepToString(Database.query("select l.plname, l.plcode, t.plcode, p.plname, b.pllabel, c.plvalue"
				+ " from plpagelayoutdefination l join pltabpage t on t.plpagedefinationoid = l.ploid"
				+ " join plpagedefination p on p.plpagecontextoid = t.ploid join pltabbutton b on b.pltableoid = p.ploid"
				+ " join plcommandparameter c on c.plcommandoid = b.ploid where l.plrelatedtype = ? and l.ploid <> 'L1' order by l.plcode", type));
	}

	@Test
	public void clonesTheContextWithAllItHoldsIntoTheChosenType() throws Exception {
		JDialog d = open();
		JDialog dest = chooser(d);
		// Row 1 of the chooser tree is the document type, as the wait on field 1 confirms.
		Gui.onEdt(() -> Gui.find(dest, JTree.class, null).setSelectionRow(1));
		Gui.click(dest, "确定");
		Gui.waitFor(() -> "document".equals(field(d, 1)) ? true : null, "target type shown");
		Gui.click(d, "确定");
		// The query waits until the dialog has closed, which marks the end of the clone.
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		// No document context existed before, so the copy into document takes number 0.
		assertEquals("[[零部件_copy(0), partctx_copy(0), base, 属性表, 新增, part]]", copies("document"));
	}

	@Test
	public void aSecondCloneInTheSameTypeTakesTheNextNumber() throws Exception {
		// The first clone into part takes _copy(0), so the reopened dialog proposes _copy(1) for
		// the same type.
		Gui.click(open(), "确定");
		JDialog d = open();
		assertEquals("零部件_copy(1)", field(d, 4));
		Gui.click(d, "确定");
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		assertEquals("[[零部件_copy(0), partctx_copy(0), base, 属性表, 新增, part], [零部件_copy(1), partctx_copy(1), base, 属性表, 新增, part]]", copies("part"));
	}

	@Test
	public void theTargetTypeIsCheckedForTheNameAndKeptWhenTheChooserIsClosed() throws Exception {
		// D1 already holds 零部件_copy(0) in document, so the name is checked in the target type and
		// the clone takes number 1.
		context("D1", "零部件_copy(0)", "partctx_copy(0)", "document");
		JDialog d = open();
		JDialog dest = chooser(d);
		Gui.onEdt(() -> Gui.find(dest, JTree.class, null).setSelectionRow(1));
		Gui.click(dest, "确定");
		Gui.waitFor(() -> "document".equals(field(d, 1)) ? true : null, "target type shown");
		JDialog closed = chooser(d);
		// Closing the chooser with 关闭 keeps the earlier choice, so the copy still lands in
		// document.
		Gui.click(closed, "关闭");
		Gui.waitFor(() -> closed.isShowing() ? null : true, "chooser closed");
		Gui.click(d, "确定");
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		assertEquals("[[零部件_copy(1), partctx_copy(1), base, 属性表, 新增, part]]", copies("document"));
	}

	@Test
	public void aNameTakenElevenTimesOrTypedAgainTakesTheNextFreeNumber() throws Exception {
		// Copies numbered 0 to 10 are stored, so the proposal shown in field 4 becomes
		// 零部件_copy(11).
		for (int i = 0; i <= 10; i++) {
			context("C" + i, "零部件_copy(" + i + ")", "partctx_copy(" + i + ")", "part");
		}
		context("L2", "零部件浏览", "partview", "part");
		JDialog d = open();
		assertEquals("零部件_copy(11)", field(d, 4));
		// Overwrites the proposed name (index 4) and code (index 6) with those of L2. The expected
		// row shows that these typed values get _copy(12), a number above every one already used
		// in type part.
		Gui.onEdt(() -> {
			((JTextField) ((Container) d.getContentPane().getComponent(0)).getComponent(4)).setText("零部件浏览");
			((JTextField) ((Container) d.getContentPane().getComponent(0)).getComponent(6)).setText("partview");
		});
		Gui.click(d, "确定");
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		assertEquals("[[零部件浏览_copy(12), partview_copy(12), base, 属性表, 新增, part]]", copies("part"));
	}

	@Test
	public void aFailedCloneIsReportedAndCopiesNoTabPageUnderAMissingContext() throws Exception {
		// L2 is saved so that the part type holds a second context while the first clone fails.
		context("L2", "零部件浏览", "partview", "part"); // a save on this connection, so the stand-in keeps the table's columns
		JDialog d = open();
		// The table is renamed only after the dialog is open, so the proposal was computed against
		// the intact table and the failure happens during the clone.
		Database.update("alter table plpagelayoutdefination rename to plpagelayoutdefination_gone");
		Gui.click(d, "确定");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("克隆失败"));
		Database.update("alter table plpagelayoutdefination_gone rename to plpagelayoutdefination");
		// The only tab page left is T1, so the failed clone kept none of its copied tab pages.
		assertEquals("[[1]]", Arrays.deepToString(Database.query("select count(*) from pltabpage")));
		// Without plcommandparameter the clone fails at its last step; here only the failure
		// report is checked.
		Database.update("alter table plcommandparameter rename to plcommandparameter_gone");
		Gui.click(open(), "确定");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("克隆失败"));
	}
}
