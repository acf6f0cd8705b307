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
 * UI上下文的添加与修改窗口：名称、UI上下文（编码）及导航区、控制区、操作区是否显示。
 * 模态窗口，构造时即显示；确定保存后 getDialogResult() 为 OK。
 */
public class UIContextDialog extends VCIJDialog {

	private static final long serialVersionUID = 1L;

	private BtmItem btm;
	private boolean isEdit;
	private PLPageLayoutDefination pld;

	private JTextField txtName = new JTextField(30);
	private JTextField txtCode = new JTextField(30);
	private JCheckBox chkNavigator = new JCheckBox("显示");
	private JCheckBox chkForm = new JCheckBox("显示");
	private JCheckBox chkTab = new JCheckBox("显示");

	public UIContextDialog(BtmItem btm, boolean isEdit, PLPageLayoutDefination pld) {
		super(LogonApplication.frame, true);
		this.btm = btm;
		this.isEdit = isEdit;
		this.pld = pld;
		setTitle(isEdit ? "修改UI上下文" : "添加UI上下文");
		init();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void init() {
		txtName.setName("名称");
		txtCode.setName("UI上下文");
		chkNavigator.setName("导航区");
		chkForm.setName("控制区");
		chkTab.setName("操作区");
		JPanel formPanel = new JPanel(new GridLayout(5, 2, 5, 5));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		formPanel.add(new JLabel("名称"));
		formPanel.add(txtName);
		formPanel.add(new JLabel("UI上下文"));
		formPanel.add(txtCode);
		formPanel.add(new JLabel("导航区"));
		formPanel.add(chkNavigator);
		formPanel.add(new JLabel("控制区"));
		formPanel.add(chkForm);
		formPanel.add(new JLabel("操作区"));
		formPanel.add(chkTab);
		getContentPane().add(formPanel, BorderLayout.CENTER);

		if (isEdit) {
			txtName.setText(pld.plName);
			txtCode.setText(pld.plCode);
			chkNavigator.setSelected(pld.plIsShowNavigator == 1);
			chkForm.setSelected(pld.plIsShowForm == 1);
			chkTab.setSelected(pld.plIsShowTab == 1);
		}

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		buttonPane.add(okButton);
		JButton cancelButton = new JButton("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDialogResult(DialogResult.CANCEL);
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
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
				if (other.plCode.equals(code) && !(isEdit && other.plOId.equals(pld.plOId))) {
					VCIJOptionPane.showMessage(this, "UI上下文[" + code + "]已经存在！");
					return;
				}
			}
			PLPageLayoutDefination obj = isEdit ? pld : new PLPageLayoutDefination();
			String user = LogonApplication.getUserEntityObject().getUserName();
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
		setDialogResult(DialogResult.OK);
		dispose();
	}
}
