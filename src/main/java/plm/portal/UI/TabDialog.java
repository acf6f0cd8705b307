/*
 * Swing dialog that creates or edits one tab page of a UI context in a given area. The
 * four-argument constructor builds the form with init and shows it modally; the five-argument form
 * only stores its arguments, and the caller must call init itself and place the panel. ok
 * validates the input, checks that the code is unique within the context, fills a new or the
 * existing PLTabPage, saves it through the service and sets the OK result.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJIntegerTextField;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.Tool;

/**
 * 页签的添加与修改窗口：序号、编码、名称、是否启用、显示表达式、UI解析类、扩展属性、描述。
 * 模态窗口，构造时即显示；确定保存后 getDialogResult() 为 OK（isCloseFlag() 为 true）。
 * 嵌入方式（embedded）不显示窗口，由调用者把 init() 返回的面板放进自己的界面。
 */
public class TabDialog extends VCIJDialog {

	private static final long serialVersionUID = 1L;

	private PLPageLayoutDefination pld;
	private boolean isEdit;
	private PLTabPage tabPage;
	// 页签所在区域：1 导航区，2 控制区，3 操作区
	private int areaType;

	private VCIJIntegerTextField txtSeq = new VCIJIntegerTextField("");
	private JTextField txtCode = new JTextField(30);
	private JTextField txtName = new JTextField(30);
	private JCheckBox chkOpen = new JCheckBox("启用", true);
	private JTextField txtOpenExpression = new JTextField(30);
	private JTextField txtUIParser = new JTextField(30);
	private JTextField txtExtAttr = new JTextField(30);
	private JTextField txtDesc = new JTextField(30);
	private boolean embedded;

