/*
 * A modal editor for one form field (PRMItem). TYPES maps item type codes to the labels in the
 * combo box by position. PROPS names the getter/setter pairs that the text fields read and write
 * through reflection, so texts[i] always belongs to PROPS[i]. ok() writes every control back into
 * the same PRMItem object and records arrtName and attrDisType; closing any other way leaves the
 * item and both strings untouched. chooseRef fills the last text field from a form/table chooser.
 */
package plm.portal.Formdesign;

import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.corba.portal.PortalVI;
import plm.portal.platformPortal.CreateFormOrTableDialog;
import plm.portal.utility.PRMItem;
import plm.portal.utility.enums.PortalVITypeFlag;

/**
 * 表单字段（PRMItem）的修改窗口：名称、控件类型、是否显示、必填、默认值、下拉框的SQL、级联与显示控制、参照和引用的表单或表格。
 * 确定时改动写回条目；取消时条目不变，getArrtName 为空串
 */
public class CustomWidgetDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** 条目类型和它的中文名称 */
	static final String[][] TYPES = { { "text", "文本框" }, { "textarea", "多行文本" }, { "richtext", "富文本" }, { "webeditor", "网页编辑器" },
			{ "select", "下拉框" }, { "checkbox", "复选框" }, { "radio", "单选框" }, { "date", "日期" }, { "datetime", "日期时间" },
			{ "time", "时间" }, { "number", "数字" }, { "password", "密码" }, { "hidden", "隐藏" }, { "file", "文件" },
			{ "multifile", "多文件" }, { "custom", "自定义" }, { "userchoose", "人员选择" }, { "customform", "自定义表单" },
			{ "textbtn", "文本按钮" }, { "refer", "参照" } };

	/** 文本框编辑的条目属性（PRMItem 的 get/set 名）和标签 */
	private static final String[][] PROPS = { { "ItemName", "名称" }, { "ItemValue", "默认值" },
			{ "ItemAddFilter", "下拉SQL(:字段)" }, { "ItemQueryRefFields", "级联字段" }, { "ItemCtrlDisplyCol", "控制显示的字段" },
			{ "ItemCtrlDisplyCondition", "显示条件(;分组)" }, { "ItemListTable", "参照类型" }, { "ItemListTxt", "参照显示属性" },
			{ "ItemListVal", "参照值属性" }, { "ItemQtName", "参照查询模板" }, { "ItemInObj", "引用的表单/表格" } };

	private PortalVI pvi;
	private PRMItem prmItem;
	/**
	 * Stays empty unless ok() runs, which lets a caller tell confirm from cancel.
	 */
	private String arrtName = "";
	private String attrDisType = "";

	private JComboBox<String> typeCombo = new JComboBox<String>();
	private JCheckBox showCheck = new JCheckBox("显示");
	private JCheckBox requiredCheck = new JCheckBox("必填");
	private JTextField[] texts = new JTextField[PROPS.length];

	/**
	 * owner 为 null 时以主窗口为父窗口
	 */
	public CustomWidgetDialog(PortalVI pvi, PRMItem prmItem, Object node, Window owner) {
		// The window is application-modal and is only packed and centred here; showing it is left
		// to the caller.
		super(owner == null ? LogonApplication.frame : owner, "字段设置", ModalityType.APPLICATION_MODAL);
		this.pvi = pvi;
		this.prmItem = prmItem;
		init();
		pack();
		setLocationRelativeTo(null);
	}

	private void init() {
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(new EmptyBorder(8, 8, 8, 8));
		fields.add(new JLabel("字段"));
		fields.add(new JLabel(prmItem.getItemField()));
		fields.add(new JLabel("控件类型"));
		fields.add(typeCombo);
		for (String[] type : TYPES) {
			typeCombo.addItem(type[1]);
			// The type matches case-insensitively. If no code matches, the combo keeps its first
			// item, because a JComboBox selects the first item added.
			if (type[0].equalsIgnoreCase(prmItem.getItemType())) {
				typeCombo.setSelectedItem(type[1]);
			}
		}
		for (int i = 0; i < PROPS.length; i++) {
			fields.add(new JLabel(PROPS[i][1]));
			// The getter's result becomes the initial text; a null result leaves the field empty.
			texts[i] = new JTextField(invoke("get" + PROPS[i][0], null), 25);
			texts[i].setName(PROPS[i][0]);
			fields.add(texts[i]);
		}
		// A field counts as shown unless itemCols is empty or "0". A value such as "2" ticks the
		// box, and ok() will then store "1".
		showCheck.setSelected(!"".equals(prmItem.getItemCols()) && !"0".equals(prmItem.getItemCols()));
		// Only "1" counts as required; ok() stores "" for not required.
		requiredCheck.setSelected("1".equals(prmItem.getItemIsRequired()));
		fields.add(showCheck);
		fields.add(requiredCheck);
		getContentPane().add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(DragTreemain.button("选择引用", e -> chooseRef()));
		buttons.add(DragTreemain.button("确定", e -> ok()));
		buttons.add(DragTreemain.button("取消", e -> dispose()));
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** 条目的 get（value 为 null）或 set 方法 */
	private String invoke(String method, String value) {
		try {
			if (value == null) {
				return (String) PRMItem.class.getMethod(method).invoke(prmItem);
			}
			PRMItem.class.getMethod(method, String.class).invoke(prmItem, value);
			return value;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 选一个被引用的表单或表格：参照类型有值时在该业务类型下选，否则在本表单的类型下选
	 */
	private void chooseRef() {
		JTextField listTable = texts[6];
		JTextField inObj = texts[PROPS.length - 1];
		// A blank reference type means the chooser lists this form's own type; only in that case
		// can the link-type flag apply.
		boolean own = "".equals(listTable.getText().trim());
		boolean link = own && pvi.typeFlag == PortalVITypeFlag.LinkType.getIntVal();
		CreateFormOrTableDialog dialog = new CreateFormOrTableDialog(this, own ? pvi.typeName : listTable.getText().trim(),
				link ? PortalVITypeFlag.LinkType : PortalVITypeFlag.BtmType, null, link);
		// Cancelling the chooser leaves the referenced form/table text as it was.
		if (dialog.getSelectedObject() != null) {
			inObj.setText(dialog.getSelectedObject());
		}
	}

	private void ok() {
		for (int i = 0; i < PROPS.length; i++) {
			// Every text field is trimmed and written, so a cleared field stores an empty string
			// rather than keeping the old value.
			invoke("set" + PROPS[i][0], texts[i].getText().trim());
		}
		// Index-based lookup; this relies on TYPES and the combo items being in the same order.
		prmItem.setItemType(TYPES[typeCombo.getSelectedIndex()][0]);
		prmItem.setItemCols(showCheck.isSelected() ? "1" : "0");
		prmItem.setItemIsRequired(requiredCheck.isSelected() ? "1" : "");
		// The only place arrtName is set, so it is non-empty only after a confirm.
		arrtName = prmItem.getItemField();
		attrDisType = (String) typeCombo.getSelectedItem();
		dispose();
	}

	public PRMItem getPrmItem() {
		return prmItem;
	}

	/** 字段（英文）名，取消时为空串 */
	public String getArrtName() {
		return arrtName;
	}

	/** 控件类型的中文名称 */
	public String getAttrDisType() {
		return attrDisType;
	}
}
