/*
 * Checks VCIGrandUIDialog, opened on context L1 of type part, which holds tab page T1, page
 * definition P1 and the buttons B1 and B2. The dialog lists these in a check-box tree. The first
 * test ticks rows for one role, saves them, checks the pluiright rows and then switches roles to
 * see the ticks reloaded. The second test saves with no role chosen. The helpers act on the event
 * thread: role picks a list index, check clicks a row's box, and checked and rows read the tree
 * back as text.
 */
package plm.portal.UI.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmClient;

/** The context list's 授权 opens the dialog on the selected contexts, as below. */
public class VCIGrandUIDialogTest {
	/**
	 * Found once in setUp and shared by every helper.
	 */
	private JDialog d;
	private JTree tree;

	@Before
	public void setUp() throws Exception {
		Gui.start();
		PLPageLayoutDefination pld = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 0, "admin", "admin");
		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 1, "", "属性表", 1, ""));
		Tool.getService().savePLTabButton(new PLTabButton("B1", "P1", "", "", "新增", "tab", "", 1, "", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLTabButton(new PLTabButton("B2", "P1", "B1", "", "修改", "tab", "", 2, "", "", "", "", "", "", "", "", "", ""));
		PLPageLayoutDefination[] ctxs = { pld };
		BtmItem part = BtmClient.getService().getBtmItemByName("part");
		// The same one-element array is passed as both context arguments; the dialog is started
		// with Gui.later and found by its title.
		Gui.later(() -> new VCIGrandUIDialog(part, new FunctionObject(), ctxs, ctxs).setLocationAndSize());
		d = Gui.dialog("UI授权");
		tree = Gui.find(d, JTree.class, null);
	}

	private void role(int index) {
		// Index 2 is the role whose oid the save test queries, and index 0 is a role with nothing
		// saved.
		Gui.onEdt(() -> Gui.find(d, JList.class, null).setSelectedIndex(index));
	}

	/** Clicks the check box before the row. */
	private void check(int row) {
		Gui.onEdt(() -> {
			// The point 2 pixels inside the row's top-left corner falls on the check box at the
			// start of the row.
			Rectangle r = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
		});
	}

	/** The rows whose check box is ticked, with their labels. */
	private String checked() {
		StringBuilder sb = new StringBuilder();
		Gui.onEdt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				// The renderer is asked for each row's component, and its first child is read as
				// the check box, so the ticks come from what is painted for the current role.
				Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(row).getLastPathComponent(), false, true, false, row, false);
				if (((JCheckBox) ((Container) c).getComponent(0)).isSelected()) {
					sb.append(tree.getPathForRow(row).getLastPathComponent()).append(';');
				}
			}
		});
		return sb.toString();
	}

	@Test
	public void savesWhatTheRoleMaySeeAndShowsItWhenTheRoleIsChosenAgain() throws Exception {
		// Rows: the root, the context, the tab page, the page definition and the two buttons; so
		// row 1 is L1, row 2 is T1 and row 5 is B2.
		assertEquals("UI上下文 零部件(partctx) 基本信息(base) 属性表 新增 修改", rows());
		role(2);
		check(1);
		check(2);
		check(5);
		Gui.click(d, "保存");
		assertEquals("保存成功！", Gui.answer(JOptionPane.OK_OPTION));
		// Rows 1, 2 and 5 are saved as L1, T1 and B2, listed in uioid order.
		assertEquals("[[B2], [L1], [T1]]", Arrays.deepToString(Database.query("select uioid from pluiright"
				+ " where roleoid = 'R0000000-0000-4000-8000-000000000002' order by uioid")));
		role(0);
		// Role 0 shows nothing ticked, so the ticks belong to each role and are reloaded when the
		// role changes.
		assertEquals("", checked());
		role(2);
		assertEquals("零部件(partctx);基本信息(base);修改;", checked());
	}

	private String rows() {
		StringBuilder sb = new StringBuilder();
		Gui.onEdt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				sb.append(row == 0 ? "" : " ").append(tree.getPathForRow(row).getLastPathComponent());
			}
		});
		return sb.toString();
	}

	@Test
	public void savingWithoutARoleIsRefused() throws Exception {
		check(1);
		Gui.click(d, "保存");
		assertEquals("请选择角色！", Gui.answer(JOptionPane.OK_OPTION));
		// The refusal saves nothing.
		assertEquals("0", Database.query("select count(*) from pluiright")[0][0]);
	}
}
