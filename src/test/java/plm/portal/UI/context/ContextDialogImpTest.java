/*
 * Drives, through the Swing UI, the dialog that ContextDialogImp opens for one area of a stored
 * context. setUp stores layout L1 with one tab page T1. The test adds a tab page, creates a page
 * definition in it, edits it, opens and leaves the button designer, and then deletes both again.
 * The helpers act on the event thread through Gui and poll for windows, questions and row counts,
 * because the dialog runs on its own and updates later.
 */
package plm.portal.UI.context;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.vci.base.ui.swing.components.VCIJIntegerTextField;
import com.vci.base.ui.swing.components.VCIJTextArea;
import com.vci.base.ui.swing.components.VCIJTextField;

import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.UI.TabMainDiaolg;
import plm.portal.UI.v3.comptdesign.compt.CustomComptPanel;
import plm.portal.utility.Tool;
import plm.server.Database;

/** Another part of the product picks a context and asks this plug-in for the dialog of one of its areas, as below. */
public class ContextDialogImpTest {
	/**
	 * Shared by setUp, which stores it, and the test, which hands it to contextDialog; its oid L1
	 * is the parent that T1 names.
	 */
	private PLPageLayoutDefination pld = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 0, 1, 0, "admin", "admin");

	@Before
	public void setUp() throws Exception {
		Gui.start();
		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
	}

	/**
	 * The row is selected first and then a single MOUSE_CLICKED at (5,5) is dispatched, so the
	 * table sees both a selection and a click on it; both happen on the event thread.
	 */
	private static void clickRow(JTable t, int row) {
		Gui.onEdt(() -> {
			t.setRowSelectionInterval(row, row);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
	}

	private static void rows(JTable t, int n) {
		// The supplier yields null while the count differs, so the wait goes on until exactly n
		// rows are shown; the text "n rows" labels the wait.
		Gui.waitFor(() -> t.getRowCount() == n ? true : null, n + " rows");
	}

	/** Answers the Yes/No question with Yes and returns its message. */
	private static String yes() {
		// Each showing JDialog is checked for a JOptionPane as the first child of its content
		// pane; the first one found is the pending question.
		JOptionPane p = Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : null;
				if (c instanceof JOptionPane) {
					return (JOptionPane) c;
				}
			}
			return null;
		}, "question");
		// The message is read before the value is set, because setting the value answers and ends
		// the question.
		String message = String.valueOf(p.getMessage());
		Gui.onEdt(() -> p.setValue("Yes"));
		return message;
	}

	/**
	 * Serves both 新建 and 修改: it types the name and number 1, switches to the custom template,
	 * gives plm.custom.DocPanel as its class and confirms.
	 */
	private static void design(String name) {
		JDialog p = Gui.dialog("页面设计窗口");
		Gui.onEdt(() -> {
			Gui.find(p, VCIJTextField.class, null).setText(name);
			Gui.find(p, VCIJIntegerTextField.class, null).setText("1");
		});
		Gui.click(p, "Custom(自定义模板)");
		Gui.onEdt(() -> Gui.find(Gui.find(p, CustomComptPanel.class, null), VCIJTextArea.class, null).setText("plm.custom.DocPanel"));
		Gui.click(p, "确定");
	}

	@Test
	public void editsTheTabPagesAndPageDefinitionsOfOneAreaOfTheContext() throws Exception {
		// Started with Gui.later, so the test goes on at once and finds the dialog by polling the
		// open windows for a showing TabMainDiaolg.
		Gui.later(() -> new ContextDialogImp().contextDialog(pld, "part", 3));
		TabMainDiaolg d = Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof TabMainDiaolg && w.isShowing()) {
					return (TabMainDiaolg) w;
				}
			}
			return null;
		}, "tab page dialog");
		JSplitPane split = Gui.find(d, JSplitPane.class, null);
		// The top half of the split pane holds the tab-page list and the bottom half the
		// page-definition list; buttons and tables are looked up only within one half, so the two
		// 删除 buttons are told apart.
		Container tabs = (Container) split.getTopComponent(), pages = (Container) split.getBottomComponent();
		JTable tabTable = Gui.find(tabs, JTable.class, null), pageTable = Gui.find(pages, JTable.class, null);
		Gui.click(tabs, "增加");
		JDialog t = Gui.dialog("添加页签");
		Gui.onEdt(() -> {
			Gui.find(t, JTextField.class, "编码").setText("docs");
			Gui.find(t, JTextField.class, "名称").setText("文档");
		});
		Gui.click(t, "确定");
		// Two rows, T1 and the new tab page; row 1 is then taken to be the new one.
		rows(tabTable, 2);
		clickRow(tabTable, 1);
		Gui.click(pages, "新建");
		design("文档列表");
		rows(pageTable, 1);
		clickRow(pageTable, 0);
		Gui.click(pages, "修改");
		design("相关文档");
		// The edit counts as saved once column 1 of the only page row shows the new name.
		Gui.waitFor(() -> "相关文档".equals(pageTable.getValueAt(0, 1)) ? true : null, "edited page definition");
		clickRow(pageTable, 0);
		Gui.click(pages, "按钮设计");
		Gui.click(Gui.dialog("按钮设计"), "退出");

		clickRow(pageTable, 0);
		Gui.click(pages, "删除");
		// The question quotes the name of the selected page definition, here the edited one.
		assertEquals("确认是否删除\"相关文档\"", yes());
		rows(pageTable, 0);
		clickRow(tabTable, 1);
		Gui.click(tabs, "删除");
		assertEquals("确认是否删除\"文档\"", yes());
		// Deleting a tab page also reports 删除成功, which is answered with OK.
		assertEquals("删除成功", Gui.answer(JOptionPane.OK_OPTION));
		rows(tabTable, 1);
		// The query gives one row per tab page, together with the count of all page definitions,
		// so [[T1, 0]] means only T1 is left and no page definition remains.
		assertEquals("[[T1, 0]]", Arrays.deepToString(Database.query("select ploid, (select count(*) from plpagedefination) from pltabpage")));
		Gui.onEdt(d::dispose);
	}
}
