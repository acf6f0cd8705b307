package plm.portal.NewNewUI.buttonmng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.rmip.logon.client.LogonApplication;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;

/**
 * Drives ButtonSettingDialog for component A. setUp saves, through the service, a layout with tab
 * T1 and two components on that tab: A1 shown as a table and B1 as a form. button() stores buttons
 * of A1 with their parameters. Each test opens the dialog with later(), drives the button tree,
 * the info panel and the toolbar, and answers message boxes. It then checks the pltabbutton and
 * plcommandparameter tables. The copy tests also drive ButtonCopyToOtherComptDialog: they pick the
 * part business type, tick tree rows and paste.
 */
public class ButtonSettingDialogTest {
	/**
	 * The seeded add action; each button saved by button() points at it, which is why the info
	 * panel shows 新增(add).
	 */
	private static final String ADD_ACTION = "7A1CA001-5B2E-4C3D-9E4F-000000000001";
	private PLPageLayoutDefination layout = new PLPageLayoutDefination("L1", "零部件上下文", "partctx", "part", 0, 1, 0, "admin", "admin");
	/**
	 * The copy dialog lists these components as name plus type label, such as "B组件(表单)".
	 */
	private PLPageDefination compA = new PLPageDefination("A1", "T1", 0, "", "A组件", 1, "表格");
	private PLPageDefination compB = new PLPageDefination("B1", "T1", 0, "", "B组件", 2, "表单");

	@Before
	public void setUp() throws Exception {
		Gui.start();
		// The layout is saved first, then the tab that refers to it through plPageDefinationOId,
		// then the components that refer to tab T1.
		Tool.getService().savePLPageLayoutDefination(layout);
		PLTabPage tab = new PLTabPage();
		tab.plOId = "T1";
		tab.plPageDefinationOId = "L1";
		tab.plName = "基本信息";
		tab.plCode = "base";
		Tool.getService().savePLTabPage(tab);
		Tool.getService().savePLPageDefination(compA);
		Tool.getService().savePLPageDefination(compB);
	}

	/** Saves a button of component A, and its parameters given as key, value, key, value... */
	private static void button(String oid, String parent, String label, String... params) throws Exception {
		// Buttons always belong to A1 and use the add action; a parent of "" makes a top-level
		// button.
		PLTabButton b = new PLTabButton();
		b.plOId = oid;
		b.plTableOId = "A1";
		b.plParentOid = parent;
		b.plLabel = label;
		b.plActionOId = ADD_ACTION;
		Tool.getService().savePLTabButton(b);
		// Parameters come in key, value pairs, and each gets the id of its button plus the pair's
		// index, such as P0. An odd count runs past the end of the array.
		for (int i = 0; i < params.length; i += 2) {
			Tool.getService().savePLCommandParameter(new PLCommandParameter(oid + i, oid, params[i], params[i + 1], "", "", "", "", ""));
		}
	}

	private ButtonSettingDialog open() {
		// Queued with later() because the dialog is modal; its title is built from the component
		// name.
		Gui.later(() -> new ButtonSettingDialog(LogonApplication.frame, compA, layout, "tab"));
		return (ButtonSettingDialog) Gui.dialog("按钮设计 - A组件");
	}

	private static void select(ButtonSettingDialog d, int row) {
		// Row 0 is the tree root, row 1 the first top-level button, and row 2 its first child once
		// shown.
		Gui.onEdt(() -> d.getButtonTree().setSelectionRow(row));
	}

	private static void setText(ButtonSettingDialog d, String label) {
		Gui.onEdt(() -> d.getBtnInfoPanel().txtLabel.setText(label));
	}

	/** Adds a parameter row with this name and value to the info panel's table. */
	private static void addParam(ButtonSettingDialog d, String key, String value) {
		// "add" appends a parameter row, and the new last row gets the key in column 2 and the
		// value in column 3.
		Gui.click(d.getBtnInfoPanel(), "add");
		Gui.onEdt(() -> {
			TableModel m = d.getBtnInfoPanel().getParamTablePanel().getTablePanel().getTableModel();
			m.setValueAt(key, m.getRowCount() - 1, 2);
			m.setValueAt(value, m.getRowCount() - 1, 3);
		});
	}

	private static String[][] query(String sql, Object... params) throws Exception {
		return Database.query(sql, params);
	}

	@Test
	public void showsNestedButtonsAndTheSelectedButtonsFields() throws Exception {
		button("P", "", "新增", "type", "part");
		button("C", "P", "子按钮");
		ButtonSettingDialog d = open();
		TreeNode root = (TreeNode) d.getButtonTree().getModel().getRoot();
		// The root has only P as a child, so C is nested under P rather than shown at the top
		// level.
		assertEquals(1, root.getChildCount());
		assertEquals("新增", root.getChildAt(0).toString());
		assertEquals("子按钮", root.getChildAt(0).getChildAt(0).toString());
		select(d, 1);
		Gui.onEdt(() -> {
			assertEquals("新增", d.getBtnInfoPanel().txtLabel.getText());
			// The action is shown as name followed by its code in parentheses.
			assertEquals("新增(add)", d.getBtnInfoPanel().txtAction.getText());
			assertEquals("{type=part}", d.getBtnInfoPanel().getParamTablePanel().getButtonParams().toString());
		});
	}

