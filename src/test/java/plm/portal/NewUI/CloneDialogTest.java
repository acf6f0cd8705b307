/*
 * Tests CloneDialog, which copies UI contexts of one business type into a type chosen in
 * UICloneDestDialog, together with their tab pages, page definitions, buttons and command
 * parameters. setUp saves one part context with one record at each level. typeTree builds the type
 * tree that the dialog opens on, and checked opens the dialog and ticks rows by dispatching mouse
 * clicks. The tests check the copied rows with SQL, the messages shown for an empty selection, and
 * that a failed save leaves every table's row count unchanged.
 */
package plm.portal.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeNode;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.platformPortal.UICloneDestDialog;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.common.BtmProvider;

/** The module's 克隆 opens the dialog on its type tree with a type selected, as below. */
public class CloneDialogTest {
	@Before
	public void setUp() throws Exception {
		Gui.start();
		// The chain L1, T1, P1, B1, C1 links each record to its parent through the second
		// constructor argument, and the joins in the assertions follow the same links.
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 0, "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 1, "", "属性表", 1, ""));
		Tool.getService().savePLTabButton(new PLTabButton("B1", "P1", "", "", "新增", "tab", "", 1, "", "", "", "", "", "", "", "", "", ""));
		Tool.getService().savePLCommandParameter(new PLCommandParameter("C1", "B1", "type", "part", "", "", "", "", ""));
	}

	/** The module's type tree: a root holding "root" and one node per type holding the type. */
	static JTree typeTree(String selected) {
		VCIBaseTreeNode root = new VCIBaseTreeNode("业务类型树", "root");
		JTree tree = new JTree(root);
		for (BtmItem btm : BtmProvider.getInstance().getAllBtmItems()) {
			VCIBaseTreeNode node = new VCIBaseTreeNode(btm.name, btm);
			root.add(node);
			// With null no name matches, so the tree has no selection; when two names match, the
			// last match stays selected because each setSelectionPath replaces the one before.
			if (btm.name.equals(selected)) {
				tree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
			}
		}
		return tree;
	}

	/**
	 * Returns the first showing window of the given class; the lambda returns null while there is
	 * none, the same not-yet value the callers' own waitFor conditions use.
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

	@Test
	public void clonesACheckedContextWithAllItHoldsIntoTheChosenType() throws Exception {
		Gui.later(() -> new CloneDialog(typeTree("part")).setVisible(true));
		CloneDialog d = window(CloneDialog.class);
		Gui.click(d, "确定");
		// OK with nothing ticked only shows this message, and the dialog stays open for the next
		// steps.
		assertEquals("请选择要克隆的节点！", Gui.answer(JOptionPane.OK_OPTION));
		// The escaped label is the button that opens UICloneDestDialog to pick the target type.
		Gui.click(d, "\u514B\u9686\u76EE\u6807");
		UICloneDestDialog dest = window(UICloneDestDialog.class);
		// Row 1 of the destination tree is the type the copy goes to, which the document column in
		// the result below reflects.
		Gui.onEdt(() -> Gui.find(dest, JTree.class, null).setSelectionRow(1));
		Gui.click(dest, "确定");
		Gui.onEdt(() -> {
			VCIBaseTree tree = Gui.find(d, VCIBaseTree.class, null);
			Rectangle r = tree.getRowBounds(1);
			// The tick is made by a MOUSE_CLICKED event two pixels inside row 1's bounds, so the
			// tree's own click handling runs as it does for a user.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
		});
		Gui.click(d, "确定");
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		// The copy takes the name and code with _copy appended and the destination type, and
		// carries over the tab page, page definition, button label and parameter value; the filter
		// on L1 leaves the source out.
		assertEquals("[[零部件_copy, partctx_copy, document, base, 属性表, 新增, part]]", Arrays.deepToString(Database.query(
				"select l.plname, l.plcode, l.plrelatedtype, t.plcode, p.plname, b.pllabel, c.plvalue"
						+ " from plpagelayoutdefination l join pltabpage t on t.plpagedefinationoid = l.ploid"
						+ " join plpagedefination p on p.plpagecontextoid = t.ploid join pltabbutton b on b.pltableoid = p.ploid"
						+ " join plcommandparameter c on c.plcommandoid = b.ploid where l.ploid <> 'L1'")));
	}

	/** Opens the dialog on part's contexts, expands its tree and checks these rows in this order. */
	private static CloneDialog checked(int... rows) {
		Gui.later(() -> new CloneDialog(typeTree("part")).setVisible(true));
		CloneDialog d = window(CloneDialog.class);
		Gui.onEdt(() -> {
			VCIBaseTree tree = Gui.find(d, VCIBaseTree.class, null);
			// getRowCount is read again on each pass and grows as rows expand, so nested rows are
			// expanded too and the given row indexes can reach tab pages.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			// Rows are ticked in the order given.
			for (int row : rows) {
				Rectangle r = tree.getRowBounds(row);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
			}
		});
		return d;
	}

