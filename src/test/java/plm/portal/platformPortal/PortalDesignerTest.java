/*
 * Drives the form designer and the table designer that the manager panel opens, then checks what
 * was persisted. It reads the stored definition list, a definition's PRM read back with
 * Tool.getPRM, and for tables the grid model that DataModelFactory builds. Form tests drop
 * attributes, attach a query template and edit fields with cascades. Preview tests check that a
 * cascade combo is filled by SQL bound to the value chosen in another field. Table tests add a
 * form's fields as columns, reorder or delete them, and save.
 */
package plm.portal.platformPortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plm.portal.platformPortal.PortalManagerUi.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import plm.oq.objectQuery.client.ui.QTPanel;
import plm.portal.Gui;
import plm.portal.Formdesign.AttrListDialog;
import plm.portal.Formdesign.CustomWidgetDialog;
import plm.portal.Formdesign.PreviewDialog;
import plm.portal.utility.DataGridModel;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.RowModel;
import plm.portal.utility.Tool;

/** The form designer and the table designer, opened from the manager's 增加 and 修改. */
public class PortalDesignerTest {

	@Test
	public void createsAFormFromDroppedAttributesWithItsQueryTemplate() throws Exception {
		PlatformPortalTablePanel panel = pick(open(), "part");
		// The form kind must be chosen before 增加, or the panel refuses with 请先选择表格表单类型.
		press(panel, "表单");
		Gui.click(panel, "增加");
		JDialog designer = Gui.dialog("表单设计");
		drop(designer, "partno");
		drop(designer, "material");
		drop(designer, "maindoc.docno");
		// Dropping partno a second time is refused with a message, which leaves three items.
		drop(designer, "partno");
		assertMessage("字段partno已在表单中");
		// The first query template in the list becomes the form's template, part_all.
		Gui.click(designer, "选择");
		QTPanel qts = showing(QTPanel.class);
		JList<?> list = Gui.find(qts, JList.class, null);
		Gui.onEdt(() -> list.setSelectedIndex(0));
		press(qts, "确定");
		// The first save has no name and is refused; nothing is stored until the name is set.
		Gui.click(designer, "保存");
		assertMessage("请输入名称");
		Gui.onEdt(() -> Gui.find(designer, JTextField.class, null).setText("零件表单"));
		Gui.click(designer, "保存");
		assertMessage("保存成功");

		// stored() renders each definition as type/name/viType/typeFlag.
		assertEquals("part/零件表单/1/0;", stored());
		PRM prm = Tool.getPRM(prmOf("part", "零件表单"));
		assertEquals("part_all", prm.getFormQtName());
		List<PRMItem> items = prm.getPrmItemList();
		assertEquals(3, items.size());
		// partno takes its name 零件编号 and type text from the attribute. material's value list shows
		// each label with its value in braces. The dotted path maindoc.docno is kept as the field.
		assertEquals("零件编号/text", items.get(0).getItemName() + "/" + items.get(0).getItemType());
		assertEquals("[钢{steel}, 铝{aluminium}, 塑料{plastic}]", items.get(1).getItemValueList().toString());
		assertEquals("maindoc.docno", items.get(2).getItemField());
	}

	@Test
	public void editsAFormFieldPreviewsItsCascadeAndSavesInPlace() throws Exception {
		PlatformPortalTablePanel panel = pick(open(), "part");
		// Stores a form with material and spec items directly, then opens it through 修改 on row 0.
		save("part", "零件表单", 1, 0, prm("", "material", "spec"));
		press(panel, "表单");
		select(panel, 0, 0);
		Gui.click(panel, "修改");
		JDialog designer = Gui.dialog("表单设计");
		Gui.click(designer, "字段列表");
		AttrListDialog fields = showing(AttrListDialog.class);
		// material becomes a select whose SQL lists the enum values and whose cascade field is
		// spec; ref also picks the referred form.
		edit(fields, 0, "材料类别", "select plvalue from plenumchild where enumname = 'materialenum' order by seq", "spec", true);
		// spec's SQL binds :material, so its list depends on the material chosen, and it cascades
		// nowhere.
		edit(fields, 1, "规格", "select v.attrval from plboattrvalue v join plboattrvalue m on m.oid = v.oid"
				+ " where v.attrname = 'spec' and m.attrname = 'material' and m.attrval = :material order by 1", "", false);
		assertEquals("材料类别", Gui.find(fields, JTable.class, null).getValueAt(0, 1));
		press(fields, "关闭");
		// The edited field's row in the designer now holds four components.
		assertEquals(4, Gui.find(designer, JLabel.class, "材料类别").getParent().getComponentCount());

		Gui.click(designer, "预览");
		PreviewDialog preview = showing(PreviewDialog.class);
		List<JComboBox> combos = new java.util.ArrayList<JComboBox>();
		Gui.onEdt(() -> collect(preview.getContentPane(), combos));
		// The first combo starts at steel, and spec's SQL bound to steel yields 200x150x20 and
		// M8x30.
		assertEquals("steel", String.valueOf(combos.get(0).getSelectedItem()));
		assertEquals("[200x150x20, M8x30]", items(combos.get(1)));
		press(preview, "关闭");
		Gui.click(designer, "保存");
		assertMessage("保存成功");
		assertEquals("part/零件表单/1/0;", stored());
		PRMItem material = Tool.getPRM(prmOf("part", "零件表单")).getPrmItemList().get(0);
		// The material item keeps its new name, select type, cascade to spec and the referred form
		// 零件表单 in itemInObj.
		assertEquals("材料类别/select/spec/零件表单", material.getItemName() + "/" + material.getItemType() + "/"
				+ material.getItemQueryRefFields() + "/" + material.getItemInObj());
	}