	@Test
	public void addsAButtonWithAPickedActionAndParameters() throws Exception {
		ButtonSettingDialog d = open();
		Gui.click(d, "添加");
		setText(d, "导出");
		// The picker is filtered by the text export down to one action, which is selected and
		// confirmed.
		Gui.click(d, "选择");
		JDialog actions = Gui.dialog("选择Action");
		Gui.onEdt(() -> Gui.find(actions, VCIJTextField.class, null).setText("export"));
		Gui.click(actions, "查询");
		Gui.onEdt(() -> {
			JTable table = Gui.find(actions, JTable.class, null);
			assertEquals(1, table.getRowCount());
			table.setRowSelectionInterval(0, 0);
		});
		Gui.click(actions, "确定");
		addParam(d, "fileType", "xlsx");
		Gui.click(d, "保存");
		// After saving, the new button is the selected tree node.
		Gui.onEdt(() -> assertEquals("导出", d.getButtonTree().getSelectionPath().getLastPathComponent().toString()));
		String[][] rows = query("select b.pllabel, b.plactionoid, b.plareatype, p.plkey, p.plvalue from pltabbutton b"
				+ " join plcommandparameter p on p.plcommandoid = b.ploid where b.pltableoid = 'A1'");
		// The area type is the "tab" given to the constructor, and the action id is the one picked
		// in the picker.
		assertEquals("[[导出, 7A1CA001-5B2E-4C3D-9E4F-000000000006, tab, fileType, xlsx]]", Arrays.deepToString(rows));
	}

	@Test
	public void editsAndDeletesAButtonWithItsChildrenAndParameters() throws Exception {
		button("P", "", "新增", "type", "part");
		button("C", "P", "子按钮", "x", "1");
		ButtonSettingDialog d = open();
		select(d, 1);
		Gui.click(d, "修改");
		setText(d, "新建");
		// Changes the value of parameter row 0 from part to document.
		Gui.onEdt(() -> d.getBtnInfoPanel().getParamTablePanel().getTablePanel().getTableModel().setValueAt("document", 0, 3));
		Gui.click(d, "保存");
		// An empty task on the event thread waits for the queued save to finish before the
		// database is read.
		Gui.onEdt(() -> {});
		assertEquals("[[新建, type, document]]", Arrays.deepToString(query("select b.pllabel, p.plkey, p.plvalue from pltabbutton b"
				+ " join plcommandparameter p on p.plcommandoid = b.ploid where b.ploid = 'P'")));
		Gui.click(d, "删除");
		// YES confirms the deletion, and the prompt names the button by its new label.
		assertEquals("确定删除按钮[新建]及其下级按钮吗？", Gui.answer(JOptionPane.YES_OPTION));
		Gui.onEdt(() -> assertEquals(0, ((TreeNode) d.getButtonTree().getModel().getRoot()).getChildCount()));
		// Deleting P also removed child C and the parameters of both.
		assertEquals("0", query("select count(*) from pltabbutton")[0][0]);
		assertEquals("0", query("select count(*) from plcommandparameter")[0][0]);
	}

	@Test
	public void anEmptyOrRepeatedParameterNameStopsTheSave() throws Exception {
		ButtonSettingDialog d = open();
		Gui.click(d, "添加");
		setText(d, "导出");
		// A parameter name of only a space stops the save.
		addParam(d, " ", "1");
		Gui.click(d, "保存");
		assertEquals("参数名称不允许为空", Gui.answer(JOptionPane.OK_OPTION));
		// With row 0 renamed a, a second row named a is reported as a repeat, and no button is
		// saved.
		Gui.onEdt(() -> d.getBtnInfoPanel().getParamTablePanel().getTablePanel().getTableModel().setValueAt("a", 0, 2));
		addParam(d, "a", "2");
		Gui.click(d, "保存");
		assertEquals("您输入的参数[a]有重复！", Gui.answer(JOptionPane.OK_OPTION));
		assertEquals("0", query("select count(*) from pltabbutton")[0][0]);
	}

