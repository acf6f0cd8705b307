/*
 * Drives the navigator designer from the editor of L1. open clicks 导航区设计, waits for a
 * NavigationDialog and selects tab 0 or tab 1; each tab is a TreeSetPanel whose fields the helpers
 * find by label. The test saves both tabs, reopens tab 1 to check that its template was loaded,
 * changes it and saves again. It then decodes each page definition of L1 with
 * Tool.getPLDefination, so it compares show type, link type, display field, template and expanded
 * columns.
 */
package plm.portal.UI;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.vo.omd.btm.ui.BtmClient;

/** The context editor's 设计 button of the 导航区 opens the navigator's tree and tree-table settings. */
public class NavigationDialogTest {
	private JDialog context;

	@Before
	public void setUp() throws Exception {
		Gui.start();
		BtmItem part = BtmClient.getService().getBtmItemByName("part");
		PLPageLayoutDefination pld = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 0, 0, "admin", "admin");
		Tool.getService().savePLPageLayoutDefination(pld);
		// V1 is a document template, so tab 1 can offer 文档表格 once its show type is set to
		// document.
		Tool.getService().savePortalVI(new PortalVI("V1", "document", "文档表格", 0, 0, ""));
		Gui.later(() -> new UIContextDialog(part, true, pld));
		context = Gui.dialog("修改UI上下文");
	}

	private JDialog open(int tab) {
		Gui.click(context, "导航区设计");
		JDialog d = Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof NavigationDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			return null;
		}, "navigation dialog");
		Gui.onEdt(() -> Gui.find(d, JTabbedPane.class, null).setSelectedIndex(tab));
		return d;
	}

	/**
	 * Helpers act on whichever tab is selected, because they search inside the selected
	 * TreeSetPanel.
	 */
	private static TreeSetPanel panel(JDialog d) {
		return (TreeSetPanel) Gui.find(d, JTabbedPane.class, null).getSelectedComponent();
	}

	private static void text(JDialog d, String field, String text) {
		Gui.onEdt(() -> Gui.find(panel(d), JTextField.class, field).setText(text));
	}

	@SuppressWarnings("unchecked")
	private static JComboBox<String> combo(JDialog d, String field) {
		return Gui.find(panel(d), JComboBox.class, field);
	}

	@Test
	public void treeAndTreeTableSettingsAreSavedAsPageDefinitionsOfTheContext() throws Throwable {
		JDialog d = open(0);
		Gui.click(panel(d), "保存");
		// Saving without a value in 显示字段 is refused.
		assertEquals("显示字段不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		text(d, "显示字段", "name");
		// Index 1 of 关系类型 must be the first link type the service returns, as the final comparison
		// expects.
		Gui.onEdt(() -> combo(d, "关系类型").setSelectedIndex(1));
		Gui.click(panel(d), "保存");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.onEdt(() -> Gui.find(d, JTabbedPane.class, null).setSelectedIndex(1));
		Gui.onEdt(() -> combo(d, "显示类型").setSelectedItem("document"));
		text(d, "显示字段", "name");
		text(d, "扩展栏", "1");
		Gui.click(panel(d), "保存");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(panel(d), "关闭");
		Gui.waitFor(() -> d.isShowing() ? null : true, "closed");

		JDialog again = open(1);
		// Reopening on tab 1 shows the stored template, so the saved tree-table definition is read
		// back.
		Gui.onEdt(() -> assertEquals("文档表格", combo(again, "表格模板").getSelectedItem()));
		text(again, "显示字段", "code");
		Gui.click(panel(again), "保存");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		String saved = "";
		// Builds one entry for each page definition of L1, in the order the service returns them.
		for (PLPageDefination def : Tool.getService().getPLPageDefinationsByPageContextOId("L1")) {
			PLDefination p = Tool.getPLDefination(def.plDefination);
			saved += def.plType + " " + def.name + ": " + p.getShowType() + "/" + p.getLinkType() + "/" + p.getShowAbs() + "/" + p.getTemplateId() + "/" + p.getExpandCols() + "; ";
		}
		String link = LinkTypeStart.getService().getLinkTypes()[0].name;
		// Only two entries exist, so saving tab 1 again updated its definition; its display field
		// is now code, and it keeps document, 文档表格 and one expanded column, with no link type.
		assertEquals("5 导航树: part/" + link + "/name//; 3 导航树表: document//code/文档表格/1; ", saved);
	}
}