	@Test
	public void previewBindsTheObjectChosenInADottedReferenceFieldIntoTheSqlOfItsCascade() throws Throwable {
		PlatformPortalTablePanel panel = pick(open(), "part");
		// Builds the PRM by hand: a refer item on maindoc.maindoc that lists document objects by
		// oid and cascades to pages, and a select item pages.
		PRM prm = Tool.getPRM("");
		PRMItem ref = new PRMItem();
		prm.getPrmItemList().add(ref);
		ref.setItemField("maindoc.maindoc");
		ref.setItemType("refer");
		ref.setItemCols("1");
		ref.setItemListTable("document");
		ref.setItemListVal("oid");
		ref.setItemQueryRefFields("pages");
		PRMItem pages = new PRMItem();
		prm.getPrmItemList().add(pages);
		pages.setItemField("pages");
		pages.setItemType("select");
		pages.setItemCols("1");
		// :maindoc matches the name in the dotted reference field, so the oid chosen there is
		// bound into this SQL.
		pages.setItemAddFilter("select attrval from plboattrvalue where oid = :maindoc and attrname = 'pages'");
		save("part", "零件表单", 1, 0, Tool.getPRMText(prm));
		press(panel, "表单");
		select(panel, 0, 0);
		Gui.click(panel, "修改");
		Gui.click(Gui.dialog("表单设计"), "预览");
		PreviewDialog preview = showing(PreviewDialog.class);
		Gui.click(preview, "选择");
		JDialog objects = Gui.dialog("选择");
		JTable table = Gui.find(objects, JTable.class, null);
		// Picks the third document, D-003; its pages attribute gives the single entry 36.
		Gui.onEdt(() -> table.setRowSelectionInterval(2, 2));
		assertEquals("D-003", table.getValueAt(2, 0));
		press(objects, "确定");
		assertEquals("[36]", items(Gui.find(preview, JComboBox.class, null)));
	}

	/** Edits the row's field: name, SQL and cascade; the first also picks the form it refers to. */
	private static void edit(AttrListDialog fields, int row, String name, String sql, String cascade, boolean ref) {
		Gui.onEdt(() -> Gui.find(fields, JTable.class, null).setRowSelectionInterval(row, row));
		Gui.click(fields, "修改");
		CustomWidgetDialog widget = showing(CustomWidgetDialog.class);
		Gui.onEdt(() -> {
			Gui.find(widget, JTextField.class, "ItemName").setText(name);
			Gui.find(widget, JTextField.class, "ItemAddFilter").setText(sql);
			Gui.find(widget, JTextField.class, "ItemQueryRefFields").setText(cascade);
			// The first combo is the widget type; 下拉框 is stored as type select.
			Gui.find(widget, JComboBox.class, null).setSelectedItem("下拉框");
		});
		if (ref) {
			// Picks row 0 of the form chooser; that form becomes the item's itemInObj.
			Gui.click(widget, "选择引用");
			CreateFormOrTableDialog forms = showing(CreateFormOrTableDialog.class);
			PlatformPortalTablePanel list = Gui.find(forms, PlatformPortalTablePanel.class, null);
			select(list, 0, 0);
			press(list, "选择");
		}
		press(widget, "确定");
	}

