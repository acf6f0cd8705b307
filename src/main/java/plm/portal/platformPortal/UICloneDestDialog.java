/*
 * Modal dialog over the logon frame for choosing a destination type from either a business-type
 * tree or a link-type tree. Two radio buttons swap which tree sits in the shared treePanel and set
 * typeFlag to 0 or 1. OK then reads the last selected node of the tree that typeFlag names. A node
 * whose user object is a String is rejected; any other user object goes into treeObject, which
 * callers read after the dialog closes. The constructor must run init before actionListener,
 * because the listeners attach to radio buttons that init creates.
 */
package plm.portal.platformPortal;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import plm.bs.omd.linktype.client.LinkTypeTree;
import plm.vo.omd.btm.ui.BtmTree;

public class UICloneDestDialog extends JDialog {
	
	/**
	 * Read through getTreeObject once the modal dialog returns; it holds the node's user object,
	 * not the tree node itself.
	 */
	private Object treeObject;
	private JTree btmTree;
	private JTree linkTypeTree;
	private ButtonGroup bg;

	public Object getTreeObject() {
		return treeObject;
	}

	public void setTreeObject(Object treeObject) {
		this.treeObject = treeObject;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			UICloneDestDialog dialog = new UICloneDestDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public UICloneDestDialog() {
		super(LogonApplication.frame, true);
		init();
		actionListener();
		// This runs after setBounds in init, so the 450x300 size is kept but the window is centred
		// on screen instead of placed at 100,100.
		setLocationRelativeTo(null);
	}
	
	private void init(){
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		// Both trees are built up front and reused on every switch, so each tree keeps its own
		// selection while it is hidden.
		linkTypeTree=new LinkTypeTree();
		{
			getContentPane().setLayout(new BorderLayout(0, 0));
			bg = new ButtonGroup();
			btmTree = new BtmTree();
			JPanel panel = new JPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setLayout(new BorderLayout(0, 0));
			JPanel radioBtn = new JPanel();
			panel.add(radioBtn, BorderLayout.NORTH);
			radioBtn.setLayout(new GridLayout(0, 2, 0, 0));
			btmTerrBtn = new JRadioButton("业务类型树");
			// Preselected to match typeFlag's default of 0.
			btmTerrBtn.setSelected(true);
			radioBtn.add(btmTerrBtn);
			linktypeTreeBtn = new JRadioButton("链接类型树");
			radioBtn.add(linktypeTreeBtn);
			bg.add(btmTerrBtn);
			bg.add(linktypeTreeBtn);
			treePanel = new JPanel();
			treePanel.setLayout(new BorderLayout());
			treePanel.add(btmTree);
			treescrollPane = new JScrollPane();
			treescrollPane.setViewportView(treePanel);
			panel.add(treescrollPane, BorderLayout.CENTER);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			JButton okButton = new JButton("确定");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DefaultMutableTreeNode lastPathComponent=null;
					// A typeFlag other than 0 or 1 leaves the node null and shows the choose-type
					// message.
					if(typeFlag==0){
						 lastPathComponent = (DefaultMutableTreeNode)btmTree.getLastSelectedPathComponent();
					}else if(typeFlag==1){
						lastPathComponent=(DefaultMutableTreeNode)linkTypeTree.getLastSelectedPathComponent();
					}
					if(lastPathComponent==null){
						VCIOptionPane.showMessage(LogonApplication.frame, "请选择类型！");
						return;
					}
					
					// A rejected String node is not kept. Cancel leaves whatever value was there before.
					if(lastPathComponent.getUserObject() instanceof String){
						VCIOptionPane.showMessage(LogonApplication.frame, "请选择类型节点！");
						return;
					}
					treeObject = lastPathComponent.getUserObject();
					dispose();
				}
			});
			buttonPane.add(okButton);
			JButton cancelButton = new JButton("关闭");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttonPane.add(cancelButton);
		}
	}
	//监听单选按钮，切换显示的类型树
	private void actionListener(){
		btmTerrBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// removeAll comes first so the panel never holds both trees; updateUI refreshes
				// the panel so the swapped tree appears.
				treePanel.removeAll();
				treePanel.add(btmTree);
				typeFlag=0;
				treePanel.updateUI();
			}
		});
		linktypeTreeBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				treePanel.removeAll();
				treePanel.add(linkTypeTree);
				typeFlag=1;
				treePanel.updateUI();
			}
		});
	}
	private JPanel treePanel;
	private JScrollPane treescrollPane;
	private JRadioButton btmTerrBtn;
	private JRadioButton linktypeTreeBtn;
	private int typeFlag;
}
