/*
 * Drives UIFManager mounted in the logon frame: a type tree and search field, a context tree of
 * contexts, areas, tab pages and page definitions, a row of action buttons, and on the right an
 * editor for the clicked node. setUp saves two part contexts, a tab page under L1 and a
 * custom-template page definition under it, then mounts a new manager; tearDown disposes every
 * other window and empties the frame. Helpers find tree nodes by label path and click them with
 * dispatched mouse events. The tests cover locate, create, edit, delete, cascade delete, clone,
 * export, import, the area designers and the error messages.
 */
package plm.portal.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vci.base.ui.swing.components.VCIJIntegerTextField;
import com.vci.base.ui.swing.components.VCIJTextArea;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.UI.NavigationDialog;
import plm.portal.UI.TabMainDiaolg;
import plm.portal.UI.v3.comptdesign.compt.CustomComptPanel;
import plm.portal.platformPortal.UICloneDestDialog;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.server.Database;

/** The older UI-context module as the host shows it: the type tree, the context tree, its buttons and the editor on the right. */
public class UIFManagerTest {
	/**
	 * Node labels as the context tree shows them: the name followed by the code in parentheses.
	 */
	private static final String L1 = "零部件(partctx)", L2 = "简版(smallctx)", TAB = "基本信息(base)";
	/**
	 * One row per record down to the parameters; a context without children comes back with empty
	 * trailing columns, as in the cascade-delete test.
	 */
	private static final String ALL = "select l.plcode, t.plcode, p.plname, b.pllabel, c.plvalue from plpagelayoutdefination l"
			+ " left join pltabpage t on t.plpagedefinationoid = l.ploid left join plpagedefination p on p.plpagecontextoid = t.ploid"
			+ " left join pltabbutton b on b.pltableoid = p.ploid left join plcommandparameter c on c.plcommandoid = b.ploid order by l.plcode";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The manager under test, built again on the event thread in each setUp.
	 */
	private UIFManager m;

