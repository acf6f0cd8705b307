/*
 * Modal editor for one form field. It fills the field combo with the selected type's attribute
 * names and the type combo with lower-cased ControlType names, and both combos accept free text.
 * On OK it writes the inputs into the item, re-parses pvi.prm, appends the item or replaces the
 * one at index, and keeps the new PRM text for getPrmText. pvi.prm is not reassigned here, though
 * a passed item is updated in place. The caller reads getPrmText after the dialog closes; on
 * cancel or failure it still holds the original text.
 */
package plm.portal.platformPortal;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.bs.omd.linktype.common.LinkTypeProvider;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.attribpool.AttribItem;
import plm.corba.portal.PortalVI;
import plm.portal.controls.ControlType;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.btm.common.BtmProvider;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * 表单字段编辑窗口：编辑一个PRMItem（字段、名称、类型），确定后把它放入表单的PRM
 */
public class WidgetDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private PortalVI pvi;
	/**
	 * A null item is replaced by a fresh PRMItem, so init and ok never see null.
	 */
	private PRMItem item;
	// -1为新增（加在最后），否则替换该位置的条目
	private int index;
	// 确定后为新的PRM文本，取消时为原来的pvi.prm
	private String prmText;

	private JComboBox<String> fieldCombo = new JComboBox<String>();
	private JTextField nameField = new JTextField(20);
	private JComboBox<String> typeCombo = new JComboBox<String>();

	public WidgetDialog(PortalVI pvi, PRMItem item, int index, Object node) {
		super(LogonApplication.frame, "字段设置", true);
		this.pvi = pvi;
		this.item = item == null ? new PRMItem() : item;
		this.index = index;
		// Defaults to the original text, so cancelling returns the definition unchanged.
		this.prmText = pvi.prm;
		// init runs after item is set, because it reads the item's field, name and type.
		init(node);
		setLocationRelativeTo(null);
	}

	private void init(Object node) {
		// 字段：所选类型的属性
		String[] abNames = new String[0];
		// For any other node the combo starts empty, and the user must type a field.
		if (node instanceof BtmItemWrapper) {
			abNames = BtmProvider.getInstance().getAbNames(((BtmItemWrapper) node).btmItem.name);
		} else if (node instanceof LinkTypeWrapper) {
			abNames = LinkTypeProvider.getInstance().getAbNames(((LinkTypeWrapper) node).linkType);
		}
		for (String abName : abNames) {
			fieldCombo.addItem(abName);
		}
		// Editable so that names outside the attribute list can be typed.
		fieldCombo.setEditable(true);
		// The saved field is selected before the listener is added, so restoring it does not
		// overwrite the saved name.
		fieldCombo.setSelectedItem(item.getItemField());
		// 选择字段时，名称取属性的显示名
		fieldCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Looks up the attribute by the combo text. For text that is not a known
				// attribute, the name is left as it is.
				AttribItem ab = ApProvider.getInstance().getAbItemByName(String.valueOf(fieldCombo.getSelectedItem()));
				if (ab != null) {
					nameField.setText(ab.label);
				}
			}
		});
		nameField.setText(item.getItemName());
		for (ControlType t : ControlType.values()) {
			typeCombo.addItem(t.name().toLowerCase());
		}
		typeCombo.setEditable(true);
		// With an empty saved type, the combo keeps its first entry, which is "text".
		if (!item.getItemType().equals("")) {
			typeCombo.setSelectedItem(item.getItemType());
		}

		// Three rows, each pairing a label with its control.
		JPanel formPanel = new JPanel(new GridLayout(3, 2, 5, 5));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		formPanel.add(new JLabel("字段"));
		formPanel.add(fieldCombo);
		formPanel.add(new JLabel("名称"));
		formPanel.add(nameField);
		formPanel.add(new JLabel("类型"));
		formPanel.add(typeCombo);
		getContentPane().add(formPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		buttonPane.add(okButton);
		JButton cancelButton = new JButton("取消");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Sizes the dialog to its content; no fixed size is set.
		pack();
	}

	private void ok() {
		// Reads the combo's current value, whether it was picked from the list or typed in.
		String field = fieldCombo.getSelectedItem() == null ? "" : fieldCombo.getSelectedItem().toString().trim();
		if (field.equals("")) {
			VCIOptionPane.showMessage(this, "请选择字段");
			return;
		}
		if (nameField.getText().trim().equals("")) {
			VCIOptionPane.showMessage(this, "请填写名称");
			return;
		}
		item.setItemField(field);
		item.setItemName(nameField.getText().trim());
		// A typed type is stored as it is, even if it is not one of the ControlType names.
		item.setItemType(String.valueOf(typeCombo.getSelectedItem()).trim());
		// The PRM is parsed from pvi.prm each time, so it holds only what pvi.prm holds now plus
		// this one edit.
		PRM prm = Tool.getPRM(pvi.prm);
		// For example, index -1 appends the item at the end, and index 2 replaces the third item.
		if (index == -1) {
			prm.getPrmItemList().add(item);
		} else {
			prm.getPrmItemList().set(index, item);
		}
		try {
			prmText = Tool.getPRMText(prm);
		} catch (Throwable e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(this, "保存字段失败：" + e.getMessage());
			// On failure the dialog stays open and prmText keeps its previous value.
			return;
		}
		dispose();
	}

	/**
	 * @return 表单的PRM文本，取消时不变
	 */
	public String getPrmText() {
		// Read by the caller after the modal dialog returns.
		return prmText;
	}
}