	@Test
	public void copiesButtonsWithinTheComponentAndToAnotherOne() throws Exception {
		button("P", "", "新增", "type", "part");
		button("C", "P", "子按钮");
		ButtonSettingDialog d = open();
		select(d, 1);
		// Copying P and pasting on the root adds a second top-level button.
		Gui.click(d, "复制");
		select(d, 0);
		Gui.click(d, "粘贴");
		Gui.onEdt(() -> assertEquals(2, ((TreeNode) d.getButtonTree().getModel().getRoot()).getChildCount()));
		String[][] copy = query("select p.ploid, c.ploid from pltabbutton p join pltabbutton c on c.plparentoid = p.ploid"
				+ " where p.pltableoid = 'A1' and p.ploid <> 'P'");
		// The copy has its own child with a new id, not C, and it carries P's parameter value
		// part.
		assertEquals(1, copy.length);
		assertNotEquals("C", copy[0][1]);
		assertEquals("part", query("select plvalue from plcommandparameter where plcommandoid = ?", copy[0][0])[0][0]);

		ButtonCopyToOtherComptDialog other = pasteToOther(d);
		check(other, "B组件(表单)");
		Gui.onEdt(() -> {
			VCIJTextField search = Gui.find(other, VCIJTextField.class, null);
			// setText alone fires no key listener, so a KEY_RELEASED event is dispatched to make
			// the dialog filter its type list.
			search.setText("d");
			search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_D, 'd'));
		});
		JList<?> types = Gui.find(other, JList.class, null);
		// Waits until the filtered list holds two entries; the returned list is not used.
		Gui.waitFor(() -> types.getModel().getSize() == 2 ? types : null, "filtered list");
		Gui.onEdt(() -> {
			JTree tree = Gui.find(other, VCIBaseTree.class, null);
			// After filtering, the tree's last row is still B's entry.
			assertEquals("B组件(表单)", tree.getPathForRow(tree.getRowCount() - 1).getLastPathComponent().toString());
		});
		Gui.click(other, "粘贴");
		assertEquals("粘贴成功！", Gui.answer(JOptionPane.OK_OPTION));
		String[][] pasted = query("select p.pllabel, c.pllabel, (select plvalue from plcommandparameter where plcommandoid = p.ploid)"
				+ " from pltabbutton p join pltabbutton c on c.plparentoid = p.ploid where p.pltableoid = 'B1'");
		// Component B now has the copied button with its child and its parameter.
		assertEquals("[[新增, 子按钮, part]]", Arrays.deepToString(pasted));
	}

	/** Presses 粘贴到其他组件 and, once the copy dialog has listed the business types, picks part. */
	private static ButtonCopyToOtherComptDialog pasteToOther(ButtonSettingDialog d) {
		Gui.click(d, "粘贴到其他组件");
		// The copy dialog is found by its class, because its title is not relied on.
		ButtonCopyToOtherComptDialog other = Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ButtonCopyToOtherComptDialog && w.isShowing()) {
					return (ButtonCopyToOtherComptDialog) w;
				}
			}
			return null;
		}, "copy dialog");
		JList<?> types = Gui.find(other, JList.class, null);
		// Waits until the dialog has loaded the types, then finds " part(零部件)", which starts with
		// a space.
		int part = Gui.waitFor(() -> {
			for (int i = 0; i < types.getModel().getSize(); i++) {
				if (" part(零部件)".equals(types.getModel().getElementAt(i).toString())) {
					return i;
				}
			}
			return null;
		}, "part");
		Gui.onEdt(() -> types.setSelectedIndex(part));
		return other;
	}

	/** Clicks the check box of the copy dialog's tree row that shows this text. */
	private static void check(ButtonCopyToOtherComptDialog other, String text) {
		Gui.onEdt(() -> {
			JTree tree = Gui.find(other, VCIBaseTree.class, null);
			for (int i = 0; i < tree.getRowCount(); i++) {
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals(text)) {
					Rectangle r = tree.getRowBounds(i);
					// A single MOUSE_CLICKED two pixels inside the row's top-left corner toggles
					// that row as a user click would.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
				}
			}
		});
	}

	@Test
	public void pastingToOtherComponentsAsksForATargetAndTakesAllUnderTheRoot() throws Exception {
		button("P", "", "新增");
		ButtonSettingDialog d = open();
		select(d, 1);
		Gui.click(d, "复制");
		ButtonCopyToOtherComptDialog other = pasteToOther(d);
		Gui.click(other, "粘贴");
		// Pasting with nothing ticked only asks for a target.
		assertEquals("请勾选要粘贴到的组件！", Gui.answer(JOptionPane.OK_OPTION));
		// Ticking the root row UI上下文选项 targets every component under it, so A1 gets a second
		// button and B1 its first.
		check(other, "UI上下文选项");
		Gui.click(other, "粘贴");
		assertEquals("粘贴成功！", Gui.answer(JOptionPane.OK_OPTION));
		assertEquals("[[A1, 2], [B1, 1]]", Arrays.deepToString(query("select pltableoid, count(*) from pltabbutton group by pltableoid order by 1")));
	}

	@Test
	public void joinsAButtonToTheRootAndExits() throws Exception {
		button("P", "", "新增");
		button("C", "P", "子按钮");
		ButtonSettingDialog d = open();
		// Row 2 is the child button 子按钮.
		select(d, 2);
		Gui.click(d, "加入");
		// 加入 asks for a target in an input pane; typing the root's text 按钮定义 moves the button to
		// the top level.
		assertEquals("把按钮[子按钮]加入到：", Gui.input("按钮定义"));
		Gui.onEdt(() -> assertEquals(2, ((TreeNode) d.getButtonTree().getModel().getRoot()).getChildCount()));
		// The moved button's stored parent becomes "".
		assertEquals("", query("select plparentoid from pltabbutton where ploid = 'C'")[0][0]);
		Gui.click(d, "退出");
		// 退出 disposes the dialog, so it is no longer displayable.
		Gui.onEdt(() -> assertFalse(d.isDisplayable()));
	}
}
