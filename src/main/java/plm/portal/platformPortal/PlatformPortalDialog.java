/*
 * The PortalVI's prm text is the one record of the form's items. Every add, change or delete
 * writes new text to pvi.prm, parses it again with Tool.getPRM into prm, and initData redraws the
 * table from it. Saving either updates the existing PortalVI or gives it a new id, the selected
 * type's name and the type code. The constructor builds, fills and shows the dialog, and because
 * the dialog is modal it returns only after dispose.
 */
package plm.portal.platformPortal;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * 表单添加编辑窗口
 *
 * Modal dialog that edits a form's name and its list of PRM items, then saves the form through
 * the service.
 */
public class PlatformPortalDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField textField;
	private VCIJButton addBtn;
	private VCIJButton editBtn;
	private VCIJButton delBtn;
	private JTable table;
	private JButton okButton;
	private JButton cancelButton;

	// 所选树形节点
	private Object selectNodeObject;
	private PortalTableModel portalTableModel;
	/**
	 * Null for a new form until the user adds an item or saves; the caller passes an existing one
	 * when editing.
	 */
	private PortalVI pvi;
	private PRM prm;
	/**
	 * Unboxed on save: true updates the existing PortalVI, and false creates a new one.
	 */
	private Boolean editFlag;
	/**
	 * Copied into pvi.viType only when a new form is saved.
	 */
	private int type;

	/**
	 * Create the dialog.
	 */
	public PlatformPortalDialog(Object object, PortalVI pvi, Boolean editFlag, int type) {
		// Owner is the logon frame and modal is true, so setVisible(true) at the end of the
		// constructor blocks until the dialog is disposed.
		super(LogonApplication.frame, true);
		this.selectNodeObject = object;
		this.editFlag = editFlag;
		this.pvi = pvi;
		this.type = type;
		init();
		actionListener();

		// 初始化数据
		initData();

		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	private void init() {
		setBounds(100, 100, 514, 389);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		// ====表单名称
		JPanel attrPanel = new JPanel();
		contentPanel.add(attrPanel, BorderLayout.NORTH);
		attrPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JLabel nameLabel = new JLabel("名称");
		attrPanel.add(nameLabel);

		textField = new JTextField();
		attrPanel.add(textField);
		textField.setColumns(20);

		//////////// ==========表格显示
		JPanel tablePanel = new JPanel();
		contentPanel.add(tablePanel, BorderLayout.CENTER);
		tablePanel.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane);

		table = new JTable();
		portalTableModel = new PortalTableModel();
		table.setModel(portalTableModel);
		scrollPane.setViewportView(table);

		JPanel btnPanel = new JPanel();
		contentPanel.add(btnPanel, BorderLayout.SOUTH);
		addBtn = new VCIJButton("新增");
		btnPanel.add(addBtn);

		editBtn = new VCIJButton("修改");
		btnPanel.add(editBtn);
		delBtn = new VCIJButton("删除");
		btnPanel.add(delBtn);

		// ==========确定关闭按钮====
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		okButton = new JButton("保存");
		buttonPane.add(okButton);
		cancelButton = new JButton("关闭");
		buttonPane.add(cancelButton);

	}

	private void actionListener() {
		// 新增
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (selectNodeObject == null) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请先选择左侧的类型！");
					return;
				}
				if (textField.getText().trim().equals("")) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请填写名称");
					return;
				}

				if (pvi == null)
					pvi = new PortalVI();
				pvi.viName = textField.getText().trim();
				// Passes a null item and index -1, where the edit button passes the selected item
				// and its row index.
				WidgetDialog d = new WidgetDialog(pvi, null, -1, selectNodeObject);

				d.setVisible(true);
				// The text from WidgetDialog replaces the whole prm string; it is then parsed
				// again and redrawn.
				pvi.prm = d.getPrmText();
				prm = Tool.getPRM(pvi.prm);
				initData();

			}
		});

		// 修改
		editBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (selectNodeObject == null) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请先选择左侧的类型！");
					return;
				}
				// Exactly one selected row is required. Its index picks the PRMItem from the model
				// data and is also passed to WidgetDialog as the position.
				int selectRowCount = table.getSelectedRowCount();
				if (selectRowCount > 1) {
					VCIOptionPane.showMessage(LogonApplication.frame, "只能修改一条记录");
					return;
				}
				if (selectRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择一条记录");
					return;
				}
				PRMItem[] data = portalTableModel.getData();
				WidgetDialog d = new WidgetDialog(pvi, data[table.getSelectedRow()], table.getSelectedRow(),
						selectNodeObject);

				d.setVisible(true);
				pvi.prm = d.getPrmText();
				prm = Tool.getPRM(pvi.prm);
				initData();

			}
		});

		// 删除
		delBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectRowCount = table.getSelectedRowCount();
				if (selectRowCount > 1) {
					VCIOptionPane.showMessage(LogonApplication.frame, "只能修改一条记录");
					return;
				}
				if (selectRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择一条记录");
					return;
				}

				portalTableModel.getData();
				// Parses prm again from pvi.prm and removes by row index. This lines up because
				// initData fills the table from the same list in the same order.
				prm = Tool.getPRM(pvi.prm);
				prm.getPrmItemList().remove(table.getSelectedRow());
				try {
					// Writes the shortened list back to text and parses it again so prm and
					// pvi.prm agree. If writing throws, pvi.prm keeps its old text, and the row
					// shows again after initData.
					pvi.prm = Tool.getPRMText(prm);
					prm = Tool.getPRM(pvi.prm);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				initData();

			}
		});

		// 保存
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {

					// A new form saved before any item is added gets its PortalVI here. Both paths
					// store the name as the field shows it now.
					if (pvi == null)
						pvi = new PortalVI();
					pvi.viName = textField.getText();
					if (editFlag) {
						Tool.getService().updatePortalVI(pvi);
					} else {

						// A new form gets a fresh id from ObjectUtility and the name of the
						// selected business or link type. A node object of any other type leaves
						// typeName as the empty string.
						pvi.id = new ObjectUtility().getNewObjectID36();

						String btmName = "";
						if (selectNodeObject instanceof BtmItemWrapper) {
							btmName = ((BtmItemWrapper) selectNodeObject).btmItem.name;
						} else if (selectNodeObject instanceof LinkTypeWrapper) {
							btmName = ((LinkTypeWrapper) selectNodeObject).linkType.name;
						}
						pvi.typeName = btmName;
						pvi.viType = type;
						Tool.getService().savePortalVI(pvi);
					}
					// The dialog closes only after a successful save. On VCIError it stays open
					// with the edits kept, so saving can be tried again.
					VCIOptionPane.showMessage(LogonApplication.frame, "保存成功");
					PlatformPortalDialog.this.dispose();
				} catch (VCIError e1) {
					e1.printStackTrace();
					VCIOptionPane.showMessage(LogonApplication.frame, "保存失败");

				}

			}
		});

		// 关闭
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				PlatformPortalDialog.this.dispose();
			}
		});

	}

	/**
	 * Parses pvi.prm into prm on every call, so prm follows the text. The table model receives a
	 * new array built from the item list.
	 */
	public void initData() {
		if (pvi == null)
			return;
		textField.setText(pvi.viName);
		String prmText = pvi.prm;
		prm = Tool.getPRM(prmText);
		PRMItem[] dataObjs = prm.getPrmItemList().toArray(new PRMItem[0]);
		portalTableModel.setData(dataObjs);

		table.removeAll();
		table.setModel(portalTableModel);
	}

}
