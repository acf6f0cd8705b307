/*
 * Modal editor that turns a form's fields into a table definition. The constructor records the
 * target type and builds the UI. For an existing definition it then reloads the form from the
 * first PRM item's itemInObj and rebuilds the columns from that item's comma-separated
 * itemOutFields. The items list is the single source for the column table, because ColumnModel
 * reads it directly, so each change to it is followed by fireTableDataChanged. save writes one PRM
 * item holding the form id, the shown fields and the query template, then delegates to the static
 * saveVI. The static helpers are public; ImportExcel uses nodeTypeName.
 */
package plm.portal.platformPortal;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.components.VCIJDialog.DialogResult;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * 表格设计窗口：选择表格显示的表单，从表单的字段中选出表格的列，选择查询模板，保存为表格定义（PortalVI）。
 * 定义的第一项即运行时读取的内容：表单id（itemInObj）、显示的字段（itemOutFields，逗号分隔）、查询模板（itemQtName）
 */
public class TableDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Header order matches getValueAt: column 0 is the field and column 1 is the form's display
	 * name.
	 */
	private static final String[] COLUMNS = { "字段", "名称" };

	/**
	 * Null when designing a new definition; newVI then gives an empty id.
	 */
	private PortalVI pvi;
	private Object selectNodeObject;
	private PortalVIType portalVIType;
	/**
	 * When true, saveVI updates by the existing id; when false, it assigns a new id and saves.
	 */
	private boolean edit;
	private PortalVITypeFlag typeFlag;
	private String typeName;

	private JTextField nameText = new JTextField(20);
	private JTextField qtText = new JTextField(15);
	private JTextField formText = new JTextField(15);
	// 表格显示的表单
	private String formId = "";
	// 表单的字段
	private List<PRMItem> fields = new ArrayList<PRMItem>();
	/**
	 * Entries follow the order of fields, so a selected index maps straight to fields.get(i) in
	 * addColumns.
	 */
	private JList<String> fieldList = new JList<String>();
	// 表格的列：表单的字段，按显示顺序
	private List<PRMItem> items = new ArrayList<PRMItem>();
	/**
	 * Reads items directly, with no copy.
	 */
	private ColumnModel model = new ColumnModel();
	private JTable table = new JTable(model);

	/**
	 * owner：打开本窗口的列表面板，窗口关闭后由它自己刷新列表
	 */
	public TableDialog(PortalVI pvi, Object node, PortalVIType portalVIType, boolean edit, PlatformPortalTablePanel owner,
			PortalVITypeFlag typeFlag) {
		// Delegates with fixName false, so the name stays editable.
		this(pvi, node, portalVIType, edit, owner, typeFlag, false);
	}

	/**
	 * fixName 为 true 时名称不可修改（界面组件按名称引用该表格）
	 */
	public TableDialog(PortalVI pvi, Object node, PortalVIType portalVIType, boolean edit, PlatformPortalTablePanel owner,
			PortalVITypeFlag typeFlag, boolean fixName) {
		// Modal over the application frame, so the caller blocks until the dialog is disposed.
		super(LogonApplication.frame, "表格设计", true);
		this.pvi = pvi;
		this.selectNodeObject = node;
		this.portalVIType = portalVIType;
		this.edit = edit;
		this.typeFlag = typeFlag;
		this.typeName = nodeTypeName(node);
		// init must run before the saved values are filled in, because it places the text fields
		// and list in the layout.
		init();
		if (pvi != null) {
			nameText.setText(pvi.viName);
			// prmOf also puts the saved query template name into qtText.
			List<PRMItem> saved = prmOf(pvi, qtText).getPrmItemList();
			if (!saved.isEmpty()) {
				// The form must load before the columns, because field() resolves column names
				// against the form's fields.
				loadForm(saved.get(0).getItemInObj());
				// For example, "code,name," yields the columns code and name; empty pieces are
				// skipped.
				for (String field : saved.get(0).getItemOutFields().split(",")) {
					if (!"".equals(field)) {
						items.add(field(field));
					}
				}
			}
		}
		// When the name is fixed, it can only be shown, not changed.
		nameText.setEditable(!fixName);
		setSize(900, 550);
		setLocationRelativeTo(null);
	}

	/** 表格显示的表单，其字段列在左侧 */
	private void loadForm(String id) {
		// formId is set even when the lookup fails; fields then stays empty and the list shows
		// nothing.
		formId = id;
		fields.clear();
		try {
			PortalVI form = Tool.getService().getPortalVIById(id);
			formText.setText(form.viName);
			fields.addAll(Tool.getPRM(form.prm).getPrmItemList());
		} catch (VCIError e) {
			e.printStackTrace();
		}
		// Each list entry is the field plus a space plus its name; for example, field code named
		// Code shows as "code Code".
		String[] names = new String[fields.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).getItemField() + " " + fields.get(i).getItemName();
		}
		fieldList.setListData(names);
	}

	/** 表单中该字段的定义；表单中没有时以字段名为名称，如运行时的列标题 */
	private PRMItem field(String name) {
		// Returns the first form field whose itemField matches, as the form's own object.
		for (PRMItem field : fields) {
			if (field.getItemField().equals(name)) {
				return field;
			}
		}
		// This fallback keeps a saved column whose field the form no longer has, showing the field
		// name in both columns.
		PRMItem item = new PRMItem();
		item.setItemField(name);
		item.setItemName(name);
		return item;
	}

	private void init() {
		getContentPane().setLayout(new BorderLayout());
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel("名称"));
		north.add(nameText);
		north.add(new JLabel("查询模板"));
		// Read-only; the text changes only through the chooser beside it.
		qtText.setEditable(false);
		north.add(qtText);
		north.add(button("选择", e -> {
			CreateQueryModelDialog dialog = new CreateQueryModelDialog(this, selectNodeObject, typeFlag);
			// The dialog offers link or business-type query templates according to typeFlag. A
			// null result means nothing was chosen, and the current text is kept.
			String name = typeFlag == PortalVITypeFlag.LinkType ? dialog.getSelectedLinkQtName() : dialog.getSelectedBtmQtName();
			if (name != null) {
				qtText.setText(name);
			}
		}));
		north.add(new JLabel("表单"));
		formText.setEditable(false);
		north.add(formText);
		north.add(button("选择表单", e -> chooseForm()));
		getContentPane().add(north, BorderLayout.NORTH);

		JPanel left = new JPanel(new BorderLayout());
		left.add(new JScrollPane(fieldList), BorderLayout.CENTER);
		left.add(button("添加列", e -> addColumns()), BorderLayout.SOUTH);
		JPanel right = new JPanel(new BorderLayout());
		right.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel colButtons = new JPanel(new GridLayout(0, 1, 5, 5));
		colButtons.add(button("上移", e -> move(-1)));
		colButtons.add(button("下移", e -> move(1)));
		colButtons.add(button("删除列", e -> move(0)));
		JPanel east = new JPanel(new BorderLayout());
		east.add(colButtons, BorderLayout.NORTH);
		right.add(east, BorderLayout.EAST);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		// The left pane starts 220 pixels wide.
		split.setDividerLocation(220);
		getContentPane().add(split, BorderLayout.CENTER);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(button("保存", e -> save()));
		south.add(button("关闭", e -> dispose()));
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	private static JButton button(String text, ActionListener l) {
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	/** 左侧选中的字段加为列，已有的列不再加 */
	private void addColumns() {
		// A field already in items, as contains judges it, is not added again. Columns loaded in
		// the constructor come from field(), which returns the form's own objects when found, so
		// they count as existing too.
		for (int i : fieldList.getSelectedIndices()) {
			if (!items.contains(fields.get(i))) {
				items.add(fields.get(i));
			}
		}
		model.fireTableDataChanged();
	}

	/** step -1 上移，1 下移，0 删除选中的列 */
	private void move(int step) {
		// -1 means no row is selected.
		int row = table.getSelectedRow();
		if (row < 0) {
			VCIOptionPane.showMessage(this, "请选择一列");
			return;
		}
		// Step 0 deletes the selected row. The refresh after the if-chain redraws the table.
		if (step == 0) {
			items.remove(row);
		} else if (row + step >= 0 && row + step < items.size()) {
			// For example, with three columns and row 1 selected, step -1 swaps rows 0 and 1 and
			// moves the selection to row 0. From row 2, step 1 would reach 3, which is out of
			// range, so nothing moves and the table just refreshes.
			Collections.swap(items, row, row + step);
			model.fireTableDataChanged();
			// The selection follows the moved column, so repeated clicks keep moving the same
			// column.
			table.setRowSelectionInterval(row + step, row + step);
			return;
		}
		model.fireTableDataChanged();
	}

	/** 在类型的表单中选表格显示的表单；换了表单，列重新选 */
	private void chooseForm() {
		// Lists the forms of the same type that the table can display.
		TableDialogRefableFormDialog dialog = new TableDialogRefableFormDialog(this, typeFlag, selectNodeObject);
		dialog.buildUI();
		dialog.setSize(700, 450);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		// The modal dialog has returned by now; getDialogResult and its table are still read after
		// dispose.
		dialog.dispose();
		if (dialog.getDialogResult() == DialogResult.OK) {
			VCIJTablePanel<PortalVI> forms = dialog.getFormListTablePanel().getTablePanel();
			int[] rows = forms.getSelectedRowIndexs();
			// Only the first selected form is used.
			if (rows.length > 0) {
				loadForm(forms.getSpecialObjectByRowIndex(rows[0]).id);
				// The columns belonged to the previous form, so they are cleared.
				items.clear();
				model.fireTableDataChanged();
			}
		}
	}

	private void save() {
		// A table with no columns cannot be saved.
		if (items.isEmpty()) {
			VCIOptionPane.showMessage(this, "请先添加表格的列");
			return;
		}
		List<String> shown = new ArrayList<String>();
		for (PRMItem item : items) {
			shown.add(item.getItemField());
		}
		PRMItem item = new PRMItem();
		// formId is empty if no form was ever chosen or loaded.
		item.setItemInObj(formId);
		// For example, columns code and name are stored as "code,name", which the constructor
		// splits back on load.
		item.setItemOutFields(String.join(",", shown));
		// The same query template text is also stored as the PRM's formQtName in newVI.
		item.setItemQtName(qtText.getText());
		PRM prm = new PRM();
		prm.setPrmItemList(Collections.singletonList(item));
		// The dialog closes only after a successful save; on failure it stays open with its inputs
		// intact.
		if (saveVI(this, newVI(pvi, typeName, nameText, qtText, prm, portalVIType, typeFlag), edit)) {
			dispose();
		}
	}

	/** 节点（业务类型或链接类型）的名称，其他节点为空串 */
	public static String nodeTypeName(Object node) {
		// Any other kind of node, including null, falls through to the empty string.
		if (node instanceof BtmItemWrapper) {
			return ((BtmItemWrapper) node).btmItem.name;
		} else if (node instanceof LinkTypeWrapper) {
			return ((LinkTypeWrapper) node).linkType.name;
		}
		return "";
	}

	/** 定义的PRM，其查询模板名称填入 qtText */
	public static PRM prmOf(PortalVI vi, JTextField qtText) {
		// Both parses vi.prm and fills qtText, so callers get the PRM and the template name in one
		// step.
		PRM prm = Tool.getPRM(vi.prm);
		qtText.setText(prm.getFormQtName());
		return prm;
	}

	/** 设计窗口上的内容组成的定义；新建时 id 为空 */
	public static PortalVI newVI(PortalVI old, String typeName, JTextField nameText, JTextField qtText, PRM prm,
			PortalVIType portalVIType, PortalVITypeFlag typeFlag) {
		PortalVI vi = new PortalVI();
		// A new definition gets an empty id here, and saveVI replaces it with a generated one.
		vi.id = old == null ? "" : old.id;
		vi.typeName = typeName;
		vi.viName = nameText.getText().trim();
		vi.viType = portalVIType.getIntVal();
		vi.typeFlag = typeFlag.getIntVal();
		// Sets formQtName on the caller's prm as a side effect before it is serialized.
		prm.setFormQtName(qtText.getText());
		try {
			// A failed conversion is only printed, and vi is still returned.
			vi.prm = Tool.getPRMText(prm);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * 保存设计的定义：修改时按原 id 更新，新建时给新 id；成功时返回 true
	 */
	public static boolean saveVI(Component parent, PortalVI vi, boolean edit) {
		// The name was trimmed in newVI, so a name of only spaces is rejected too.
		if ("".equals(vi.viName)) {
			VCIOptionPane.showMessage(parent, "请输入名称");
			return false;
		}
		try {
			// Edit keeps vi.id and updates in place; a new definition gets a fresh id before
			// savePortalVI.
			if (edit) {
				Tool.getService().updatePortalVI(vi);
			} else {
				vi.id = new ObjectUtility().getNewObjectID36();
				Tool.getService().savePortalVI(vi);
			}
			VCIOptionPane.showMessage(parent, "保存成功");
			return true;
		} catch (VCIError e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(parent, "保存失败");
			return false;
		}
	}

	/** 列表：字段、表单中的名称 */
	private class ColumnModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Row count follows items.size(), so it reflects each change once fireTableDataChanged is
		 * called.
		 */
		public int getRowCount() {
			return items.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int column) {
			PRMItem item = items.get(row);
			// Column 0 shows the field and any other column shows the name, matching COLUMNS.
			return column == 0 ? item.getItemField() : item.getItemName();
		}
	}
}