	/**
	 * setVisible blocks until ok disposes the dialog or the user closes it; afterwards the caller
	 * reads isCloseFlag.
	 */
	public TabDialog(PLPageLayoutDefination pld, boolean isEdit, PLTabPage tabPage, int areaType) {
		this(pld, isEdit, tabPage, areaType, false);
		getContentPane().add(init(), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * embedded为true时只准备数据，不显示窗口；调用者用init()取得面板嵌入
	 */
	public TabDialog(PLPageLayoutDefination pld, boolean isEdit, PLTabPage tabPage, int areaType, boolean embedded) {
		// This constructor builds no components, so a dialog created with it has no fields on
		// screen until init is called.
		super(LogonApplication.frame, true);
		this.pld = pld;
		this.isEdit = isEdit;
		this.tabPage = tabPage;
		this.areaType = areaType;
		this.embedded = embedded;
		setTitle(isEdit ? "修改页签" : "添加页签");
	}

	/**
	 * 确定保存后为true
	 */
	public boolean isCloseFlag() {
		// Becomes true only after a save succeeds.
		return getDialogResult() == DialogResult.OK;
	}

	/**
	 * 构造编辑面板：字段及确定、取消（嵌入时没有取消）
	 */
	public JPanel init() {
		String[] labels = { "序号", "编码", "名称", "是否启用", "显示表达式", "UI解析类", "扩展属性", "描述" };
		// Both arrays must stay the same length and in matching order; the null at index 3 marks
		// the slot where the checkbox goes, because it is not a text field.
		JTextField[] fields = { txtSeq, txtCode, txtName, null, txtOpenExpression, txtUIParser, txtExtAttr, txtDesc };
		// 标签一列、输入一列；嵌入滚动面板时不被拉高
		JPanel labelPanel = new JPanel(new GridLayout(labels.length, 1, 5, 5));
		JPanel fieldPanel = new JPanel(new GridLayout(labels.length, 1, 5, 5));
		JPanel formPanel = new JPanel(new BorderLayout(10, 0));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		formPanel.add(labelPanel, BorderLayout.WEST);
		formPanel.add(fieldPanel, BorderLayout.CENTER);
		for (int i = 0; i < labels.length; i++) {
			labelPanel.add(new JLabel(labels[i]));
			if (fields[i] == null) {
				fieldPanel.add(chkOpen);
			} else {
				fields[i].setName(labels[i]);
				fieldPanel.add(fields[i]);
			}
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(formPanel, BorderLayout.NORTH);

		// In edit mode tabPage must not be null, since every field is filled from it.
		if (isEdit) {
			txtSeq.setText(String.valueOf(tabPage.plSeq));
			txtCode.setText(tabPage.plCode);
			txtName.setText(tabPage.plName);
			chkOpen.setSelected(tabPage.plIsOpen == 1);
			txtOpenExpression.setText(tabPage.plOpenExpression);
			txtUIParser.setText(tabPage.plUIParser);
			txtExtAttr.setText(tabPage.plExtAttr);
			txtDesc.setText(tabPage.plDesc);
		} else {
			// A new tab only gets a default sequence; its other fields start empty and the
			// checkbox starts checked.
			txtSeq.setText(String.valueOf(nextSeq()));
		}

		panel.add(UIContextDialog.buttonPane(this, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		}, embedded), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * 新页签的序号默认排在本区域已有页签之后
	 */
	private int nextSeq() {
		int seq = 0;
		try {
			// Example: tabs in this area with sequences 1, 3 and 2 give 4. With no tabs, or if the
			// service call fails, the default is 1.
			for (PLTabPage tp : Tool.getService().getTabPagesByContextIdAndType(pld.plOId, areaType)) {
				seq = Math.max(seq, tp.plSeq);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return seq + 1;
	}

	private void ok() {
		String seq = txtSeq.getText().trim();
		String code = txtCode.getText().trim();
		String name = txtName.getText().trim();
		// A lone minus sign can be in the integer field but Integer.parseInt cannot read it; any
		// other parse failure is caught below and reported as a save failure.
		if (seq.equals("") || seq.equals("-")) {
			VCIJOptionPane.showMessage(this, "序号不能为空！");
			return;
		}
		if (code.equals("")) {
			VCIJOptionPane.showMessage(this, "编码不能为空！");
			return;
		}
		if (name.equals("")) {
			VCIJOptionPane.showMessage(this, "名称不能为空！");
			return;
		}
		try {
			// 同一UI上下文中页签编码唯一，导入时按编码查找页签
			for (PLTabPage other : Tool.getService().getPLTabPagesByPageDefinationOId(pld.plOId)) {
				// While editing, the tab being edited is skipped by plOId so it can keep its own
				// code; any other tab with the same code blocks the save.
				if (other.plCode.equals(code) && !(isEdit && other.plOId.equals(tabPage.plOId))) {
					VCIJOptionPane.showMessage(this, "编码[" + code + "]已经存在！");
					return;
				}
			}
			// On edit the caller's tabPage object is changed in place, so the caller sees the new
			// values.
			PLTabPage obj = isEdit ? tabPage : new PLTabPage();
			String user = LogonApplication.getUserEntityObject().getUserName();
			// The new id, owning context, area and creator are set only when a tab is created;
			// editing keeps the stored values and only updates the modifier.
			if (!isEdit) {
				obj.plOId = new ObjectUtility().getNewObjectID36();
				obj.plPageDefinationOId = pld.plOId;
				obj.plareatype = areaType;
				obj.plCreateUser = user;
			}
			obj.plSeq = Integer.parseInt(seq);
			obj.plCode = code;
			obj.plName = name;
			obj.plIsOpen = chkOpen.isSelected() ? 1 : 0;
			obj.plOpenExpression = txtOpenExpression.getText().trim();
			obj.plUIParser = txtUIParser.getText().trim();
			obj.plExtAttr = txtExtAttr.getText().trim();
			obj.plDesc = txtDesc.getText().trim();
			obj.plModifyUser = user;
			Tool.getService().savePLTabPage(obj);
		} catch (Throwable e) {
			e.printStackTrace();
			VCIJOptionPane.showMessage(this, "保存页签失败：" + e.getMessage());
			return;
		}
		setDialogResult(DialogResult.OK);
		// Embedded, the panel stays in place after a save and only shows a message; otherwise
		// disposing ends the modal wait in the constructor.
		if (embedded) {
			VCIJOptionPane.showMessage(this, "保存成功！");
			return;
		}
		dispose();
	}
}
