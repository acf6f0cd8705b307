/*
 * Tests TabPagePanel, the tab-page list of one region of a context, on its own, outside the main
 * module. setUp stores L1, whose tab page T1 holds page definition P1, and L2 with no tab page.
 * Each test builds a panel for a context and area type and clicks its buttons. Adding and editing
 * go through the TabDialog windows, and deleting removes the tab page with its components. Copy in
 * one panel and paste in another clone a tab page into a second context, and the last test
 * triggers each checked message in turn.
 */
package plm.portal.UI.v3;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.Gui;
import plm.portal.utility.Tool;
import plm.server.Database;

/** The tab pages of one region of a context, as the region panel builds them; 添加 and 修改 open TabDialog. */
public class TabPagePanelTest {
	private PLPageLayoutDefination l1 = new PLPageLayoutDefination("L1", "零部件", "partctx", "part", 1, 1, 1, "admin", "admin");
	/**
	 * The target of the paste test; it has no tab page before it.
	 */
	private PLPageLayoutDefination l2 = new PLPageLayoutDefination("L2", "零部件浏览", "partview", "part", 1, 0, 0, "admin", "admin");

	@Before
	public void setUp() throws Exception {
		Gui.start();
		Tool.getService().savePLPageLayoutDefination(l1);
		Tool.getService().savePLPageLayoutDefination(l2);
		Tool.getService().savePLTabPage(new PLTabPage("T1", "L1", "基本信息", "base", 1, 1, 3, "", "", "", "", "", "", "admin", "admin"));
		Tool.getService().savePLPageDefination(new PLPageDefination("P1", "T1", 0, "", "属性表", 1, ""));
	}

	private static TabPagePanel panel(PLPageLayoutDefination pld, int areaType) {
		// Both setters run before buildUI, all on the event thread.
		TabPagePanel p = new TabPagePanel();
		Gui.onEdt(() -> {
			p.setPageLayoutDefination(pld);
			p.setAreaType(areaType);
			p.buildUI();
		});
		return p;
	}

	private static void select(TabPagePanel p, int row) {
		Gui.onEdt(() -> p.getTablePanel().getTable().setRowSelectionInterval(row, row));
	}

	/**
	 * The arguments come in pairs of label and text, so their count must be even.
	 */
	private static void fill(JDialog d, String... labelsAndTexts) {
		Gui.onEdt(() -> {
			for (int i = 0; i < labelsAndTexts.length; i += 2) {
				Gui.find(d, JTextField.class, labelsAndTexts[i]).setText(labelsAndTexts[i + 1]);
			}
		});
	}

	private static String rows(String sql) throws Exception {
		return Arrays.deepToString(Database.query(sql));
	}

	@Test
	public void addsAndEditsATabPageOfTheRegion() throws Exception {
		TabPagePanel p = panel(l1, 3);
		Gui.click(p, "添加");
		JDialog d = Gui.dialog("添加页签");
		// With T1 as the only tab page of the region, the new dialog proposes 序号 2.
		Gui.onEdt(() -> assertEquals("2", Gui.find(d, JTextField.class, "序号").getText()));
		fill(d, "编码", "docs", "名称", "相关文档", "显示表达式", "status=1", "UI解析类", "java_cs:a.B;", "扩展属性", "k:v", "描述", "文档");
		Gui.click(d, "确定");
		Gui.waitFor(() -> p.getTablePanel().getTable().getRowCount() == 2 ? true : null, "new row");
		// The stored row takes context L1 and area 3 from the panel, open flag 1 by default, and
		// each field as typed.
		assertEquals("[[L1, 2, docs, 相关文档, 1, 3, status=1, java_cs:a.B;, k:v, 文档]]", rows("select plpagedefinationoid, plseq, plcode, plname,"
				+ " plisopen, plareatype, plopenexpression, pluiparser, plextattr, pldesc from pltabpage where plcode = 'docs'"));

		select(p, 1);
		Gui.click(p, "修改");
		JDialog e = Gui.dialog("修改页签");
		fill(e, "序号", "0", "名称", "文档");
		Gui.onEdt(() -> Gui.find(e, JCheckBox.class, "启用").setSelected(false));
		Gui.click(e, "确定");
		// 序号 0 puts the edited tab page before T1, so row 0 showing the new name proves both the
		// edit and the new order.
		Gui.waitFor(() -> "文档".equals(p.getTablePanel().getTable().getValueAt(0, 3)) ? true : null, "edited row first");
		// The open flag is 0 because 启用 was cleared.
		assertEquals("[[0, docs, 文档, 0]]", rows("select plseq, plcode, plname, plisopen from pltabpage where plcode = 'docs'"));
	}

	@Test
	public void deletesTabPagesWithTheirComponents() throws Exception {
		TabPagePanel p = panel(l1, 3);
		select(p, 0);
		Gui.click(p, "删除");
		assertEquals("确定要删除选中的数据吗？", Gui.answer(JOptionPane.OK_OPTION));
		Gui.waitFor(() -> p.getTablePanel().getTable().getRowCount() == 0 ? true : null, "empty list");
		// Deleting T1 also removed its page definition P1, so both counts are 0.
		assertEquals("[[0, 0]]", rows("select (select count(*) from pltabpage), (select count(*) from plpagedefination) from dual"));
	}

	@Test
	public void pastesCopiedTabPagesIntoAnotherContextsRegion() throws Exception {
		TabPagePanel from = panel(l1, 3);
		select(from, 0);
		Gui.click(from, "复制");
		TabPagePanel to = panel(l2, 1);
		Gui.click(to, "粘贴");
		Gui.waitFor(() -> to.getTablePanel().getTable().getRowCount() == 1 ? true : null, "pasted row");
		// The pasted tab page belongs to L2 with the panel's area type 1, keeps the code base and
		// brings a copy of its component 属性表; excluding T1 leaves only the copy.
		assertEquals("[[L2, 1, base, 属性表]]", rows("select t.plpagedefinationoid, t.plareatype, t.plcode, p.plname"
				+ " from pltabpage t join plpagedefination p on p.plpagecontextoid = t.ploid where t.ploid <> 'T1'"));
	}

	@Test
	public void checkedMistakesShowTheirMessage() throws Exception {
		TabPagePanel p = panel(l1, 3);
		Gui.click(p, "修改");
		assertEquals("请选择要操作的数据！", Gui.answer(JOptionPane.OK_OPTION));
		// Text that is not copied tab-page data, so paste refuses it.
		Gui.onEdt(() -> UICopyClipboardUtil.addStringContent(new String[] { "nothing" }));
		Gui.click(p, "粘贴");
		assertEquals("剪贴板中数据无效，无法执行粘贴！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(p, "添加");
		JDialog d = Gui.dialog("添加页签");
		fill(d, "名称", "x");
		Gui.click(d, "确定");
		// The checks come in this order: empty code, then a name of one space that counts as
		// empty, then the code base already used by T1.
		assertEquals("编码不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		fill(d, "编码", "base", "名称", " ");
		Gui.click(d, "确定");
		assertEquals("名称不能为空！", Gui.answer(JOptionPane.OK_OPTION));
		fill(d, "名称", "x");
		Gui.click(d, "确定");
		assertEquals("编码[base]已经存在！", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "取消");
		// Cancel leaves T1 as the only tab page.
		assertEquals("1", Database.query("select count(*) from pltabpage")[0][0]);
	}
}
