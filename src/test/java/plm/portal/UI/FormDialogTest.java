/*
 * Exercises the form designer reached from the context editor of L1, whose stored flags leave
 * 导航区设计 disabled and 控制区设计 enabled. setUp saves three part templates and opens UIContextDialog in
 * edit mode on L1; openForm clicks 控制区设计 each time it needs the designer. forms() lists every page
 * definition's type, owning context and whether its definition names 零件简表, so [[4, L1, TRUE]]
 * means exactly one form is stored under L1 with that template. Failures are simulated by renaming
 * plpagedefination away.
 */
package plm.portal.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmClient;

/** The context editor's 设计 button of the 控制区 opens the form dialog; it keeps one form per context. */
public class FormDialogTest {
	private JDialog context;

	@Before
	public void setUp() throws Exception {
		Gui.start();
		BtmItem part = BtmClient.getService().getBtmItemByName("part");
		PLPageLayoutDefination pld = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 0, 0, 1, "admin", "admin");
		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePortalVI(new PortalVI("V1", "part", "零件表单", 1, 0, ""));
		Tool.getService().savePortalVI(new PortalVI("V2", "part", "零件表格", 0, 0, ""));
		Tool.getService().savePortalVI(new PortalVI("V3", "part", "零件简表", 1, 0, ""));
		// The editor is built on the EDT and the test finds its window by the edit title.
		Gui.later(() -> new UIContextDialog(part, true, pld));
		context = Gui.dialog("修改UI上下文");
	}

	private JDialog openForm() {
		Gui.click(context, "控制区设计");
		return Gui.dialog("form设计窗口");
	}

	/** The form dialog's second combo box: the templates of the chosen type. */
	@SuppressWarnings("unchecked")
	private static JComboBox<Object> templates(JDialog form) {
		// The template combo sits two places after the first combo in the same parent; the first
		// combo is taken to be the type selector.
		JComboBox<Object> source = Gui.find(form, JComboBox.class, null);
		return (JComboBox<Object>) source.getParent().getComponent(source.getParent().getComponentZOrder(source) + 2);
	}

	private static void close(JDialog d, String button) {
		Gui.click(d, button);
		// Polls until the window is no longer showing, so later steps see the effect of the
		// clicked button.
		Gui.waitFor(() -> d.isShowing() ? null : true, "closed");
	}

	private static String forms() throws Exception {
		// The like clause yields a boolean column, printed as TRUE or FALSE.
		return Arrays.deepToString(Database.query("select pltype, plpagecontextoid, pldefination like '%templateId=\"零件简表\"%' from plpagedefination"));
	}

	@Test
	public void aSavedFormIsFoundAgainUpdatedDesignedAndDeleted() throws Exception {
		Gui.onEdt(() -> {
			assertFalse(Gui.find(context, JButton.class, "导航区设计").isEnabled());
			assertTrue(Gui.find(context, JButton.class, "控制区设计").isEnabled());
		});
		JDialog form = openForm();
		Gui.onEdt(() -> {
			// Only two of the three stored part templates are offered.
			assertEquals(2, templates(form).getItemCount());
			templates(form).setSelectedItem("零件简表");
		});
		close(form, "保存");
		JDialog again = openForm();
		// The second opening loads the saved form with its template, and saving again leaves one
		// row, so the form was updated rather than added.
		Gui.onEdt(() -> assertEquals("零件简表", templates(again).getSelectedItem()));
		close(again, "保存");
		assertEquals("[[4, L1, TRUE]]", forms());

		String oid = Database.query("select ploid from plpagedefination")[0][0];
		// A button of type form is stored under the form's page definition; the button designer
		// must list it as the root's first child.
		Tool.getService().savePLTabButton(new PLTabButton("FB", oid, "", "", "打印表单", "form", "", 1, "", "", "", "", "", "", "", "", "", ""));
		JDialog third = openForm();
		Gui.click(third, "按钮设计");
		JDialog buttons = Gui.dialog("按钮设计 - 表单");
		Gui.onEdt(() -> {
			JTree tree = Gui.find(buttons, JTree.class, null);
			assertEquals("打印表单", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
		});
		close(buttons, "退出");
		// 删除 removes the only stored form, which leaves forms() empty.
		close(third, "删除");
		assertEquals("[]", forms());
	}

	@Test
	public void aFormThatCannotBeReadSavedOrDeletedIsReported() throws Exception {
		String gone = "alter table plpagedefination rename to plpagedefination_gone";
		String back = "alter table plpagedefination_gone rename to plpagedefination";
		// Saves a form first, so the failed read, save and delete below all concern a stored form.
		close(openForm(), "保存");
		Database.update(gone);
		Gui.click(context, "控制区设计");
		// With the table gone, reading fails with a 读取表单失败 report, yet the designer still opens,
		// with 保存 disabled.
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("读取表单失败"));
		JDialog unread = Gui.dialog("form设计窗口");
		Gui.onEdt(() -> assertFalse(Gui.find(unread, JButton.class, "保存").isEnabled()));
		close(unread, "关闭");
		Database.update(back);
		JDialog stored = openForm();
		Database.update(gone);
		Gui.click(stored, "保存");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("保存表单失败"));
		Gui.click(stored, "删除");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("删除表单失败"));
		close(stored, "关闭");
		Database.update(back);
		// With no form stored, the next designer works on a new form, so the failed save below
		// follows the path for a new form.
		Database.update("delete from plpagedefination");
		JDialog fresh = openForm();
		Database.update(gone);
		Gui.click(fresh, "保存");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("保存表单失败"));
		Database.update(back);
		// After the failed save the designer stays open, so the same window can save again once
		// the table is back.
		Gui.onEdt(() -> assertTrue(fresh.isShowing()));
		close(fresh, "保存");
		assertEquals("[[4, L1, TRUE]]", forms());
	}
}
