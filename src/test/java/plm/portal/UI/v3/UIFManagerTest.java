/*
 * Puts UIFManager into the host frame and drives the UI-context module end to end. Choosing a type
 * in its tree fills the context table of ContextDataPanel, which pages, searches and refreshes.
 * Choosing a context rebuilds the region tabs, each holding a TabPagePanel for tab pages and a
 * TabPageComptPanel for the components of the chosen tab page. The tests cover adding, editing,
 * deleting, cloning, exporting and importing contexts, granting rights, working with tab pages and
 * components, and the messages for missing selections. The helpers find components by type under
 * main, read tables on the event thread and render SQL results as text for comparison.
 */
package plm.portal.UI.v3;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.NewNewUI.buttonmng.ButtonSettingDialog;
import plm.portal.UI.CloneDialog;
import plm.portal.UI.dialog.VCIGrandUIDialog;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.server.Database;

/** The UI-context module as the host shows it: the type tree, the context list, the regions, tab pages and components. */
public class UIFManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Built on the event thread in setUp; every lookup starts from it.
	 */
	private UIFManager main;

	/** part has L1 (导航区, 操作区; tab page T1 with the custom component P1) and L2 (控制区); the added type gear has G1. */
	@Before
	public void setUp() throws Throwable {
		Gui.start();
		// Inserted straight into plbtmtype, so the tree lists gear with its own context G1.
		Database.update("insert into plbtmtype(name, label, description) values('gear', '齿轮', '')");
		context("L1", "零部件", "partctx", "part", 1, 1, 0);
		context("L2", "零部件浏览", "partview", "part", 0, 0, 1);
		context("G1", "齿轮", "gearctx", "gear", 1, 0, 0);
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		PLDefination d = new PLDefination();
		d.setTemplateType("2");
		d.setControlPath("plm.custom.PartPanel");
		// The definition text is built from a PLDefination with template type 2 and a control
		// path; the component list shows it as 自定义模板(2).
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 0, Tool.getPLDefinationText(d), "属性", 1, ""));
		Gui.onEdt(() -> {
			main = new UIFManager(new FunctionObject());
			// The host frame is a static field, so its content pane is emptied before main is
			// added, and only this test's module is shown.
			LogonApplication.frame.getContentPane().removeAll();
			LogonApplication.frame.getContentPane().add(main);
			LogonApplication.frame.setSize(1200, 800);
			LogonApplication.frame.setVisible(true);
		});
	}

	private static void context(String oid, String name, String code, String type, int nav, int tab, int form) throws Exception {
		// The last three numbers are passed on as the region flags: 1,1,0 gives 导航区 and 操作区, and
		// 0,0,1 gives 控制区.
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination(oid, name, code, type, nav, tab, form, "admin", "admin"));
	}

	/** Selects the type's row in the module's tree. */
	private void type(String label) {
		JTree tree = Gui.find(main, JTree.class, null);
		Gui.onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				// Tree rows are compared by their text, such as "part(零部件)".
				if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).equals(label)) {
					tree.setSelectionRow(i);
				}
			}
		});
	}

	private JTable contexts() {
		// The first table inside the context panel is the context list.
		return Gui.find(Gui.find(main, ContextDataPanel.class, null), JTable.class, null);
	}

	/** The values of a table column, read on the event thread. */
	private static List<Object> column(JTable t, int col) {
		List<Object> res = new ArrayList<Object>();
		// Filled on the event thread; the caller reads the list once onEdt returns.
		Gui.onEdt(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				res.add(t.getValueAt(i, col));
			}
		});
		return res;
	}

	/** Selects the rows, as the keyboard or a program does. */
	private static void select(JTable t, int first, int last) {
		Gui.onEdt(() -> t.setRowSelectionInterval(first, last));
	}

	private static void waitRows(JTable t, int col, String values) {
		// Compares the column's list text, such as "[partctx, partview]", and keeps polling until
		// it matches.
		Gui.waitFor(() -> values.equals(column(t, col).toString()) ? true : null, values);
	}

	private JTabbedPane regions() {
		return Gui.find(main, JTabbedPane.class, null);
	}

	private Container region(String title) {
		JTabbedPane t = regions();
		// indexOfTab gives -1 for a title that is not shown, and getComponentAt then throws, so
		// callers ask only for regions the chosen context has.
		return (Container) t.getComponentAt(t.indexOfTab(title));
	}

	private static TabPagePanel tabs(Container region) {
		return Gui.find(region, TabPagePanel.class, null);
	}

	private static TabPageComptPanel compts(Container region) {
		return Gui.find(region, TabPageComptPanel.class, null);
	}

	private static <T extends Window> T window(Class<T> type) {
		// Polls all windows for a showing instance of the class; its simple name labels the wait.
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		}, type.getSimpleName());
	}

	private static String rows(String sql) throws Exception {
		return Arrays.deepToString(Database.query(sql));
	}

	@Test
	public void choosingABusinessTypeShowsItsContexts() throws Exception {
		type("gear(齿轮)");
		// Column 2 holds the context names and column 3 the codes.
		waitRows(contexts(), 2, "[齿轮]");
		type("part(零部件)");
		waitRows(contexts(), 3, "[partctx, partview]");
		type("partstructure(零部件结构)");
		// partstructure leaves part's two contexts in the list.
		waitRows(contexts(), 3, "[partctx, partview]");
	}

	@Test
	public void searchesClearsRefreshesAndPagesTheContexts() throws Exception {
		// With L1 and L2 this makes 27 contexts for part; with 20 on a page, page two holds 7: c21
		// to c25, then partctx and partview, in code order.
		for (int i = 1; i <= 25; i++) {
			context("C" + i, "视图" + i, String.format("c%02d", i), "part", 0, 0, 1);
		}
		type("part(零部件)");
		JTable t = contexts();
		Gui.waitFor(() -> column(t, 3).size() == 20 ? true : null, "first page");
		Gui.click(main, "下一页");
		waitRows(t, 3, "[c21, c22, c23, c24, c25, partctx, partview]");
		JTextField name = Gui.find(main, JTextField.class, null);
		Gui.onEdt(() -> name.setText("零部件"));
		Gui.click(main, "查询");
		// 零部件 matches the names of both part contexts.
		waitRows(t, 2, "[零部件, 零部件浏览]");
		Gui.click(main, "清空");
		Gui.waitFor(() -> column(t, 3).size() == 20 && "".equals(name.getText()) ? true : null, "cleared search");
		Gui.onEdt(() -> name.setText("视图2"));
		Gui.click(main, "查询");
		// 视图2 matches 视图2 and 视图20 to 视图25, seven rows that fit one page.
		waitRows(t, 3, "[c02, c20, c21, c22, c23, c24, c25]");
		context("C26", "视图26", "c26", "part", 0, 0, 1);
		// The refresh keeps the search text, so c26, stored after the search, appears because 视图26
		// matches too.
		Gui.click(main, "刷新");
		waitRows(t, 3, "[c02, c20, c21, c22, c23, c24, c25, c26]");
	}

	private String regionTitles() {
		StringBuilder sb = new StringBuilder();
		Gui.onEdt(() -> {
			for (int i = 0; i < regions().getTabCount(); i++) {
				sb.append(regions().getTitleAt(i)).append(' ');
			}
		});
		return sb.toString();
	}

	@Test
	public void aChosenContextShowsItsRegionsAndTakesNewAndPastedTabPages() throws Exception {
		type("part(零部件)");
		select(contexts(), 0, 0);
		// Only the regions whose flags are set on L1 appear as tabs.
		assertEquals("导航区 操作区 ", regionTitles());
		TabPagePanel opt = tabs(region("操作区"));
		waitRows(opt.getTablePanel().getTable(), 2, "[base]");
		select(opt.getTablePanel().getTable(), 0, 0);
		Gui.click(opt, "复制");
		select(contexts(), 1, 1);
		// Choosing L2 replaces the tabs with its single 控制区.
		assertEquals("控制区 ", regionTitles());
		TabPagePanel ctl = tabs(region("控制区"));
		Gui.click(ctl, "添加");
		JDialog d = Gui.dialog("添加页签");
		Gui.onEdt(() -> {
			Gui.find(d, JTextField.class, "编码").setText("view");
			Gui.find(d, JTextField.class, "名称").setText("浏览");
		});
		Gui.click(d, "确定");
		waitRows(ctl.getTablePanel().getTable(), 2, "[view]");
		Gui.click(ctl, "粘贴");
		// The pasted copy of T1 comes after view.
		waitRows(ctl.getTablePanel().getTable(), 2, "[view, base]");
		// The copy belongs to L2 with area 2, that of 控制区, and keeps its component 属性; view has
		// none, so the left join gives it an empty name.
		assertEquals("[[L1, 3, base, 属性], [L2, 2, base, 属性], [L2, 2, view, ]]", rows("select t.plpagedefinationoid, t.plareatype,"
				+ " t.plcode, p.plname from pltabpage t left join plpagedefination p on p.plpagecontextoid = t.ploid order by 1, 3"));
	}
	@Test
	public void addsAndEditsAContextFromTheList() throws Exception {
		type("part(零部件)");
		Gui.click(main, "添加");
		JDialog d = Gui.dialog("添加UI上下文");
		Gui.onEdt(() -> {
			Gui.find(d, JTextField.class, "名称").setText("零部件主界面");
			Gui.find(d, JTextField.class, "UI上下文").setText("partmain");
		});
		Gui.click(d, "确定");
		// The list is in code order: partctx, partmain, partview.
		waitRows(contexts(), 2, "[零部件, 零部件主界面, 零部件浏览]");
		select(contexts(), 1, 1);
		Gui.click(main, "修改");
		JDialog e = Gui.dialog("修改UI上下文");
		Gui.onEdt(() -> Gui.find(e, JTextField.class, "名称").setText("主界面"));
		Gui.click(e, "确定");
		waitRows(contexts(), 2, "[零部件, 主界面, 零部件浏览]");
	}

	@Test
	public void deletesTheChosenContextWithAllItHolds() throws Exception {
		type("part(零部件)");
		select(contexts(), 0, 0);
		Gui.click(main, "删除");
		assertEquals("确定要删除选中的数据吗？", Gui.answer(JOptionPane.OK_OPTION));
		waitRows(contexts(), 3, "[partview]");
		// L2 and G1 remain; T1 and P1 went with L1.
		assertEquals("[[2, 0, 0]]", rows("select (select count(*) from plpagelayoutdefination), (select count(*) from pltabpage),"
				+ " (select count(*) from plpagedefination) from dual"));
	}

	@Test
	public void clonesTheChosenContext() throws Exception {
		type("part(零部件)");
		select(contexts(), 0, 0);
		Gui.click(main, "克隆");
		Gui.click(window(CloneDialog.class), "确定");
		// The clone's code gets the suffix _copy(0), and its tab page and component are
		// duplicated.
		waitRows(contexts(), 3, "[partctx, partctx_copy(0), partview]");
		assertEquals("[[base, 属性], [base, 属性]]", rows("select t.plcode, p.plname from pltabpage t join plpagedefination p on p.plpagecontextoid = t.ploid"));
	}

	@Test
	public void exportsTheChosenContextsAndImportsThemBack() throws Exception {
		type("part(零部件)");
		// Rows 0 and 1 select both part contexts for export.
		select(contexts(), 0, 1);
		Gui.click(main, "导出");
		JDialog d = Gui.dialog("导出UI上下文");
		File f = new File(folder.getRoot(), "ui");
		Gui.onEdt(() -> Gui.find(d, JTextField.class, "导出文件").setText(f.getPath()));
		Gui.click(d, "导出");
		assertEquals("导出成功!", Gui.answer(JOptionPane.OK_OPTION));
		// Both are deleted through the service with everything they hold, so the import must bring
		// them back.
		Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(new String[] { "L1", "L2" });
		Gui.click(main, "导入");
		// The file opened is the export path with .xls added.
		Gui.chooseFile("打开", new File(f.getPath() + ".xls"));
		assertEquals("导入成功!", Gui.answer(JOptionPane.OK_OPTION));
		waitRows(contexts(), 3, "[partctx, partview]");
		// Only L1 had a tab page and a component, so the join yields one row.
		assertEquals("[[partctx, base, 属性]]", rows("select l.plcode, t.plcode, p.plname from plpagelayoutdefination l"
				+ " join pltabpage t on t.plpagedefinationoid = l.ploid join plpagedefination p on p.plpagecontextoid = t.ploid"));
	}

	@Test
	public void grantsRightsOnTheChosenContexts() throws Exception {
		type("part(零部件)");
		select(contexts(), 0, 0);
		Gui.click(main, "授权");
		JTree tree = Gui.find(window(VCIGrandUIDialog.class), JTree.class, null);
		// The root, the context, its tab page and its component.
		Gui.waitFor(() -> tree.getRowCount() == 4 ? true : null, "context, tab page and component");
		Gui.onEdt(() -> assertEquals("零部件(partctx)", String.valueOf(tree.getPathForRow(1).getLastPathComponent())));
	}

	@Test
	public void designsDeletesCopiesAndPastesTheComponentsOfATabPage() throws Exception {
		// Gives L2 a tab page in area 2, so 控制区 has one to select for the paste.
		Tool.getService().savePLTabPage(new PLTabPage("T2", "L2", "浏览", "view", 1, 1, 2, "", "", "", "", "", "", "admin", "admin"));
		type("part(零部件)");
		select(contexts(), 0, 0);
		Container opt = region("操作区");
		select(tabs(opt).getTablePanel().getTable(), 0, 0);
		JTable t = compts(opt).getTablePanel().getTable();
		// Column 3 shows the template label with its type number.
		waitRows(t, 3, "[自定义模板(2)]");
		select(t, 0, 0);
		Gui.click(compts(opt), "修改");
		JDialog d = Gui.dialog("页面设计窗口");
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("属性页"));
		Gui.click(d, "确定");
		// Column 2 shows the component name.
		waitRows(t, 2, "[属性页]");
		select(t, 0, 0);
		Gui.click(compts(opt), "按钮设计");
		Gui.click(window(ButtonSettingDialog.class), "退出");
		select(t, 0, 0);
		Gui.click(compts(opt), "复制");

		select(contexts(), 1, 1);
		Container ctl = region("控制区");
		select(tabs(ctl).getTablePanel().getTable(), 0, 0);
		JTable t2 = compts(ctl).getTablePanel().getTable();
		Gui.click(compts(ctl), "粘贴");
		waitRows(t2, 2, "[属性页]");
		select(t2, 0, 0);
		Gui.click(compts(ctl), "删除");
		assertEquals("确定要删除选中的数据吗？", Gui.answer(JOptionPane.OK_OPTION));
		waitRows(t2, 2, "[]");
		// Only T1's renamed component remains; the copy pasted into T2 was deleted again.
		assertEquals("[[T1, 属性页]]", rows("select plpagecontextoid, plname from plpagedefination"));
	}

	@Test
	public void checkedMistakesShowTheirMessage() throws Exception {
		type("part(零部件)");
		Gui.click(main, "修改");
		// 修改 with no context selected.
		assertEquals("请选择要操作的数据！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(region("导航区"), "添加");
		// A region cannot add a tab page before a context is chosen.
		assertEquals("请先选择UI上下文！", Gui.answer(JOptionPane.OK_OPTION));
		select(contexts(), 0, 1);
		Gui.click(main, "克隆");
		// Clone accepts exactly one selected context.
		assertEquals("此操作只能选择一条数据！", Gui.answer(JOptionPane.OK_OPTION));
		select(contexts(), 0, 0);
		Gui.click(region("操作区"), "按钮设计");
		assertEquals("请选择要操作的数据！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(compts(region("操作区")), "添加");
		// Adding a component needs a selected context and a selected tab page in its region.
		assertEquals("请先选择UI上下文及区域里的页签！", Gui.answer(JOptionPane.OK_OPTION));
	}
}