	/**
	 * Walks depth-first in component order and does not descend into a JComboBox, so combos.get(0)
	 * is the first combo in layout order.
	 */
	private static void collect(java.awt.Container c, List<JComboBox> out) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JComboBox) {
				out.add((JComboBox) child);
			} else if (child instanceof java.awt.Container) {
				collect((java.awt.Container) child, out);
			}
		}
	}

	/**
	 * Lists the entries as strings, e.g. "[36]".
	 */
	private static String items(JComboBox<?> box) {
		List<String> res = new java.util.ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++) {
			res.add(String.valueOf(box.getItemAt(i)));
		}
		return res.toString();
	}

	@Test
	public void createsATableOfAFormsFieldsThatTheRuntimeGridShows() throws Throwable {
		PlatformPortalTablePanel panel = pick(open(), "part");
		// The form's partno is renamed 零件编号; save returns the form id that the grid's sheet id
		// must match.
		PRM form = Tool.getPRM(prm("", "partno", "spec", "material"));
		form.getPrmItemList().get(0).setItemName("零件编号");
		String formId = save("part", "零件表单", 1, 0, Tool.getPRMText(form));
		press(panel, "表格(先导入表单，再导入表格！)");
		Gui.click(panel, "增加");
		JDialog designer = Gui.dialog("表格设计");
		// Saving a table with no columns is refused.
		Gui.click(designer, "保存");
		assertMessage("请先添加表格的列");
		Gui.click(designer, "选择表单");
		JDialog chooser = Gui.dialog("表单选择");
		select(Gui.find(chooser, PlatformPortalTablePanel.class, null), 0, 0);
		press(chooser, "确定");
		// Indices 0 and 2 add partno and material. Moving row 0 down gives material before partno,
		// as in the grid rows below.
		Gui.onEdt(() -> Gui.find(designer, JList.class, null).setSelectedIndices(new int[] { 0, 2 }));
		press(designer, "添加列");
		JTable columns = Gui.find(designer, JTable.class, null);
		Gui.onEdt(() -> columns.setRowSelectionInterval(0, 0));
		press(designer, "下移");
		Gui.click(designer, "选择");
		QTPanel qts = showing(QTPanel.class);
		Gui.onEdt(() -> Gui.find(qts, JList.class, null).setSelectedIndex(0));
		press(qts, "确定");
		Gui.onEdt(() -> Gui.find(designer, JTextField.class, null).setText("零件表格"));
		Gui.click(designer, "保存");
		assertMessage("保存成功");

		// The runtime grid built from the saved table lists an oid row first, then each column as
		// field=title, with titles taken from the form.
		DataGridModel grid = new DataModelFactory().getDataGridModelById(Tool.getService().getPortalVIByTypeNameAndVIName("part", "零件表格").id);
		StringBuilder titles = new StringBuilder(grid.getSheetId());
		for (RowModel row : grid.getRows()) {
			titles.append(';').append(row.getField()).append('=').append(row.getTitle());
		}
		assertEquals(formId + ";oid=oid;material=material;partno=零件编号", titles.toString());
		// The first data row is P-001, whose material is steel.
		assertEquals("steel/P-001", grid.getCols().get(0).get("material") + "/" + grid.getCols().get(0).get("partno"));
	}

	@Test
	public void editsATableInPlace() throws Exception {
		PlatformPortalTablePanel panel = pick(open(), "part");
		String form = save("part", "零件表单", 1, 0, prm("", "partno", "spec", "material"));
		// Stores a table on part_all that refers to form by id, with columns partno and spec.
		save("part", "零件列表", 0, 0, table("part_all", form, "partno,spec"));
		press(panel, "表格(先导入表单，再导入表格！)");
		select(panel, 0, 0);
		Gui.click(panel, "修改");
		JDialog designer = Gui.dialog("表格设计");
		JTable columns = Gui.find(designer, JTable.class, null);
		assertEquals("spec", columns.getValueAt(1, 0));
		Gui.onEdt(() -> columns.setRowSelectionInterval(0, 0));
		// The selection follows partno down to row 1, so 删除列 removes partno; list index 2 then
		// adds material, leaving spec,material.
		press(designer, "下移");
		press(designer, "删除列");
		Gui.onEdt(() -> Gui.find(designer, JList.class, null).setSelectedIndex(2));
		press(designer, "添加列");
		JTextField name = Gui.find(designer, JTextField.class, null);
		assertEquals("零件列表", name.getText());
		Gui.onEdt(() -> name.setText("零件清单"));
		Gui.click(designer, "保存");
		assertMessage("保存成功");

		// Editing in place keeps the table's id and changes only its name.
		assertEquals("零件清单", Tool.getService().getPortalVIById("零件列表-id").viName);
		PRM prm = Tool.getPRM(prmOf("part", "零件清单"));
		assertEquals("part_all", prm.getFormQtName());
		PRMItem item = prm.getPrmItemList().get(0);
		// The item keeps the form id, the new column list and the query template.
		assertEquals(form + "/spec,material/part_all", item.getItemInObj() + "/" + item.getItemOutFields() + "/" + item.getItemQtName());
		assertTrue(stored().startsWith("part/零件清单/0/0;"));
	}
}