	/**
	 * Row counts of the five tables as one string, compared before and after a failed clone.
	 */
	private static String counts() throws Exception {
		return Arrays.deepToString(Database.query("select (select count(*) from plpagelayoutdefination), (select count(*) from pltabpage),"
				+ " (select count(*) from plpagedefination), (select count(*) from pltabbutton), (select count(*) from plcommandparameter)"));
	}

	@Test
	public void withNoTypeSelectedOkAsksForANode() {
		Gui.later(() -> new CloneDialog(typeTree(null)).setVisible(true));
		// With no type selected, this message comes up while the dialog is opening, so it is
		// answered before the dialog is looked up.
		assertEquals("请选择一个类型！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(window(CloneDialog.class), "确定");
		assertEquals("请选择要克隆的节点！", Gui.answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void aFailedSaveIsShownAndLeavesNoPartOfTheCopy() throws Exception {
		String before = counts();
		// The check rejects any command parameter id of ten or more characters, so saving the
		// copied parameter fails; the unchanged counts then show that no other copied record
		// remains.
		Database.update("alter table plcommandparameter add constraint new_ids_fail check (length(ploid) < 10)");
		CloneDialog d = checked(1);
		Gui.click(d, "确定");
		assertEquals("克隆失败：", Gui.answer(JOptionPane.OK_OPTION).substring(0, 5));
		// The close flag stays false after a failure.
		assertFalse(d.isCloasflag());
		assertEquals(before, counts());
		CloneDialog again = checked(2);
		// Renaming the layout table makes the second attempt fail on another table; the old name
		// is restored before counting.
		Database.update("alter table plpagelayoutdefination rename to plpagelayoutdefination_gone");
		Gui.click(again, "确定");
		assertEquals("克隆失败：", Gui.answer(JOptionPane.OK_OPTION).substring(0, 5));
		Database.update("alter table plpagelayoutdefination_gone rename to plpagelayoutdefination");
		assertEquals(before, counts());
	}

	@Test
	public void checkedTabPagesOfTwoContextsEachGoToTheirOwnContextsCopy() throws Exception {
		Tool.getService().savePLTabPage(new PLTabPage("T2", "L1", "文档", "docs", 2, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageLayoutDefination(new PLPageLayoutDefination("L2", "简版", "smallctx", "part", 0, 0, 1, "admin", "admin"));
		Tool.getService().savePLTabPage(new PLTabPage("T3", "L2", "简介", "brief", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		// After expansion, rows 2, 5 and 3 are tab pages of the two contexts, ticked out of order;
		// the result shows each copied tab page under a copy of the context it came from.
		CloneDialog d = checked(2, 5, 3);
		Gui.click(d, "确定");
		Gui.waitFor(() -> d.isShowing() ? null : true, "dialog closed");
		assertEquals("[[partctx_copy, base], [smallctx_copy, brief], [partctx_copy, docs]]", Arrays.deepToString(Database.query(
				"select l.plcode, t.plcode from plpagelayoutdefination l join pltabpage t on t.plpagedefinationoid = l.ploid"
						+ " where l.ploid not in ('L1', 'L2') order by t.plcode")));
	}
}
