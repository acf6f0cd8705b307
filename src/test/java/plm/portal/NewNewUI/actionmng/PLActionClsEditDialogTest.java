/*
 * Drives PLActionClsEditDialog as its caller and a user would. The constructor shows a modal
 * dialog and returns only once it closes, so it is queued with later(). Fields are filled by their
 * position in the content pane, 确定 is pressed, and the message box is answered. The tests then
 * read isOk() and the plactioncls table. Flag 0 creates a class under the given parent, and flag 1
 * edits the given class.
 */
package plm.portal.NewNewUI.actionmng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.vci.rmip.logon.client.LogonApplication;

import plm.corba.portal.PLActionCls;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;

/**
 * The caller opens the action class dialog to create a class under a parent or to edit one, and reads isOk().
 */
public class PLActionClsEditDialogTest {
	/**
	 * Set on the event thread only after the constructor returns, that is after the dialog has
	 * closed; closed() polls it.
	 */
	private final PLActionClsEditDialog[] opened = new PLActionClsEditDialog[1];

	@Before
	public void setUp() {
		Gui.start();
	}

	private PLActionCls cls(String name) throws Exception {
		// Scans the service's class array for an exact name, and fails the test when none matches.
		for (PLActionCls c : Tool.getService().getPLActionClsArray()) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		throw new AssertionError(name);
	}

	/** Opens the dialog as its caller does and fills name, serial number and remark. */
	private JDialog open(String title, int flag, PLActionCls parent, PLActionCls cls, String name, String serial) {
		// Queued with later() because the modal dialog blocks the constructor; opened[0] is
		// assigned only after it closes.
		Gui.later(() -> opened[0] = new PLActionClsEditDialog(LogonApplication.frame, title, flag, parent, cls));
		JDialog d = Gui.dialog(title);
		// Name and serial number are the text fields at content-pane indices 1 and 3, so a layout
		// change in the dialog breaks these helpers.
		Gui.onEdt(() -> {
			((JTextField) d.getContentPane().getComponent(1)).setText(name);
			((JTextField) d.getContentPane().getComponent(3)).setText(serial);
			Gui.find(d, JTextArea.class, null).setText("备注");
		});
		return d;
	}

	/** Waits until the dialog's constructor has returned to its caller. */
	private PLActionClsEditDialog closed() {
		return Gui.waitFor(() -> opened[0], "the dialog closed");
	}

	private void ok(JDialog d, String expectedMessage) {
		// The click is queued, so the modal message box can open while answer() waits for it,
		// presses OK and returns its text.
		Gui.click(d, "确定");
		assertEquals(expectedMessage, Gui.answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void createsAClassUnderTheParent() throws Exception {
		PLActionCls parent = cls("通用操作");
		// The name has spaces around it, and the stored name 列表操作 has none, so the dialog trims
		// it.
		JDialog d = open("新建分类", 0, parent, null, " 列表操作 ", "2");
		ok(d, "分类创建成功！");
		assertTrue(closed().isOk());
		// The new row has the parent's id, the remark, creator admin and serial number "2".
		assertArrayEquals(new String[] { parent.id, "备注", "admin", "2" },
				Database.query("select pid, description, creator, serialno from plactioncls where name = ?", "列表操作")[0]);
	}

	@Test
	public void editsAClass() throws Exception {
		PLActionCls cls = cls("数据交换");
		// Flag 1 with a null parent edits the given class in place.
		JDialog d = open("修改分类", 1, null, cls, "数据导入导出", "5");
		ok(d, "分类修改成功！");
		assertTrue(closed().isOk());
		assertArrayEquals(new String[] { "数据导入导出", "5", "备注" },
				Database.query("select name, serialno, description from plactioncls where id = ?", cls.id)[0]);
	}

	@Test
	public void mistakesKeepTheDialogOpenWithTheirMessage() throws Exception {
		// A name of only a space is reported as empty.
		JDialog d = open("新建分类", 0, null, null, " ", "1");
		ok(d, "分类名称不能为空！");
		// Each case triggers one check: the reserved name 未分类, an empty serial, the non-integer
		// 1.5, the existing name 数据交换, and a serial already used under the same parent.
		String[][] cases = { { "未分类", "1", "未分类节点已经存在！" }, { "新分类", "", "分类序号不能为空！" },
				{ "新分类", "1.5", "分类序号必须为整数！" }, { "数据交换", "9", "分类数据交换已经存在！" },
				{ "新分类", "2", "同一分类下序号不能重复！" } };
		for (String[] c : cases) {
			// Only name and serial change between cases, and the remark set by open() stays.
			Gui.onEdt(() -> {
				((JTextField) d.getContentPane().getComponent(1)).setText(c[0]);
				((JTextField) d.getContentPane().getComponent(3)).setText(c[1]);
			});
			ok(d, c[2]);
		}
		// No error closes the dialog.
		assertTrue(d.isShowing());
		Gui.click(d, "取消");
		assertFalse(closed().isOk());
		// Cancel gives isOk() false, and the table still holds only its three seed rows.
		assertEquals(3, Database.query("select id from plactioncls").length);
	}
}
