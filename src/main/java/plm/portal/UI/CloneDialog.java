/*
 * Shows a modal dialog that copies one page layout definition under new IDs, together with its tab
 * pages, their page definitions, buttons and command parameters. The constructor builds the form,
 * then initCloneView proposes a copy name and code through check, which raises a "_copy(n)" suffix
 * while a layout of the same type already has that name and code. The clone-target button may move
 * the copy to a chosen BtmItem type. On OK, the typed name and code are written into the passed
 * layout object, which cloneSave rekeys and saves before copying its children. Each child set is
 * read under its parent's old ID before that parent is rekeyed, so the order of reads and rekeys
 * matters throughout.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.tree.CheckBoxTreeManager;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.framework.client.rightConfig.modelConfig.ModuleTreeCellRenderer;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.platformPortal.UICloneDestDialog;
import plm.portal.utility.Tool;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

public class CloneDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private VCIBaseTree tree;
	private VCIBaseTreeModel treeModel;
	private CheckBoxTreeManager treeManager;
	private VCIBaseTreeNode rootNode;
	private JScrollPane scrollPane;
	/**
	 * btTree is only read by initTreeNode for its selection. btname is the type that check
	 * searches for duplicates: first the layout's own related type, then the chosen target's name.
	 */
	private JTree btTree; private String btname;
	/**
	 * isExist stays true and is only passed into check as its starting value; num is the suffix
	 * counter shared by every check call and only ever grows.
	 */
	private boolean isExist = true;private int num = 0;
	/**
	 * ID of the layout copy saved last; savePlpageLayoutDefinationRelation makes it the parent of
	 * each copied tab page, so the layout must be saved first.
	 */
	private String plpageLayoutDefinationId = "";
	/**
	 * IDs already saved by the upward walk in getNextNode, so an ancestor shared by several nodes
	 * is saved once.
	 */
	List<String> nodeList = new ArrayList<String>();
	/**
	 * Set true only after cloneSave returns without error, so it stays false on close or failure.
	 */
	private boolean cloasflag=false;
	public boolean isCloasflag() {
		return cloasflag;
	}

	public void setCloasflag(boolean cloasflag) {
		this.cloasflag = cloasflag;
	}

	/**
	 * Last result of the target chooser, unwrapped from BtmItemWrapper; it is null until a choice
	 * is made, and a value that is not a BtmItem leaves the related type unchanged.
	 */
	private Object clonedestObject;

	/**
	 * Create the dialog.
	 */
	public CloneDialog(JTree btTree, PLPageLayoutDefination plpagelayoutdefination) {
		 // Modal over the logon frame, so a caller's setVisible(true) blocks until dispose, after
		 // which isCloasflag can be read.
		 super(LogonApplication.frame,true);
			this.btTree = btTree;
			plp = plpagelayoutdefination;
		// init must run first because initCloneView writes into the plname and plcode fields it
		// creates.
		init();
		initCloneView();
		// This placement comes after setSize in init, so it centers the sized dialog on the
		// screen.
		setLocationRelativeTo(null);
	}

	private void init() {
		setLocationRelativeTo(LogonApplication.frame);
		setSize(400, 150);
		getContentPane().setLayout(new BorderLayout());
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		// The add order below fixes the component indexes that the OK handler reads: 1 is the
		// target field, 4 the name field and 6 the code field; adding or moving a component shifts
		// them.
		cloneDestLabel = new JLabel("克隆目标");
		GridBagConstraints gbc_cloneDestLabel = new GridBagConstraints();
		gbc_cloneDestLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cloneDestLabel.gridx = 1;
		gbc_cloneDestLabel.gridy = 0;
		contentPanel.add(cloneDestLabel, gbc_cloneDestLabel);
		
		cloneDestField = new JTextField();
		// Only the chooser sets this field, through its action listener.
		cloneDestField.setFocusable(false);
		cloneDestField.setEditable(false);
		GridBagConstraints gbc_cloneDestField = new GridBagConstraints();
		gbc_cloneDestField.fill = GridBagConstraints.HORIZONTAL;
		gbc_cloneDestField.insets = new Insets(0, 0, 0, 5);
		gbc_cloneDestField.gridx = 2;
		gbc_cloneDestField.gridy = 0;
		contentPanel.add(cloneDestField, gbc_cloneDestField);
		cloneDestField.setColumns(10);
		
		JButton clonedestbutton = new JButton("克隆目标");
		clonedestbutton.setToolTipText("*如果选择克隆目标，则克隆到选择的类型下，如果没有选择克隆目标，则克隆到当前类型下");
		GridBagConstraints gbc_clonedestbutton = new GridBagConstraints();
		gbc_clonedestbutton.anchor = GridBagConstraints.NORTH;
		gbc_clonedestbutton.gridx = 3;
		gbc_clonedestbutton.gridy = 0;
		contentPanel.add(clonedestbutton, gbc_clonedestbutton);
		clonedestbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UICloneDestDialog clonedestdia = new UICloneDestDialog();
				// A closed chooser hands back the earlier target, so the field and clonedestObject
				// stay in step.
				clonedestdia.setTreeObject(clonedestObject);
				clonedestdia.setVisible(true);
				// Only a BtmItem selection is shown in the read-only field. The stored object
				// later becomes the copy's related type in savePlpageLayoutDfrination, and the
				// duplicate check then looks at that type.
				clonedestObject = clonedestdia.getTreeObject();
				if(clonedestObject instanceof BtmItemWrapper){
					clonedestObject = ((BtmItemWrapper)clonedestObject).btmItem;
				}
				if(clonedestObject instanceof BtmItem){
					cloneDestField.setText(((BtmItem)clonedestObject).name);
					btname = ((BtmItem)clonedestObject).name;
				}
			}
		});
		
		
		nameLabel = new JLabel("UI名称  ");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.anchor = GridBagConstraints.EAST;
		gbc_nameLabel.gridx = 1;
		gbc_nameLabel.gridy = 1;
		contentPanel.add(nameLabel, gbc_nameLabel);
		
		plname = new JTextField();
		GridBagConstraints gbc_plname = new GridBagConstraints();
		gbc_plname.fill = GridBagConstraints.HORIZONTAL;
		gbc_plname.insets = new Insets(0, 0, 5, 5);
		gbc_plname.gridx = 2;
		gbc_plname.gridy = 1;
		gbc_plname.gridwidth = 2;
		contentPanel.add(plname, gbc_plname);
		plname.setColumns(40);
		
		codeLabel = new JLabel("UI上下文");
		GridBagConstraints gbc_codeLabel = new GridBagConstraints();
		gbc_codeLabel.anchor = GridBagConstraints.EAST;
		gbc_codeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_codeLabel.gridx = 1;
		gbc_codeLabel.gridy = 2;
		contentPanel.add(codeLabel, gbc_codeLabel);
		
		plcode = new JTextField();
		GridBagConstraints gbc_plcode = new GridBagConstraints();
		gbc_plcode.insets = new Insets(0, 0, 5, 0);
		gbc_plcode.fill = GridBagConstraints.HORIZONTAL;
		gbc_plcode.gridx = 2;
		gbc_plcode.gridy = 2;
		gbc_plcode.gridwidth = 2;
		contentPanel.add(plcode, gbc_plcode);
		plcode.setColumns(40);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// s is indexed like the panel's components, so the slots of labels and buttons
				// stay null.
				Component comp[] = contentPanel.getComponents();
			        String s[] = new String[comp.length];
			        for(int i = 0; i < comp.length; i++) {
			            if(comp[i] instanceof JTextField) {
			                //根据名字等于JTextField把他们都装到新的String数组上
			                JTextField apath =  (JTextField) comp[i];
			                String temp = apath.getText();
			                s[i] = temp;
			            	
			            }
			        }
			     
			        // Typed values replace the proposal from initCloneView;
			        // savePlpageLayoutDfrination runs check on them again against the type the
			        // copy will belong to.
			        plp.plName = s[4];
			        plp.plCode = s[6];
			        if(s[1]!=null){//点击确定保存
			        	try {
			        		cloneSave();
			        		cloasflag = true;
			        	} catch (VCIError ex) {
			        		// plp already carries the copy's new ID, so a retry needs a new dialog.
			        		VCIOptionPane.showMessage(LogonApplication.frame, "克隆失败：" + ex.getMessage());
			        	}
			        	// Runs after both success and failure, so each dialog makes at most one
			        	// save attempt.
			        	dispose();
			        }else{
			        	VCIOptionPane.showMessage(LogonApplication.frame, "请选择要克隆的节点！");
			        }
			}

		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("关闭");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
	}

	public void initCloneView() {
		// obj is plp itself, so the suffix written by check lands on the caller's object.
		PLPageLayoutDefination obj = plp;
		btname = obj.plRelatedType;
		// textName is never added to the panel; it holds the base name that check compares
		// against, so it must exist before the first check.
		textName = new JTextField();
		textName.setText(obj.plName);
		// For a layout named "Main" with code "main" and num 0, the proposal is "Main_copy(0)" and
		// "main_copy(0)" unless a layout of the same type already has both.
		check(obj,isExist);
		plname.setText(obj.plName);
		plcode.setText(obj.plCode);
	}

	/**
	 * Builds a root node with one child per layout of the type selected in btTree, and under each
	 * layout its tab pages of display types 1, 2 and 3 in that order.
	 */
	public void initTreeNode() {
		rootNode = new VCIBaseTreeNode("区域", "root");
		treeModel = new VCIBaseTreeModel(rootNode);
		tree = new VCIBaseTree(treeModel, new ModuleTreeCellRenderer());
		TreePath path = btTree.getSelectionPath();
		if (path == null) {
			VCIOptionPane.showMessage(LogonApplication.frame, "请选择一个类型！");
			return;
		}
		VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
		// The selected node's object must be a BtmItem for this cast to succeed.
		BtmItem obj = (BtmItem) node.getObj();
		btname = obj.name;
		try {
			PLPageLayoutDefination[] plpagelayoutdefinations = Tool.getService()
					.getPLPageLayoutDefinationsByRelatedType(btname);
			for (int i = 0; i < plpagelayoutdefinations.length; i++) {
				VCIBaseTreeNode treeNode = new VCIBaseTreeNode(
						plpagelayoutdefinations[i].plName,
						plpagelayoutdefinations[i]);
				treeModel.insertNodeInto(treeNode, rootNode,
						rootNode.getChildCount());

				insertNode(plpagelayoutdefinations, i, treeNode, 1);
				insertNode(plpagelayoutdefinations, i, treeNode, 2);
				insertNode(plpagelayoutdefinations, i, treeNode, 3);
			}

		} catch (VCIError e) {
			// The error is only printed, so the tree keeps whatever nodes were inserted before the
			// failure.
			e.printStackTrace();
		}
		tree.setModel(treeModel);
		treeManager = new CheckBoxTreeManager(tree);

		scrollPane.getViewport().removeAll();
		scrollPane.setViewportView(tree);
		scrollPane.repaint();
	}

	/**
	 * Appends the tab pages of layout i with the given display type as children of treeNode, in
	 * the order the service returns them.
	 */
	private PLTabPage[] insertNode(
			PLPageLayoutDefination[] plpagelayoutdefinations, int i,
			VCIBaseTreeNode treeNode,int disType) throws VCIError {
		PLTabPage[] tabPages = Tool.getService().getTabPagesByContextIdAndType(
				plpagelayoutdefinations[i].plOId, disType);
		for (int j = 0; j < tabPages.length; j++) {
			VCIBaseTreeNode areaNode = new VCIBaseTreeNode(
					tabPages[j].plName, tabPages[j]);
			treeModel.insertNodeInto(areaNode, treeNode, treeNode.getChildCount());

		}
		return tabPages;
	}

	private void cloneSave() throws VCIError {

		// Must be read before the save, because savePlpageLayoutDfrination replaces plp.plOId and
		// the source's tab pages are found only under the old ID.
		String sourceOid = plp.plOId;
		if (plp instanceof PLPageLayoutDefination) {
			savePlpageLayoutDfrination(plp);
		}
		try {
			PLTabPage[] tabPages1 ;
			// Tab pages are copied in the display-type order 2, 3, 1, each re-parented to
			// plpageLayoutDefinationId.
			tabPages1= Tool.getService().getTabPagesByContextIdAndType(sourceOid, 2);
			if (!tabPages1.equals("")) {
				for (PLTabPage plTabPage : tabPages1) {
					if (plTabPage instanceof PLTabPage) {
						savePlpageLayoutDefinationRelation(plTabPage);
					}
				}
			}
			PLTabPage[] tabPages2 ;
			tabPages2= Tool.getService().getTabPagesByContextIdAndType(sourceOid, 3);
			if (!tabPages2.equals("")) {
				for (PLTabPage plTabPage : tabPages2) {
					if (plTabPage instanceof PLTabPage) {
						savePlpageLayoutDefinationRelation(plTabPage);
					}
				}
			}
			PLTabPage[] tabPages3 ;
			tabPages3= Tool.getService().getTabPagesByContextIdAndType(sourceOid, 1);
			if (!tabPages2.equals("")) {
				for (PLTabPage plTabPage : tabPages3) {
					if (plTabPage instanceof PLTabPage) {
						savePlpageLayoutDefinationRelation(plTabPage);
					}
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
			// Rethrown so the OK handler shows the message and cloasflag stays false.
			throw e;
		}

	}

 	/**
 	 * In upward mode it saves each ancestor below the "root" node, once per ID through nodeList.
 	 * In downward mode it saves this node by its kind and then recurses depth first, so a layout
 	 * is saved before its tab pages and plpageLayoutDefinationId points at it.
 	 */
 	@SuppressWarnings("unused")
 	private void getNextNode(VCIBaseTreeNode node,boolean isUp) throws VCIError {
		if (isUp) {
			VCIBaseTreeNode selnode = (VCIBaseTreeNode) node.getParent();
			// Stops at the node whose object is the string "root", as built in initTreeNode.
			while (!"root".equals(selnode.getObj())) {
				Object obj = selnode.getObj();
				String oid = (String) selnode.getUserObject();
				if (!nodeList.contains(oid)) {
					nodeList.add(oid);
					savePlpageLayoutDfrination(obj);
				}
				selnode = (VCIBaseTreeNode) selnode.getParent();
			}

		} else {
			Object obj = node.getObj();
			if (obj instanceof PLPageLayoutDefination) {
				savePlpageLayoutDfrination(obj);
			} else if (obj instanceof PLTabPage) {
				savePlpageLayoutDefinationRelation(obj);
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				getNextNode((VCIBaseTreeNode) node.getChildAt(i),false);
			}

		}
	}
	
	/**
	 * Gives the layout a new ID, resolves a unique name and code, and moves it to the clone target
	 * type when a BtmItem was chosen. A service error is passed on, so no tab page is copied.
	 */
	private void savePlpageLayoutDfrination(Object object) throws VCIError {
		PLPageLayoutDefination obj = (PLPageLayoutDefination) object;
		// The new ID is assigned first, so the saved record and the later child links all use it.
		obj.plOId = new ObjectUtility().getNewObjectID36();
		check(obj,isExist);
		plpageLayoutDefinationId = obj.plOId;
		if(clonedestObject != null && clonedestObject instanceof BtmItem ){
			BtmItem clonedestItem = (BtmItem) clonedestObject;
			obj.plRelatedType = clonedestItem.name;
		}
		try {
			Tool.getService().savePLPageLayoutDefination(obj);
		} catch (VCIError e) {
			e.printStackTrace();
			throw e;
		}

	}

	private void savePlpageLayoutDefinationRelation(Object obj) throws VCIError {
		PLTabPage pt = (PLTabPage) obj;
		try {
			// Page definitions are read under the tab page's old ID; after the rekey on the next
			// line they could no longer be found.
			PLPageDefination[] pLPageDefinations = Tool.getService()
					.getPLPageDefinationsByPageContextOId(pt.plOId);
			pt.plOId = new ObjectUtility().getNewObjectID36();
			pt.plPageDefinationOId = plpageLayoutDefinationId;
			// A tab page with no page definitions is still saved once.
			if (pLPageDefinations.length == 0) {
				Tool.getService().savePLTabPage(pt);
			}
			for (PLPageDefination plPageDefination : pLPageDefinations) {
				Tool.getService().savePLTabPage(pt);
				// Buttons are read under the page definition's old ID before it is rekeyed.
				PLTabButton[] pLTabButtons = Tool.getService()
						.getPLTabButtonsByTableOId(plPageDefination.plOId);
				plPageDefination.plOId = new ObjectUtility().getNewObjectID36();
				plPageDefination.plPageContextOId = pt.plOId;
				Tool.getService().savePLPageDefination(plPageDefination);
				for (PLTabButton plTabButton : pLTabButtons) {
					// Parameters are likewise read under the button's old ID before the button is
					// rekeyed.
					PLCommandParameter[] pLCommandParameters = Tool
							.getService().getPLCommandParametersByCommandOId(
									plTabButton.plOId);
					plTabButton.plOId = new ObjectUtility().getNewObjectID36();
					plTabButton.plTableOId = plPageDefination.plOId;
					Tool.getService().savePLTabButton(plTabButton);
					for (PLCommandParameter plCommandParameter : pLCommandParameters) {
						plCommandParameter.plOId = new ObjectUtility()
								.getNewObjectID36();
						plCommandParameter.plCommandOId = plTabButton.plOId;
						Tool.getService().savePLCommandParameter(
								plCommandParameter);
					}

				}
			}

		} catch (VCIError e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	 /**
	  * The clashing name carries the suffix num, so the next check tries num + 1; num is a field,
	  * so later checks start from the raised value. The name and code the copy has now (a typed
	  * one, or one proposed for another type), without a "_copy(n)" suffix, become the base that
	  * the suffix is added to.
	  */
	 public void changeObj(PLPageLayoutDefination obj,boolean isExist,String names){
			num += 1 ;
			// For example, "Main_copy(0)" becomes "Main", so the next check yields "Main_copy(1)"
			// rather than "Main_copy(0)_copy(1)".
			obj.plName = obj.plName.replaceFirst("_copy\\(\\d+\\)$", "");
			obj.plCode = obj.plCode.replaceFirst("_copy\\(\\d+\\)$", "");
			// With textName equal to the stripped name, the nested check appends the new suffix
			// instead of taking the name as typed.
			textName.setText(obj.plName);
			isExist = true;
			// Each clash nests one more check, so the call depth grows by one per consecutive
			// taken suffix.
			check(obj,isExist);
		}
	 
	 /**
	  * Builds the copy's name and code. The "_copy(num)" suffix is added only while the name still
	  * equals textName, which holds the original name (or the base changeObj set); for example
	  * "Main" with num 0 becomes "Main_copy(0)". If a layout of type btname (the clone target once
	  * one is chosen) already has the same name and a case-insensitively equal code, the local
	  * isExist turns false. This call then leaves obj alone, and the nested call through changeObj
	  * assigns the next suffix.
	  */
	 public void check(PLPageLayoutDefination obj ,boolean isExist){
		 try {
			PLPageLayoutDefination[] plpagelayoutdefinations = Tool.getService()    //克隆目标查重
									.getPLPageLayoutDefinationsByRelatedType(btname);
			int length = plpagelayoutdefinations.length;
			String text = textName.getText();
			String name = null;   //名称
			String code = null; //代码
			// The text differs when the user typed a different name; that name and code are then
			// kept as they are and only tested for clashes.
			if(text.equals(obj.plName)){
				name = obj.plName + "_copy(" + num + ")";
				code = obj.plCode + "_copy(" + num + ")";
			}else{
				name = obj.plName;
				code = obj.plCode;
			}
			// Example: if "Main_copy(0)" and "Main_copy(1)" exist, the outer call with num 0
			// matches the first, the nested call with num 1 matches the second, and the call with
			// num 2 finds no match and writes "Main_copy(2)". Both outer levels then skip writing
			// because their local isExist is false.
			for(int i = 0; i < length; ++i) {
				String codes = plpagelayoutdefinations[i].plCode;
				String names = plpagelayoutdefinations[i].plName;
				if(codes.equalsIgnoreCase(code) && names.equals(name)) {
					isExist = false;
					changeObj(obj,isExist,names);
				}
			}
			if(isExist){
				obj.plCode = code;
				obj.plName = name;
			}
		} catch (VCIError e1) {
			// The error is only printed, so obj keeps its current name and code with no suffix.
			e1.printStackTrace();
		}
			return;
		 
	 }
	 
	 private JTextField cloneDestField;
	 /**
	  * The layout being cloned, the same object the caller passed; its name, code, ID and related
	  * type are overwritten in place.
	  */
	 private PLPageLayoutDefination plp;
	 
	 private JPanel jpanel;
	 private JTextField textName;
	 private JLabel nameLabel;
	 private JTextField plcode;
	 private JLabel codeLabel;
	 private JTextField plname;
	 private JLabel cloneDestLabel;
}
