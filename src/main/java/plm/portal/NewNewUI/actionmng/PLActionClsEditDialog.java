/*
 * Modal dialog that creates an action class under a given parent, or edits an existing one, chosen
 * by flag (0 creates, anything else edits currentCls). The constructor builds the fields and shows
 * the dialog, so it returns only once the dialog has been disposed; the caller then asks isOk
 * whether a save succeeded. okAction checks the inputs, sends them to the portal service and turns
 * its coded reply into a message.
 */
package plm.portal.NewNewUI.actionmng;

import com.vci.mw.client.ClientContextVariable;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import plm.corba.portal.PLActionCls;
import plm.portal.utility.Tool;

/**
 * Action分类编辑
 */
public class PLActionClsEditDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	// 主窗口
	private Frame owner;
	// 分类名称
	private JLabel nameLabel;
	private JTextField nameField;
	// 分类序号
	private JLabel serialNoLabel;
	private JTextField serialNoField;
	// 父分类名称
	private JLabel pNameLabel;
	private JTextField pNameField;
	// 创建者
	private JLabel creatorLabel;
	private JTextField creatorField;
	// 创建时间
	private JLabel createTimeLabel;
	private JTextField createTimeField;
	// 描述
	private JLabel descLabel;
	private JTextArea descArea;
	// 确定和取消
	private JButton okBtn;
	private JButton cancelBtn;
	// 用于标志此对话框是新建还是修改。0为新建，其他修改。
	private int flag;
	// 是否点击的确定
	private boolean ok = false;
	// 父分类，当实当前分类根分类时，其值为null。
	private PLActionCls parent;
	// 如果为修改状态则，此即为要修改的分类，否则为null。
	private PLActionCls currentCls;
	
	/**
	 * @param owner 对话框所属窗口
	 * @param title 对话框名称
	 * @param flag 对话框状态
	 * @param parent 对话框父分类
	 * @param cls 对话框当前分类（新建时可为null，flag不等于0时不能为null）
	 */
	public PLActionClsEditDialog(Frame owner,String title,int flag,PLActionCls parent,PLActionCls cls) {
		super(owner, title, true);
		this.owner = owner;
		this.flag = flag;
		this.parent = parent;
		this.currentCls = cls;
		init();
		this.setLocationRelativeTo(this.owner);
		// Being modal, this call blocks until okAction or cancelAction disposes the dialog.
		setVisible(true);
	}
	
	/**
	 * 初始化界面布局
	 */
	private void init() {
		// With a null layout, each component is placed by setBounds at fixed pixel positions,
		// which is why resizing is turned off at the end.
		setSize(480,320);
		setLayout(null);
		
		// 分类名称输入文本
		nameLabel = new JLabel("分类名称");
		nameLabel.setBounds(15, 15, 60, 25);
		nameField = new JTextField();
		if(flag != 0){
			// 修改时，将原来的值显示。
			nameField.setText(this.currentCls.name);
		}
		nameField.setBounds(70, 15, 150, 25);
		
		// 分类序号输入
		serialNoLabel = new JLabel("分类序号");
		serialNoLabel.setBounds(230, 15, 70, 25);
		serialNoField = new JTextField();
		if(flag != 0){
			// 修改时，将原来的值显示。
			serialNoField.setText(this.currentCls.serialno + "");
		}
		serialNoField.setBounds(300, 15, 150, 25);
		
		// 创建者输入
		creatorLabel = new JLabel("创建者");
		creatorLabel.setBounds(15, 50, 60, 25);
		// A new class defaults to the logged-in user's name; the field is read-only, so on edit
		// the stored creator is shown and kept.
		creatorField = new JTextField(ClientContextVariable.getInvocationInfo().userName);
		if(flag != 0){
			// 修改时，将原来的值显示。
			creatorField.setText(this.currentCls.creator);
		}
		creatorField.setEditable(false);
		creatorField.setBounds(70, 50, 150, 25);
		
		// 创建时间输入
		createTimeLabel = new JLabel("创建时间");
		if(flag != 0){
			// 修改时，标签显示为修改时间。
			createTimeLabel.setText("修改时间");
		}
		createTimeLabel.setBounds(230, 50, 70, 25);
		// Only displays the current time: okAction sends an empty createTime on create and leaves
		// the stored time unchanged on edit.
		createTimeField = new JTextField(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		createTimeField.setEditable(false);
		createTimeField.setBounds(300, 50, 150, 25);

		// 父分类名称输入
		pNameLabel = new JLabel("父分类");
		pNameLabel.setBounds(15, 85, 60, 25);
		// A null parent means the class will be a root, shown under the label "Action分类".
		pNameField = new JTextField(parent == null ? "Action分类" : parent.name);
		pNameField.setEditable(false);
		pNameField.setBounds(70, 85, 380, 25);
		
		// 备注信息输入
		descLabel = new JLabel("备注");
		descLabel.setBounds(15, 120, 60, 25);
		descArea = new JTextArea();
		descArea.setLineWrap(true);
		if(flag != 0){
			// 修改时，将原来的值显示。
			descArea.setText(this.currentCls.description);
		}
		JScrollPane descScrollPane = new JScrollPane(descArea);
		descScrollPane.setBounds(70, 120, 380, 110);

		// 为对话框添加确定和取消按钮
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(null);
		btnPanel.setBounds(0, 240, 485, 40);

		okBtn = new JButton("确定");
		okBtn.setBounds(new Rectangle(300,5,50,25));
		okBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		
		cancelBtn = new JButton("取消");
		cancelBtn.setBounds(new Rectangle(360,5,50,25));
		cancelBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		});
		
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);
		
		// 添加到面板窗口。
		add(nameLabel);
		add(nameField);
		
		add(serialNoLabel);
		add(serialNoField);
		
		add(creatorLabel);
		add(creatorField);
		
		add(createTimeLabel);
		add(createTimeField);
		
		add(pNameLabel);
		add(pNameField);
		
		add(descLabel);
		add(descScrollPane);
		
		add(btnPanel);

		validate();
		setResizable(false);
	}

	/**
	 * 处理确定按钮事件
	 */
	private void okAction() {
		String name = getNotNullString(nameField.getText());
		// 设置父分类
		String pid = parent == null ? "" : parent.id;
		String creator = getNotNullString(creatorField.getText());
		String createTime = "";
		String serialNo = getNotNullString(serialNoField.getText());
		String desc = getNotNullString(descArea.getText());
		
		// 名称不能为空
		if(name == null || name.trim().equals("")){
			JOptionPane.showMessageDialog(this, "分类名称不能为空！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		// 分类名称不能为未分类
		if(name.equals("未分类")){
			JOptionPane.showMessageDialog(this, "未分类节点已经存在！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		// 判断分字序号是否有效
		if(serialNo == null || serialNo.trim().equals("")){
			JOptionPane.showMessageDialog(this, "分类序号不能为空！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		int serialNumber = 0;
		try{
			// serialNo is already trimmed, so " 12 " gives 12, while "12.5" or "abc" is refused
			// with a message.
			serialNumber = Integer.parseInt(serialNo);
		} catch(Exception e){
			JOptionPane.showMessageDialog(this, "分类序号必须为整数！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		// 如果标志位为0就是新建，否则是修改
		if(flag == 0){
			PLActionCls pac = new PLActionCls();
			pac.id = "";
			pac.name = name;
			pac.pid = pid;
			pac.description = desc == null ? "" : desc;
			pac.creator = creator;
			
			pac.createTime = createTime;
			pac.serialno = serialNumber;
			// 返回值，检查
			String message = Tool.getService().creaetePLActionCls(pac);
			// A reply starting with "0" means failure: "01" is a duplicate name, "02" a repeated
			// serial number within the same category, and any other text after the first character
			// is shown as the error detail. Every other reply counts as success.
			if(message.startsWith("0")){
				if(message.equals("01")){
					message = "分类" + pac.name + "已经存在！";
				} else if(message.equals("02")){
					message = "同一分类下序号不能重复！";
				}else{
					message = "保存分类时发生异常！" + message.substring(1);
				}
				JOptionPane.showMessageDialog(this, message, "系统提示", JOptionPane.INFORMATION_MESSAGE);
				return ;
			}
			
			JOptionPane.showMessageDialog(this, "分类创建成功！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
		} else {
			// Edit mode changes currentCls in place, and undoes the change when the server rejects
			// it. Only name, description and serial number change, and pid and creator keep their
			// stored values.
			PLActionCls pac = this.currentCls;
			// Copies all seven fields, though only name, description and serial number are read
			// back from it.
			PLActionCls old = new PLActionCls(pac.id, pac.name, pac.pid, pac.description, pac.creator, pac.createTime, pac.serialno);
			pac.name = name;
			pac.description = desc == null ? "" : desc;
			pac.serialno = serialNumber;
			// 返回值，检查
			String message = Tool.getService().editPLActionCls(pac);
			// Same reply codes as on create.
			if(message.startsWith("0")){
				if(message.equals("01")){
					message = "分类" + pac.name + "已经存在！";
				} else if(message.equals("02")){
					message = "同一分类下序号不能重复！";
				}else{
					message = "保存分类时发生异常！" + message.substring(1);
				}
				pac.name = old.name;
				pac.description = old.description;
				pac.serialno = old.serialno;
				JOptionPane.showMessageDialog(this, message, "系统提示", JOptionPane.INFORMATION_MESSAGE);
				return ;
			}
			JOptionPane.showMessageDialog(this, "分类修改成功！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
		}
		dispose();
		// ok becomes true only on this successful path; cancelAction and closing the window leave
		// it false.
		ok = true;
	}

	private void cancelAction() {
		dispose();
	}
	
	/**
	 * 判断此对话框是否点击确定按钮
	 * @return	是否点击确定按钮
	 */
	public boolean isOk(){
		return this.ok;
	}
	
	/**
	 * 获取字符串的非空值
	 * @param str	字符串
	 * @return		字符串,当字符串为null时返回""。
	 */
	private String getNotNullString(String str){
		// Also trims, so every value okAction reads from the fields is already trimmed.
		if(str == null){
			return "";
		} else {
			return str.trim();
		}
	}
}
