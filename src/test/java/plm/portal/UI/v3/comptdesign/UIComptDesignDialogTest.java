/*
 * Tests the 页面设计窗口 dialog that the component list of tab page T1 opens with 添加 and 修改. setUp
 * stores L1 with tab page T1 and its table component P1, and four views for the popups to offer.
 * The tests fill the dialog for each template type, pick values from the popups, reopen a stored
 * component to edit it and its events, and trigger each checked message. Stored results are read
 * back with stored, which parses the definition text of a component found by name. The helpers
 * type into fields by label, open a field's popup, click a row in it and read its pager label.
 */
package plm.portal.UI.v3.comptdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.vci.base.ui.swing.components.VCIJIntegerTextField;
import com.vci.base.ui.swing.components.VCIJTextArea;
import com.vci.base.ui.swing.components.VCIJTextField;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.portal.UI.v3.TabPageComptPanel;
import plm.portal.UI.v3.comptdesign.compt.CustomComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.server.Database;

/** Components of a tab page, designed in the dialog that the tab page's component list opens with 添加 and 修改. */
public class UIComptDesignDialogTest {
	/**
	 * Shared by all tests; setUp binds it to T1 and builds it on the event thread.
	 */
	private TabPageComptPanel panel = new TabPageComptPanel();

	@Before
	public void setUp() throws Throwable {
		Gui.start();
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 0, 1, 0, "admin", "admin"));
		PLTabPage tab = new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin");
		Tool.getService().savePLTabPage(tab);
		// The views the fields resolve against: 零部件表格 and 零部件简表 serve as tables of part, 零部件表单 as
		// a form, and 关联文档表格 as a table of partdocument.
		Tool.getService().savePortalVI(new PortalVI("V1", "part", "零部件表格", 0, 0, ""));
		Tool.getService().savePortalVI(new PortalVI("V2", "part", "零部件表单", 1, 0, ""));
		Tool.getService().savePortalVI(new PortalVI("V3", "partdocument", "关联文档表格", 0, 1, ""));
		Tool.getService().savePortalVI(new PortalVI("V4", "part", "零部件简表", 0, 0, ""));
		// P1 is a table component (type 1) of part with view 零部件表格 and one event, click:a; the
		// edit test reads these back.
		PLDefination d = new PLDefination();
		d.setTemplateType("1");
		d.setSearchTarger("1");
		d.setShowType("part");
		d.setTemplateId("零部件表格");
		d.setNavigatorType("1");
		d.setEventKey("click");
		d.setEventValue("a");
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 0, Tool.getPLDefinationText(d), "属性表", 1, ""));
		Gui.onEdt(() -> {
			panel.setTabPage(tab);
			panel.buildUI();
		});
	}

	private JDialog open(String button) {
		Gui.click(panel, button);
		return Gui.dialog("页面设计窗口");
	}

	/** Sets the texts of the named fields; "名称" and "编号" are the dialog's own first two fields. */
	private static void type(Container c, String... namesAndTexts) {
		Gui.onEdt(() -> {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				// The first VCIJTextField and the first VCIJIntegerTextField found are taken as 名称
				// and 编号.
				JTextField f = "名称".equals(namesAndTexts[i]) ? Gui.find(c, VCIJTextField.class, null)
						: "编号".equals(namesAndTexts[i]) ? Gui.find(c, VCIJIntegerTextField.class, null)
								: Gui.find(c, JTextField.class, namesAndTexts[i]);
				f.setText(namesAndTexts[i + 1]);
			}
		});
	}

	private static void saveAndWait(JDialog d, TabPageComptPanel p, int rows) {
		Gui.click(d, "确定");
		// Waits both for the dialog to close and for the row count, so a save refused with a
		// message ends in a timed-out wait here.
		Gui.waitFor(() -> !d.isShowing() && p.getTablePanel().getTable().getRowCount() == rows ? true : null, rows + " rows");
	}

	private static PLDefination stored(String name) throws Throwable {
		// The name is a bind parameter; the first matching row is parsed back into a PLDefination.
		return Tool.getPLDefination(Database.query("select pldefination from plpagedefination where plname = ?", name)[0][0]);
	}

	private static BasePopupDialog popup(JDialog d, String field) {
		// A field's popup opens with the button named after the field plus 选择.
		Gui.click(d, field + "选择");
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof BasePopupDialog && w.isShowing()) {
					return (BasePopupDialog) w;
				}
			}
			return null;
		}, "popup of " + field);
	}

	/** Clicks the popup's row whose name is the value, and waits for the field to show it. */
	private static void pick(JDialog d, BasePopupDialog p, String field, String value) {
		JTable t = Gui.find(p, JTable.class, null);
		Gui.waitFor(() -> names(t).contains(value) ? true : null, value + " in popup");
		Gui.onEdt(() -> {
			// The click goes to column 2 of the row whose name matches, the same column names
			// reads.
			Rectangle r = t.getCellRect(names(t).indexOf(value), 2, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
		});
		Gui.waitFor(() -> value.equals(Gui.find(d, JTextField.class, field).getText()) ? true : null, value + " in " + field);
	}

	private static List<Object> names(JTable t) {
		List<Object> res = new ArrayList<Object>();
		for (int i = 0; i < t.getRowCount(); i++) {
			res.add(t.getValueAt(i, 2));
		}
		return res;
	}

	private static String pager(Container c) {
		// Depth-first search for the first JLabel starting with 第, the pager label such as "第 1/1
		// 页，共 2 条"; null when there is none.
		for (Component x : c.getComponents()) {
			String s = x instanceof JLabel && ((JLabel) x).getText().startsWith("第") ? ((JLabel) x).getText()
					: x instanceof Container ? pager((Container) x) : null;
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	private static void ok(JDialog d, String message) {
		Gui.click(d, "确定");
		assertEquals(message, Gui.answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void picksEachFieldOfATableComponentFromItsPopup() throws Throwable {
		JDialog d = open("添加");
		type(d, "名称", "相关文档", "编号", "2");
		pick(d, popup(d, "业务类型"), "业务类型", "part");
		Gui.click(d, "关联对象属性");
		BasePopupDialog links = popup(d, "链接类型");
		// Unfiltered, part has two link types; typing doc into the field narrows the popup to one.
		Gui.waitFor(() -> "第 1/1 页，共 2 条".equals(pager(links)) ? true : null, "both link types of part");
		type(d, "链接类型", "doc");
		Gui.waitFor(() -> "第 1/1 页，共 1 条".equals(pager(links)) ? true : null, "link types named like doc");
		pick(d, links, "链接类型", "partdocument");
		pick(d, popup(d, "关联表格"), "关联表格", "关联文档表格");
		pick(d, popup(d, "关联查询模板"), "关联查询模板", "partdocument_all");
		Gui.click(d, "关联表格编辑");
		JDialog designer = Gui.dialog("表格设计");
		Gui.onEdt(() -> assertEquals("关联文档表格", Gui.find(designer, JTextField.class, null).getText()));
		Gui.onEdt(designer::dispose);
		saveAndWait(d, panel, 2);

		PLDefination s = stored("相关文档");
		// Choosing 关联对象属性 stores search target 2, and the link type, table and query template
		// follow the picks.
		assertEquals(Arrays.asList("1", "2", "part", "partdocument", "关联文档表格", "partdocument_all", "1"), Arrays.asList(s.getTemplateType(),
				s.getSearchTarger(), s.getShowType(), s.getLinkType(), s.getTemplateId(), s.getQueryTemplateName(), s.getNavigatorType()));
		// Row 1 is the new component; column 3 shows its type and column 4 its search target.
		Gui.onEdt(() -> assertEquals("表格(1) 关联对象属性", panel.getTablePanel().getTable().getValueAt(1, 3) + " "
				+ panel.getTablePanel().getTable().getValueAt(1, 4)));
	}

	@Test
	public void designsTheOtherTypesOfComponent() throws Throwable {
		JDialog c = open("添加");
		type(c, "名称", "定制", "编号", "2");
		Gui.click(c, "Custom(自定义模板)");
		Gui.onEdt(() -> Gui.find(Gui.find(c, CustomComptPanel.class, null), VCIJTextArea.class, null).setText("plm.custom.PartPanel"));
		saveAndWait(c, panel, 2);
		// The custom template is stored as type 2 with its class in the control path.
		assertEquals("2 plm.custom.PartPanel", stored("定制").getTemplateType() + " " + stored("定制").getControlPath());

		JDialog d = open("添加");
		type(d, "名称", "结构树表", "编号", "3");
		Gui.click(d, "TreeTable(树表)");
		type(d, "业务类型", "part", "表格", "零部件表格", "展开列", "name");
		Gui.click(d, "全部展开");
		saveAndWait(d, panel, 3);
		PLDefination s = stored("结构树表");
		// 全部展开 is stored as expand mode 2.
		assertEquals("3 1 part 零部件表格 name 2", String.join(" ", s.getTemplateType(), s.getSearchTarger(), s.getShowType(),
				s.getTemplateId(), s.getExpandCols(), s.getExpandMode()));

		d = open("添加");
		type(d, "名称", "属性表单", "编号", "4");
		Gui.click(d, "Form(表单)");
		type(d, "业务类型", "part", "表单", "零部件表单");
		saveAndWait(d, panel, 4);
		s = stored("属性表单");
		assertEquals("4 1 part 零部件表单", String.join(" ", s.getTemplateType(), s.getSearchTarger(), s.getShowType(), s.getTemplateId()));

		d = open("添加");
		type(d, "名称", "结构树", "编号", "5");
		Gui.click(d, "Tree(树)");
		type(d, "业务类型", "part", "链接类型", "partstructure", "查询模板", "part_all", "根节点内容", "零部件", "显示字段", "{id}{name}",
				"分隔符", " - ");
		saveAndWait(d, panel, 5);
		s = stored("结构树");
		// A tree keeps expand mode 1, and the separator is stored with its spaces.
		assertEquals("5|part|partstructure|part_all|零部件|{id}{name}| - |1", String.join("|", s.getTemplateType(), s.getShowType(),
				s.getLinkType(), s.getQueryTemplateName(), s.getRootContent(), s.getShowAbs(), s.getSeparator(), s.getExpandMode()));
		// The helper's second argument is a row, so this reads column 3 of all five rows.
		Gui.onEdt(() -> assertEquals("[表格(1), 自定义模板(2), 树表(3), 表单(4), 树(5)]", Arrays.toString(new Object[] {
				column(panel, 0), column(panel, 1), column(panel, 2), column(panel, 3), column(panel, 4) })));
	}

	private static Object column(TabPageComptPanel p, int row) {
		return p.getTablePanel().getTable().getValueAt(row, 3);
	}

	@Test
	public void editsAStoredComponentWithItsShowTypeAndEvents() throws Throwable {
		Gui.onEdt(() -> panel.getTablePanel().getTable().setRowSelectionInterval(0, 0));
		JDialog d = open("修改");
		JList<?> events = Gui.find(d, JList.class, null);
		Gui.onEdt(() -> {
			assertEquals("零部件表格", Gui.find(d, JTextField.class, "表格").getText());
			assertEquals("[click:a]", Arrays.toString(((DefaultListModel<?>) events.getModel()).toArray()));
		});
		type(d, "名称", "零部件列表", "表格", "零部件简表", "事件名", "dblclick", "事件值", "open:plm.Part");
		// 显示角色 changes the navigator type from 1 to 2.
		Gui.click(d, "显示角色");
		Gui.click(d, "添加事件");
		// Index 0 is the stored click:a, so deleting it leaves only the event just added.
		Gui.onEdt(() -> events.setSelectedIndex(0));
		Gui.click(d, "删除事件");
		saveAndWait(d, panel, 1);
		PLDefination s = stored("零部件列表");
		assertEquals("零部件简表 2 dblclick open:plm.Part", String.join(" ", s.getTemplateId(), s.getNavigatorType(), s.getEventKey(),
				s.getEventValue()));

		Gui.onEdt(() -> panel.getTablePanel().getTable().setRowSelectionInterval(0, 0));
		JDialog e = open("修改");
		Gui.onEdt(() -> {
			// Reopening shows the stored state: 显示角色 ticked and only the new event listed.
			assertTrue(Gui.find(e, AbstractButton.class, "显示角色").isSelected());
			assertEquals("[dblclick:open:plm.Part]", Arrays.toString(((DefaultListModel<?>) Gui.find(e, JList.class, null)
					.getModel()).toArray()));
		});
		Gui.click(e, "取消");
	}

	@Test
	public void checkedMistakesShowTheirMessage() throws Throwable {
		JDialog d = open("添加");
		type(d, "名称", "  ", "编号", "2");
		// The checks run in this order: a blank name, a name P1 already has, then number 1, which
		// P1 holds.
		ok(d, "名称 不能为空！");
		type(d, "名称", "属性表");
		ok(d, "名称 已经存在！");
		type(d, "名称", "文档表", "编号", "1");
		ok(d, "编号 已经存在！");
		type(d, "编号", "2");
		ok(d, "业务类型 不能为空！");
		type(d, "业务类型", "nosuch");
		ok(d, "业务类型 nosuch 无效！");
		type(d, "业务类型", "part", "表格", "nosuch");
		ok(d, "表格 nosuch 无效！");
		type(d, "表格", "零部件表格", "查询模板", "document_all");
		// document_all is no query template of part.
		ok(d, "查询模板 document_all 无效！");
		Gui.click(d, "关联对象属性");
		type(d, "链接类型", "nosuch");
		ok(d, "链接类型 nosuch 无效！");
		Gui.click(d, "Tree(树)");
		type(d, "业务类型", "part", "链接类型", "nosuch");
		ok(d, "链接类型 nosuch 无效！");
		type(d, "链接类型", "");
		// With the link type cleared, the tree asks for its display field next.
		ok(d, "显示字段 不能为空！");
		Gui.click(d, "链接类型编辑");
		// The link-type edit button only shows a message.
		assertEquals("敬请期待！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "TreeTable(树表)");
		type(d, "业务类型", "part", "表格", "零部件表格");
		ok(d, "展开列 不能为空！");
		Gui.click(d, "Custom(自定义模板)");
		ok(d, "控制路径 不能为空！");
		Gui.click(d, "添加事件");
		assertEquals("事件名和事件值都不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		type(d, "事件名", "click", "事件值", "a;b");
		Gui.click(d, "添加事件");
		// The event value a;b contains ";", which is refused.
		assertEquals("事件名不能含有“:”“,”“;”，事件值不能含有“,”“;”！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "删除事件");
		assertEquals("请选择要操作的数据！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "取消");
		// Nothing was saved, so P1 is still the only component.
		assertEquals("1", Database.query("select count(*) from plpagedefination")[0][0]);
	}
}
