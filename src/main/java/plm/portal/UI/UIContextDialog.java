/*
 * Creates or edits a UI context of one business type and opens the designers of its three display
 * areas. The three-argument constructor builds the panel with init and shows the dialog at once.
 * The four-argument one only stores state, so an embedding caller can place the panel returned by
 * init. ok validates name and code and rejects a code used by another context of the same type. It
 * then writes the fields into the context and saves it through the portal service, and either
 * closes the dialog or, when embedded, stays open and refreshes the design buttons.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.utility.Tool;

/**
 * UI上下文的添加与修改窗口：名称、UI上下文（编码）及导航区、控制区、操作区是否显示，
 * 已保存的上下文可从各显示区域的“设计”按钮打开该区域的设计窗口。
 * 模态窗口，构造时即显示；确定保存后 getDialogResult() 为 OK（isCloseFlag() 为 true）。
 * 嵌入方式（embedded）不显示窗口，由调用者把 init() 返回的面板放进自己的界面。
 */
public class UIContextDialog extends VCIJDialog {

	private static final long serialVersionUID = 1L;

	private BtmItem btm;
	/**
	 * True means pld is the context being edited and ok changes it in place; false means ok builds
	 * a new context instead.
	 */
	private boolean isEdit;
	private PLPageLayoutDefination pld;

	private JTextField txtName = new JTextField(30);
	private JTextField txtCode = new JTextField(30);
	private JCheckBox chkNavigator = new JCheckBox("显示");
	private JCheckBox chkForm = new JCheckBox("显示");
	private JCheckBox chkTab = new JCheckBox("显示");
	private boolean embedded;
	// 各区域的设计按钮，只对已保存且显示该区域的上下文可用
	private JButton[] designButtons = new JButton[3];

