/*
 * Drives PlatformPortalDialog for type part through its Swing controls, then checks what was
 * stored. open builds the dialog with the form view type and finds its items table. item presses a
 * button and fills the field dialog that opens. saved presses save, dismisses the confirmation and
 * reads back the stored PortalVI. The tests create a form, save one with no items, edit a stored
 * form and check the messages for missing input. Stored items are compared as field/name/type
 * strings.
 */
package plm.portal.platformPortal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * The caller opens the simple form editor on a business type with a new or a stored form; its items are edited in
 * WidgetDialog.
 */
public class PlatformPortalDialogTest {
	/**
	 * Set by open; every helper except items reads them, so open must run first in each test.
	 */
	private JDialog d;
	private JTable table;

	@Before
	public void setUp() {
		Gui.start();
	}

	private void open(PortalVI pvi, boolean edit) throws Exception {
		BtmItemWrapper node = new BtmItemWrapper(BtmClient.getService().getBtmItemByName("part"));
		// Built through Gui.later instead of on the test thread. edit is true only when a stored
		// form is passed in.
		Gui.later(() -> new PlatformPortalDialog(node, pvi, edit, PortalVIType.Form.getIntVal()));
		d = Gui.dialog(null);
		table = Gui.find(d, JTable.class, null);
	}

	/** Presses the button and fills the item dialog it opens: a field chosen in the list, then name and type if given. */
	private JDialog item(String button, String field, String name, String type) {
		Gui.click(d, button);
		JDialog w = Gui.dialog("字段设置");
		// The field dialog's controls are reached by index: 1 is the field combo, 3 the name text
		// field and 5 the type combo. Reordering that panel breaks this helper.
		Container form = (Container) w.getContentPane().getComponent(0);
		Gui.onEdt(() -> {
			((JComboBox<?>) form.getComponent(1)).setSelectedItem(field);
			// A null name keeps whatever the dialog fills in; adding partno with no name shows
			// 零件编号 in the table.
			if (name != null) {
				((JTextField) form.getComponent(3)).setText(name);
			}
			if (type != null) {
				((JComboBox<?>) form.getComponent(5)).setSelectedItem(type);
			}
		});
		return w;
	}

	private String cell(int row, int col) {
		// Polls until the table has more than row rows, then returns that cell as text; the label
		// names the wait.
		return Gui.waitFor(() -> table.getRowCount() > row ? String.valueOf(table.getValueAt(row, col)) : null, "row " + row);
	}

	private static List<String> items(String prm) {
		List<String> res = new ArrayList<String>();
		for (PRMItem i : Tool.getPRM(prm).getPrmItemList()) {
			res.add(i.getItemField() + "/" + i.getItemName() + "/" + i.getItemType());
		}
		return res;
	}

	/**
	 * Takes the first PortalVI returned for part as the saved one.
	 */
	private PortalVI saved() throws Exception {
		Gui.click(d, "保存");
		assertEquals("保存成功", Gui.answer(JOptionPane.OK_OPTION));
		return Tool.getService().getPortalVIArrayByTypeName("part")[0];
	}

	@Test
	public void createsAFormWithItems() throws Exception {
		open(null, false);
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("零件"));
		Gui.click(item("新增", "partno", null, "text"), "确定");
		assertEquals("零件编号", cell(0, 1));
		Gui.click(item("新增", "spec", "规格型号", "select"), "确定");
		// Pressing 取消 discards weight, so only two rows remain.
		Gui.click(item("新增", "weight", null, null), "取消");
		assertEquals("规格型号", cell(1, 1));
		// 修改 acts on the selected row; the type combo still shows the text chosen when partno was
		// added.
		Gui.onEdt(() -> table.setRowSelectionInterval(0, 0));
		JDialog w = item("修改", "partno", "编号", null);
		assertEquals("text", ((JComboBox<?>) ((Container) w.getContentPane().getComponent(0)).getComponent(5)).getSelectedItem());
		Gui.click(w, "确定");
		assertEquals("编号", cell(0, 1));
		assertEquals(2, table.getRowCount());
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("零件表单"));

		PortalVI vi = saved();
		// A new form is stored with viType 1 and typeFlag 0 under the name typed last.
		assertArrayEquals(new Object[] { "零件表单", 1, 0 }, new Object[] { vi.viName, vi.viType, vi.typeFlag });
		assertEquals(List.of("partno/编号/text", "spec/规格型号/select"), items(vi.prm));
	}

	@Test
	public void savesANewFormBeforeAnyItem() throws Exception {
		// A name alone is enough to save; no items are needed.
		open(null, false);
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("零件表单"));
		PortalVI vi = saved();
		assertArrayEquals(new Object[] { "零件表单", 1, 0 }, new Object[] { vi.viName, vi.viType, vi.typeFlag });
	}

	@Test
	public void editsAStoredForm() throws Throwable {
		// Tool.getPRM("") gives an empty PRM, which is filled with three text items named after
		// their fields and stored as vi1 before opening it in edit mode.
		PRM prm = Tool.getPRM("");
		for (String f : new String[] { "partno", "spec", "weight" }) {
			PRMItem i = new PRMItem();
			i.setItemField(f);
			i.setItemName(f);
			i.setItemType("text");
			prm.getPrmItemList().add(i);
		}
		PortalVI vi = new PortalVI();
		vi.id = "vi1";
		vi.typeName = "part";
		vi.viName = "零件";
		vi.viType = 1;
		vi.prm = Tool.getPRMText(prm);
		Tool.getService().savePortalVI(vi);
		open(Tool.getService().getPortalVIById("vi1"), true);
		Gui.onEdt(() -> table.setRowSelectionInterval(1, 1));
		// Deletes spec at row 1; the wait holds until two rows remain.
		Gui.click(d, "删除");
		Gui.waitFor(() -> table.getRowCount() == 2 ? table : null, "row deleted");
		// Row 1 is now weight; editing it to material/材料/select leaves partno and material.
		Gui.onEdt(() -> table.setRowSelectionInterval(1, 1));
		Gui.click(item("修改", "material", "材料", "select"), "确定");
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("零件表单"));

		PortalVI back = saved();
		// Saving in edit mode keeps id vi1 and replaces the name.
		assertArrayEquals(new Object[] { "vi1", "零件表单" }, new Object[] { back.id, back.viName });
		assertEquals(List.of("partno/partno/text", "material/材料/select"), items(back.prm));
	}

	@Test
	public void mistakesShowTheirMessage() throws Exception {
		open(null, false);
		// Message order: 新增 with no form name, 修改 with nothing selected, then inside the field
		// dialog an empty field and a field with no name.
		Gui.click(d, "新增");
		assertEquals("请填写名称", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(d, "修改");
		assertEquals("请选择一条记录", Gui.answer(JOptionPane.OK_OPTION));
		Gui.onEdt(() -> Gui.find(d, JTextField.class, null).setText("零件表单"));
		JDialog w = item("新增", "", null, null);
		Gui.click(w, "确定");
		assertEquals("请选择字段", Gui.answer(JOptionPane.OK_OPTION));
		Gui.onEdt(() -> ((JComboBox<?>) ((Container) w.getContentPane().getComponent(0)).getComponent(1)).setSelectedItem("ab"));
		Gui.click(w, "确定");
		assertEquals("请填写名称", Gui.answer(JOptionPane.OK_OPTION));
		Gui.click(w, "取消");
		// Waits until the field dialog is no longer displayable; nothing was confirmed, so the
		// table stays empty.
		Gui.waitFor(() -> w.isDisplayable() ? null : w, "closed");
		assertEquals(0, table.getRowCount());
	}
}