	@Before
	public void setUp() throws Throwable {
		Gui.start();
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 0, "admin", "admin"));
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L2", "简版", "smallctx", "part", 0, 1, 0, "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		PLDefination custom = new PLDefination();
		custom.setTemplateType("2");
		custom.setControlPath("plm.custom.AttrPanel");
		// P1 stores as its text a PLDefination with template type 2 and a control class path.
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 0, Tool.getPLDefinationText(custom), "属性表", 1, ""));
		// Creating, adding and showing happen on the event thread; the frame is shown at a fixed
		// size so the trees have rows on screen to click.
		Gui.onEdt(() -> {
			m = new UIFManager(new FunctionObject());
			LogonApplication.frame.getContentPane().add(m);
			LogonApplication.frame.setSize(1200, 800);
			LogonApplication.frame.setVisible(true);
		});
	}

	@After
	public void tearDown() {
		// Disposing every window except the frame keeps dialogs left open by one test from being
		// found by the next test's window lookups.
		Gui.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w != LogonApplication.frame) {
					w.dispose();
				}
			}
			LogonApplication.frame.getContentPane().removeAll();
			LogonApplication.frame.setVisible(false);
		});
	}

	/** The right side, where the clicked node's editor is shown. */
	private java.awt.Container right() {
		// Goes from the manager's first child, a split pane, to its right component and then that
		// component's second child, so it depends on the manager's layout.
		return (java.awt.Container) ((java.awt.Container) ((javax.swing.JSplitPane) m.getComponent(0)).getRightComponent()).getComponent(1);
	}

	private JTree types() {
		return Gui.find(m, JTree.class, null);
	}

	private JTree tree() {
		return Gui.find(m, VCIBaseTree.class, null);
	}

	private static void mouseClick(JTree t) {
		// The click is at a fixed point; callers set the selection first, and the click only runs
		// the tree's click handling.
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	/** Clicks the type (or the type tree's root) as a user does: the context tree is built anew. */
	private void clickType(String type) {
		Gui.onEdt(() -> {
			JTree t = types();
			for (int i = 0; i < t.getRowCount(); i++) {
				// Each row with a matching label is selected in turn, so the last match stays
				// selected; with no match the old selection is kept and the click still runs.
				if (t.getPathForRow(i).getLastPathComponent().toString().equals(type)) {
					t.setSelectionRow(i);
				}
			}
			mouseClick(t);
		});
	}

	/** The context tree's node with these labels below the root; its ancestors are expanded on the way. */
	private TreePath path(String... labels) {
		// Polled until every label is found, since nodes may appear only after a rebuild; a
		// missing label returns null to keep waiting, and with no labels the root path is
		// returned.
		return Gui.waitFor(() -> {
			JTree t = tree();
			TreePath p = new TreePath(t.getModel().getRoot());
			for (String label : labels) {
				t.expandPath(p);
				Object next = null;
				for (int i = 0; i < t.getModel().getChildCount(p.getLastPathComponent()); i++) {
					Object child = t.getModel().getChild(p.getLastPathComponent(), i);
					// If two siblings share a label, the last one is taken.
					next = label.equals(child.toString()) ? child : next;
				}
				if (next == null) {
					return null;
				}
				p = p.pathByAddingChild(next);
			}
			return p;
		}, Arrays.toString(labels));
	}

	/**
	 * Labels of p's children, read on the event thread after p is expanded; for the root path this
	 * lists the contexts.
	 */
	private String children(TreePath p) {
		List<String> res = new ArrayList<String>();
		Gui.onEdt(() -> {
			tree().expandPath(p);
			for (int i = 0; i < tree().getModel().getChildCount(p.getLastPathComponent()); i++) {
				res.add(tree().getModel().getChild(p.getLastPathComponent(), i).toString());
			}
		});
		return res.toString();
	}

	private void select(TreePath p) {
		Gui.onEdt(() -> tree().setSelectionPath(p));
	}

	/** Clicks the node: the right side shows its editor. */
	private void click(TreePath p) {
		Gui.onEdt(() -> {
			tree().setSelectionPath(p);
			mouseClick(tree());
		});
	}

	private static String query(String sql) throws Exception {
		return Arrays.deepToString(Database.query(sql));
	}

	/**
	 * Answers the confirmation with YES and returns its message.
	 */
	private static String yes() {
		return Gui.answer(JOptionPane.YES_OPTION);
	}

	@Test
	public void findsATypeBrowsesItsContextsAndRefreshes() throws Exception {
		Gui.onEdt(() -> Gui.find(m, JTextField.class, null).setText("part"));
		Gui.click(m, "定位");
		// The wait is on the type tree's selection so that the type click below does not run
		// before 定位 has finished.
		Gui.waitFor(() -> "part".equals(String.valueOf(types().getLastSelectedPathComponent())) ? true : null, "part located");
		clickType("part");
		// The context tree is built after the type click; a non-empty visible rectangle shows it
		// is on screen.
		Gui.waitFor(() -> tree().getVisibleRect().isEmpty() ? null : true, "context tree shown");
		Gui.onEdt(() -> tree().expandPath(path(L1)));
		Gui.onEdt(() -> tree().expandPath(path(L2)));
		assertEquals("[导航区, 操作区]", children(path(L1)));
		assertEquals("[" + TAB + "]", children(path(L1, "操作区")));
		// L2's 操作区 exists but holds no tab page.
		assertEquals("[]", children(path(L2, "操作区")));
		assertEquals("[属性表]", children(path(L1, "操作区", TAB)));

		// L3 is saved straight through the service; it shows only after 刷新, and the root then
		// lists the contexts in code order.
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L3", "新界面", "newctx", "part", 0, 0, 1, "admin", "admin"));
		Gui.click(m, "刷新");
		Gui.waitFor(() -> children(new TreePath(tree().getModel().getRoot())).equals("[新界面(newctx), " + L1 + ", " + L2 + "]") ? true : null, "refreshed");
	}

	@Test
	public void createsAContextATabPageInAnAreaAndAPageDefinitionInATabPage() throws Exception {
		clickType("part");
		// 创建 acts on the selected node: at the root it adds a context, at an area a tab page, and
		// at a tab page a page definition.
		select(new TreePath(tree().getModel().getRoot()));
		Gui.click(m, "创建");
		JDialog d = Gui.dialog("添加UI上下文");
		Gui.onEdt(() -> {
			Gui.find(d, JTextField.class, "名称").setText("详细");
			Gui.find(d, JTextField.class, "UI上下文").setText("fullctx");
			Gui.find(d, javax.swing.JCheckBox.class, "操作区").setSelected(true);
		});
		Gui.click(d, "确定");
		select(path("详细(fullctx)", "操作区"));
		Gui.click(m, "创建");
		JDialog t = Gui.dialog("添加页签");
		Gui.onEdt(() -> {
			Gui.find(t, JTextField.class, "编码").setText("docs");
			Gui.find(t, JTextField.class, "名称").setText("文档");
		});
		Gui.click(t, "确定");
		select(path("详细(fullctx)", "操作区", "文档(docs)"));
		Gui.click(m, "创建");
		JDialog p = Gui.dialog("页面设计窗口");
		Gui.onEdt(() -> {
			Gui.find(p, VCIJTextField.class, null).setText("文档列表");
			Gui.find(p, VCIJIntegerTextField.class, null).setText("1");
		});
		// Choosing the custom template shows CustomComptPanel, whose text area takes the control
		// class path.
		Gui.click(p, "Custom(自定义模板)");
		Gui.onEdt(() -> Gui.find(Gui.find(p, CustomComptPanel.class, null), VCIJTextArea.class, null).setText("plm.custom.DocPanel"));
		Gui.click(p, "确定");
		Gui.waitFor(() -> children(path("详细(fullctx)", "操作区", "文档(docs)")).equals("[文档列表]") ? true : null, "page definition shown");
		// Only 操作区 was ticked, so the show flags read 0, 0, 1; the tab page created under that
		// area gets area type 3.
		assertEquals("[[part, 0, 0, 1, 文档, 3]]", query("select l.plrelatedtype, l.plisshownavigator, l.plisshowform, l.plisshowtab, t.plname,"
				+ " t.plareatype from plpagelayoutdefination l join pltabpage t on t.plpagedefinationoid = l.ploid"
				+ " join plpagedefination p on p.plpagecontextoid = t.ploid where l.plcode = 'fullctx'"));
	}

	@Test
	public void editsTheClickedContextTabPageAndPageDefinitionInPlace() throws Exception {
		Tool.getService().savePLTabButton(new PLTabButton("B1", "P1", "", "", "打印", "tab", "", 1, "", "", "", "", "", "", "", "", "", ""));
		clickType("part");
		click(path(L1));
		// The wait ends only when the 名称 field is on screen, not merely found.
		JTextField name = Gui.waitFor(() -> {
			JTextField f = Gui.find(m, JTextField.class, "名称");
			return f.getVisibleRect().isEmpty() ? null : f;
		}, "context editor shown");
		Gui.onEdt(() -> name.setText("零部件界面"));
		Gui.click(m, "确定");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		click(path(L1, "操作区", TAB));
		Gui.onEdt(() -> Gui.find(m, JTextField.class, "名称").setText("基本"));
		Gui.click(m, "确定");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		click(path(L1, "操作区", TAB, "属性表"));
		Gui.onEdt(() -> {
			// The page-definition editor lists button B1 as the first child of its tree root.
			JTree buttons = Gui.find(right(), JTree.class, null);
			assertEquals("打印", buttons.getModel().getChild(buttons.getModel().getRoot(), 0).toString());
			Gui.find(m, VCIJTextField.class, null).setText("属性");
		});
		Gui.click(m, "确定");
		// This save shows no message, so the table is polled until the new name is stored.
		Gui.waitFor(() -> {
			try {
				return query("select plname from plpagedefination").equals("[[属性]]") ? true : null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "page definition saved");
		// Both earlier edits changed the existing rows instead of adding new ones.
		assertEquals("[[零部件界面, 基本]]", query("select l.plname, t.plname from plpagelayoutdefination l join pltabpage t on t.plpagedefinationoid = l.ploid"));
	}

	@Test
	public void deleteIsRefusedWhileANodeHoldsChildren() throws Exception {
		clickType("part");
		select(path(L1, "操作区", TAB));
		Gui.click(m, "删除");
		assertEquals("确定要删除记录吗？", yes());
		// The tab page still holds P1, so it is refused; once P1 is deleted the same delete
		// succeeds.
		assertEquals("包含子数据，不能删除!", Gui.answer(JOptionPane.OK_OPTION));
		select(path(L1, "操作区", TAB, "属性表"));
		Gui.click(m, "删除");
		yes();
		assertEquals("删除成功", Gui.answer(JOptionPane.OK_OPTION));
		select(path(L1, "操作区", TAB));
		Gui.click(m, "删除");
		yes();
		assertEquals("删除成功", Gui.answer(JOptionPane.OK_OPTION));
		assertEquals("[]", children(path(L1, "操作区")));
		// Both contexts remain after their last tab page is gone.
		assertEquals("[[L1], [L2]]", query("select ploid from plpagelayoutdefination order by ploid"));
	}

	@Test
	public void cascadeDeleteRemovesAContextWithAllItHolds() throws Exception {
		Tool.getService().savePLTabButton(new PLTabButton("B1", "P1", "", "", "新增", "tab", "", 1, "", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLCommandParameter(new PLCommandParameter("C1", "B1", "type", "part", "", "", "", "", ""));
		// F1 is a type-4 page definition directly under L1 with its own form button, so the
		// cascade must also reach records that are not below a tab page.
		Tool.getService().savePLPageDefination(new PLPageDefination("F1", "L1", 4, "", "表单", 1, ""));
		Tool.getService().savePLTabButton(new PLTabButton("B2", "F1", "", "", "打印", "form", "", 1, "", "", "", "", "", "", "", "", "", ""));
		clickType("part");
		select(path(L1));
		Gui.click(m, "级联删除");
		yes();
		assertEquals("删除成功", Gui.answer(JOptionPane.OK_OPTION));
		// Only smallctx remains, and no page definition, button or parameter is left, including F1
		// and B2.
		assertEquals("[[smallctx, , , , ]]", query(ALL));
		assertEquals("[[0, 0, 0]]", query("select (select count(*) from plpagedefination), (select count(*) from pltabbutton),"
				+ " (select count(*) from plcommandparameter)"));
		assertEquals("[" + L2 + "]", children(new TreePath(tree().getModel().getRoot())));
	}

	@Test
	public void clonesAContextIntoTheChosenType() throws Exception {
		clickType("part");
		Gui.click(m, "克隆");
		CloneDialog d = window(CloneDialog.class);
		Gui.click(d, "\u514B\u9686\u76EE\u6807");
		UICloneDestDialog dest = window(UICloneDestDialog.class);
		Gui.onEdt(() -> {
			JTree t = Gui.find(dest, JTree.class, null);
			for (int i = 0; i < t.getRowCount(); i++) {
				if (t.getPathForRow(i).getLastPathComponent().toString().equals("part")) {
					t.setSelectionRow(i);
				}
			}
		});
		Gui.click(dest, "确定");
		Gui.onEdt(() -> {
			VCIBaseTree t = Gui.find(d, VCIBaseTree.class, null);
			java.awt.Rectangle r = t.getRowBounds(1);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
		});
		Gui.click(d, "确定");
		// With no labels, path gives the root; the copy is in the same type's tree right after OK.
		assertEquals("[" + L1 + ", 零部件_copy(partctx_copy), " + L2 + "]", children(path()));
		assertEquals("[[partctx_copy, base, 属性表]]", query("select l.plcode, t.plcode, p.plname from plpagelayoutdefination l"
				+ " join pltabpage t on t.plpagedefinationoid = l.ploid join plpagedefination p on p.plpagecontextoid = t.ploid"
				+ " where l.ploid not in ('L1', 'L2')"));
	}

	/**
	 * Returns the first showing window of the given class; the lambda returns null while there is
	 * none.
	 */
	private static <T extends Window> T window(Class<T> type) {
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		}, type.getSimpleName());
	}

	private File export(String button, String file) {
		File f = new File(folder.getRoot(), file);
		Gui.click(m, button);
		JDialog d = Gui.dialog("导出UI上下文");
		Gui.onEdt(() -> Gui.find(d, JTextField.class, "导出文件").setText(f.getPath()));
		Gui.click(d, "导出");
		assertEquals("导出成功!", Gui.answer(JOptionPane.OK_OPTION));
		// The dialog is disposed after success so it cannot match a later dialog lookup.
		Gui.onEdt(d::dispose);
		return f;
	}

	/**
	 * 导入 opens the chooser and then reports success, for the type selected in the type tree or for
	 * none.
	 */
	private void importFile(File f) {
		Gui.click(m, "导入");
		Gui.chooseFile("打开", f);
		assertEquals("导入成功", Gui.answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void exportsTheSelectedTypeAndImportsItBack() throws Exception {
		String before = query(ALL);
		clickType("part");
		File f = export("导出", "part.xls");
		// Both part contexts are deleted so the import must recreate them, and ALL must read the
		// same as before.
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1", "L2" });
		importFile(f);
		assertEquals(before, query(ALL));
		assertEquals("[" + L1 + ", " + L2 + "]", children(path()));
	}

	@Test
	public void exportsAllTypesAndImportsThemWithNoTypeChosen() throws Exception {
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L3", "文档", "docctx", "document", 0, 1, 0, "admin", "admin"));
		String before = query(ALL);
		File f = export("全部导出", "all.xls");
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1", "L2", "L3" });
		// Clicking the type tree's root leaves no type chosen, the case in which the all-types
		// file is imported.
		clickType("业务类型树");
		importFile(f);
		assertEquals(before, query(ALL));
	}

	@Test
	public void theContextEditorOpensTheDesignerOfEachShownArea() throws Exception {
		clickType("part");
		click(path(L1));
		// For L1 the 控制区设计 button is disabled, while the two other designers open.
		Gui.onEdt(() -> assertFalse(Gui.find(m, javax.swing.JButton.class, "控制区设计").isEnabled()));
		Gui.click(m, "导航区设计");
		NavigationDialog n = window(NavigationDialog.class);
		Gui.onEdt(n::dispose);
		Gui.click(m, "操作区设计");
		TabMainDiaolg d = window(TabMainDiaolg.class);
		// A two-slot array lets the lambda fill in the second table, since a lambda cannot assign
		// a local variable.
		JTable[] tables = { Gui.find(d, JTable.class, null), null };
		Gui.onEdt(() -> {
			tables[1] = Gui.find((java.awt.Container) Gui.find(d, javax.swing.JSplitPane.class, null).getBottomComponent(), JTable.class, null);
			assertEquals("基本信息", tables[0].getValueAt(0, 1));
			tables[0].setRowSelectionInterval(0, 0);
			// Clicking the first tab-page row fills the bottom table with that page's page
			// definitions.
			tables[0].dispatchEvent(new MouseEvent(tables[0], MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			assertEquals("属性表", tables[1].getValueAt(0, 1));
		});
		Gui.onEdt(d::dispose);
	}

	@Test
	public void checkedMistakesShowTheirMessage() throws Exception {
		// The checks run before any type is picked: empty search, unknown type, no type for 创建 and
		// 导出, and no node for both deletes.
		Gui.click(m, "定位");
		assertEquals("请输入业务类型", Gui.answer(JOptionPane.OK_OPTION));
		Gui.onEdt(() -> Gui.find(m, JTextField.class, null).setText("nosuch"));
		Gui.click(m, "定位");
		assertEquals("{ nosuch }业务类型不存在", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(m, "创建");
		assertEquals("请选择业务类型!", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(m, "导出");
		assertEquals("请选择一个类型！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(m, "删除");
		assertEquals("请选择节点！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(m, "级联删除");
		assertEquals("请选择节点！", Gui.answer(JOptionPane.OK_OPTION));
		clickType("part");
		Gui.click(m, "创建");
		// With a type chosen, 创建 needs a parent that can hold children; a page definition is
		// refused as parent, and the 操作区 node cannot be deleted.
		assertEquals("请选择根节点！", Gui.answer(JOptionPane.OK_OPTION));
		select(path(L1, "操作区", TAB, "属性表"));
		Gui.click(m, "创建");
		assertEquals("请选择上级节点创建！", Gui.answer(JOptionPane.OK_OPTION));
		select(path(L1, "操作区"));
		Gui.click(m, "删除");
		yes();
		assertEquals("不能删除此节点！", Gui.answer(JOptionPane.OK_OPTION));
		select(path(L1));
		Gui.click(m, "删除");
		yes();
		assertEquals("包含子数据，不能删除!", Gui.answer(JOptionPane.OK_OPTION));
		// None of the refused actions removed a record: two contexts, one tab page and one page
		// definition remain.
		assertEquals("[[2, 1, 1]]", query("select (select count(*) from plpagelayoutdefination), (select count(*) from pltabpage),"
				+ " (select count(*) from plpagedefination)"));
	}

	/** This package's form dialog of a context, opened as a context editor opens it. */
	@Test
	public void aFormThatFailsToSaveIsShownAndTheDialogStaysOpen() throws Exception {
		// FormDialog is opened directly on the first context returned for part.
		PLPageLayoutDefination pld = Tool.getService().getPLPageLayoutDefinationsByRelatedType("part")[0];
		Gui.later(() -> new FormDialog(pld, "part"));
		JDialog form = Gui.dialog("form设计窗口");
		// With the page-definition table renamed the save fails, and the dialog must still be
		// showing after the message.
		Database.update("alter table plpagedefination rename to plpagedefination_gone");
		Gui.click(form, "保存");
		assertEquals("保存失败：", Gui.answer(JOptionPane.OK_OPTION).substring(0, 5));
		Gui.onEdt(() -> assertTrue(form.isShowing()));
	}
}