	public UIContextDialog(BtmItem btm, boolean isEdit, PLPageLayoutDefination pld) {
		this(btm, isEdit, pld, false);
		// Runs after the four-argument constructor has stored the fields init needs; for a modal
		// dialog setVisible returns only once it is disposed, so the caller can read the result
		// right after construction.
		getContentPane().add(init(), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * embedded为true时只准备数据，不显示窗口；调用者用init()取得面板嵌入
	 */
	public UIContextDialog(BtmItem btm, boolean isEdit, PLPageLayoutDefination pld, boolean embedded) {
		super(LogonApplication.frame, true);
		this.btm = btm;
		this.isEdit = isEdit;
		this.pld = pld;
		this.embedded = embedded;
		setTitle(isEdit ? "修改UI上下文" : "添加UI上下文");
	}

	/**
	 * 确定保存后为true
	 */
	public boolean isCloseFlag() {
		// ok sets OK only after a successful save, and the cancel button sets CANCEL.
		return getDialogResult() == DialogResult.OK;
	}

	/**
	 * 构造编辑面板：字段、区域设计按钮及确定、取消（嵌入时没有取消）
	 */
	public JPanel init() {
		txtName.setName("名称");
		txtCode.setName("UI上下文");
		chkNavigator.setName("导航区");
		chkForm.setName("控制区");
		chkTab.setName("操作区");
		// 标签一列、输入一列；嵌入滚动面板时不被拉高
		JPanel labels = new JPanel(new GridLayout(5, 1, 5, 5));
		JPanel fields = new JPanel(new GridLayout(5, 1, 5, 5));
		JPanel formPanel = new JPanel(new BorderLayout(10, 0));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		formPanel.add(labels, BorderLayout.WEST);
		formPanel.add(fields, BorderLayout.CENTER);
		labels.add(new JLabel("名称"));
		fields.add(txtName);
		labels.add(new JLabel("UI上下文"));
		fields.add(txtCode);
		String[] areas = { "导航区", "控制区", "操作区" };
		JCheckBox[] checks = { chkNavigator, chkForm, chkTab };
		// area runs from 1 to 3 and is captured per button, matching the numbers openAreaDesigner
		// switches on; index i pairs each label, checkbox and design button.
		for (int i = 0; i < areas.length; i++) {
			final int area = i + 1;
			designButtons[i] = new JButton("设计");
			designButtons[i].setName(areas[i] + "设计");
			designButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openAreaDesigner(area);
				}
			});
			JPanel areaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			areaPanel.add(checks[i]);
			areaPanel.add(designButtons[i]);
			labels.add(new JLabel(areas[i]));
			fields.add(areaPanel);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(formPanel, BorderLayout.NORTH);

		if (isEdit) {
			txtName.setText(pld.plName);
			txtCode.setText(pld.plCode);
			chkNavigator.setSelected(pld.plIsShowNavigator == 1);
			chkForm.setSelected(pld.plIsShowForm == 1);
			chkTab.setSelected(pld.plIsShowTab == 1);
		}
		// Reads the saved pld flags, not the checkboxes, so ticking a box does not enable its
		// design button until the context is saved.
		enableDesignButtons();

		panel.add(buttonPane(this, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		}, embedded), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * 确定/取消按钮行；取消关闭对话框，嵌入时只有确定
	 */
	static JPanel buttonPane(final VCIJDialog dialog, ActionListener ok, boolean embedded) {
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(ok);
		buttonPane.add(okButton);
		// In embedded mode there is no dialog window to close, so cancel and the default Enter
		// button are left out.
		if (!embedded) {
			JButton cancelButton = new JButton("取消");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setDialogResult(DialogResult.CANCEL);
					dialog.dispose();
				}
			});
			buttonPane.add(cancelButton);
			dialog.getRootPane().setDefaultButton(okButton);
		}
		return buttonPane;
	}

	private void enableDesignButtons() {
		// isEdit is tested first, so pld is never read when adding a new context and all three
		// buttons stay disabled then.
		designButtons[0].setEnabled(isEdit && pld.plIsShowNavigator == 1);
		designButtons[1].setEnabled(isEdit && pld.plIsShowForm == 1);
		designButtons[2].setEnabled(isEdit && pld.plIsShowTab == 1);
	}

	/**
	 * 打开区域的设计窗口：导航区为导航树设置，控制区为表单，操作区为页签及其页面定义
	 */
	private void openAreaDesigner(int area) {
		if (area == 1) {
			new NavigationDialog(pld, btm.name);
		} else if (area == 2) {
			new FormDialog(pld, btm.name);
		} else {
			// Any area other than 1 and 2 opens the tab designer, which also receives the area
			// number.
			new TabMainDiaolg(pld, btm.name, area);
		}
	}

	private void ok() {
		String name = txtName.getText().trim();
		String code = txtCode.getText().trim();
		if (name.equals("")) {
			VCIJOptionPane.showMessage(this, "名称不能为空！");
			return;
		}
		if (code.equals("")) {
			VCIJOptionPane.showMessage(this, "UI上下文不能为空！");
			return;
		}
		try {
			// 同一类型下UI上下文（编码）唯一，导入与克隆都按编码查找
			for (PLPageLayoutDefination other : Tool.getService().getPLPageLayoutDefinationsByRelatedType(btm.name)) {
				// Example: editing context X whose code stays "C" skips X itself by plOId, but
				// another context of the same type with code "C" blocks the save. The comparison
				// is exact, so codes differing only in case count as distinct.
				if (other.plCode.equals(code) && !(isEdit && other.plOId.equals(pld.plOId))) {
					VCIJOptionPane.showMessage(this, "UI上下文[" + code + "]已经存在！");
					return;
				}
			}
			// When editing, the fields are written straight into pld, so the caller's object
			// carries the new values.
			PLPageLayoutDefination obj = isEdit ? pld : new PLPageLayoutDefination();
			String user = LogonApplication.getUserEntityObject().getUserName();
			// Id, related type and creator are set only for a new context; an edit keeps them and
			// updates only the modifier.
			if (!isEdit) {
				obj.plOId = new ObjectUtility().getNewObjectID36();
				obj.plRelatedType = btm.name;
				obj.plCreateUser = user;
			}
			obj.plName = name;
			obj.plCode = code;
			obj.plIsShowNavigator = chkNavigator.isSelected() ? 1 : 0;
			obj.plIsShowForm = chkForm.isSelected() ? 1 : 0;
			obj.plIsShowTab = chkTab.isSelected() ? 1 : 0;
			obj.plModifyUser = user;
			Tool.getService().savePLPageLayoutDefination(obj);
		} catch (Throwable e) {
			e.printStackTrace();
			VCIJOptionPane.showMessage(this, "保存UI上下文失败：" + e.getMessage());
			return;
		}
		// The result is set before the embedded branch so isCloseFlag becomes true in both modes.
		setDialogResult(DialogResult.OK);
		if (embedded) {
			enableDesignButtons();
			VCIJOptionPane.showMessage(this, "保存成功！");
			return;
		}
		dispose();
	}
}
