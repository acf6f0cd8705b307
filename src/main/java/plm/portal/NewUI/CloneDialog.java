/*
 * A modal dialog that copies the page layout definitions of the type selected in a given type
 * tree. Each layout is copied along with its tab pages, page definitions, tab buttons and command
 * parameters. The constructor builds the controls, then loads a checkbox tree of root, layouts and
 * tab pages. OK walks the checked paths so that each layout is saved before its tab pages, and the
 * field plpageLayoutDefinationId carries the layout's new id down to those tab page saves. Every
 * copy gets a new id and a rewritten parent link, and layouts also get a "_copy" suffix and,
 * optionally, a new related type; callers read isCloasflag once the modal dialog returns.
 */
package plm.portal.NewUI;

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
	/**
	 * Supplies the checked paths that the OK handler reads; it is assigned only at the end of a
	 * successful initTreeNode.
	 */
	private CheckBoxTreeManager treeManager;
	private VCIBaseTreeNode rootNode;
	private JScrollPane scrollPane;
	private JTree btTree;
	/**
	 * Name of the type selected in btTree; the layouts to show are looked up by this name.
	 */
	private String btname;
	/**
	 * Id of the layout copy most recently saved or revisited; each tab page save reads it as its
	 * new parent id.
	 */
	private String plpageLayoutDefinationId = "";
	/**
	 * User objects of layouts already copied during an upward walk, so several checked tab pages
	 * of one layout share a single copy.
	 */
	List<String> nodeList = new ArrayList<String>();
	/** New ids of the layouts this dialog has saved, removed again when a later save fails. */
	private List<String> copiedLayoutIds = new ArrayList<String>();
	private boolean cloasflag = false;
	/**
	 * Clone target chosen with the target button; while it is not a BtmItem, copied layouts keep
	 * their source type.
	 */
	private Object clonedestObject;
	private JTextField textField;

	public boolean isCloasflag() {
		return cloasflag;
	}

	public void setCloasflag(boolean cloasflag) {
		this.cloasflag = cloasflag;
	}

	public CloneDialog(JTree btTree) {
		// Modal, with the logon frame as owner, so setVisible blocks the caller until dispose.
		super(LogonApplication.frame, true);
		this.btTree = btTree;
		init();// 主界面的初始化
		// Must follow init: the tree is placed into the scroll pane that init creates.
		initTreeNode();
		this.setLocationRelativeTo(null);
	}

	private void init() {
		this.setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		contentPanel.add(panel, BorderLayout.NORTH);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{48, 243, 81, 0};
		gbl_panel.rowHeights = new int[]{23, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		JLabel label = new JLabel("\u514B\u9686\u76EE\u6807");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel.add(label, gbc_label);

		textField = new JTextField();
		// Read-only display of the chosen target's name; the button is the only way to set it.
		textField.setFocusable(false);
		textField.setEditable(false);
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.insets = new Insets(0, 0, 0, 5);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 0;
		panel.add(textField, gbc_textField);
		textField.setColumns(10);

		JButton clonedestbutton = new JButton("\u514B\u9686\u76EE\u6807");
		clonedestbutton.setToolTipText("*\u5982\u679C\u9009\u62E9\u514B\u9686\u76EE\u6807\uFF0C\u5219\u514B\u9686\u5230\u9009\u62E9\u7684\u7C7B\u578B\u4E0B\uFF0C\u5982\u679C\u6CA1\u6709\u9009\u62E9\u514B\u9686\u76EE\u6807\uFF0C\u5219\u514B\u9686\u5230\u5F53\u524D\u7C7B\u578B\u4E0B");
		GridBagConstraints gbc_clonedestbutton = new GridBagConstraints();
		gbc_clonedestbutton.anchor = GridBagConstraints.NORTH;
		gbc_clonedestbutton.gridx = 2;
		gbc_clonedestbutton.gridy = 0;
		panel.add(clonedestbutton, gbc_clonedestbutton);
		clonedestbutton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				UICloneDestDialog destDialog = new UICloneDestDialog();
				destDialog.setVisible(true);
				// Each press replaces any earlier choice with whatever the chooser returns.
				clonedestObject = destDialog.getTreeObject();
				// The chooser's type tree holds type wrappers; the type is the wrapped item.
				if (clonedestObject instanceof BtmItemWrapper) {
					clonedestObject = ((BtmItemWrapper) clonedestObject).btmItem;
				}
				if (clonedestObject instanceof BtmItem) {
					textField.setText(((BtmItem) clonedestObject).name);
				}
			}
		});

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// This is null when no node is checked, or when no type was selected and the tree
				// was never built. In that case only a message is shown and the dialog stays open.
				TreePath[] treePath = treeManager == null ? null : treeManager.getSelectionModel().getSelectionPaths();
				if (treePath != null) {
					try {
						for (int i = 0; i < treePath.length; i++) {
							VCIBaseTreeNode node = (VCIBaseTreeNode) treePath[i].getLastPathComponent();
							Object obj = node.getObj();
							// Only the root carries a String object here, so checking it copies
							// every layout and all its tab pages.
							if (obj instanceof String) {
								getNextNode(node, false);
							} else if (obj instanceof PLPageLayoutDefination) {
								getNextNode(node, false);
							} else if (obj instanceof PLTabPage) {
								getNextNode(node, true);
								savePlpageLayoutDefinationRelation(obj);
							}
						}
					} catch (VCIError e) {
						// The first failed save stops the copy. The layouts copied so far are removed
						// with all they hold, and the dialog closes without reporting success: its
						// nodes already carry the new ids and names.
						try {
							Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(copiedLayoutIds.toArray(new String[0]));
						} catch (VCIError e1) {
							e1.printStackTrace();
						}
						VCIOptionPane.showMessage(LogonApplication.frame, "克隆失败：" + e.getMessage());
						dispose();
						return;
					}
					// Callers read this through isCloasflag. It is true only after OK has
					// copied a non-empty selection.
					cloasflag = true;
					dispose();
				} else {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择要克隆的节点！");
				}
			}
		});
		buttonPane.add(okButton);
		// Pressing Enter in the dialog runs the OK handler.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("关闭");
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
	}

	public void initTreeNode() {
		// The "root" object is the sentinel at which getNextNode's upward walk stops.
		rootNode = new VCIBaseTreeNode("区域", "root");
		treeModel = new VCIBaseTreeModel(rootNode);
		tree = new VCIBaseTree(treeModel, new ModuleTreeCellRenderer());
		TreePath path = btTree.getSelectionPath();
		// With no type selected (or the type tree's root), the method returns before the tree is
		// shown and before treeManager is set.
		if (path == null || !(((VCIBaseTreeNode) path.getLastPathComponent()).getObj() instanceof BtmItem)) {
			VCIOptionPane.showMessage(LogonApplication.frame, "请选择一个类型！");
			return;
		} else {
			VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
			BtmItem obj = (BtmItem) node.getObj();
			btname = obj.name;
		}
		try {
			PLPageLayoutDefination[] plpagelayoutdefinations = Tool.getService().getPLPageLayoutDefinationsByRelatedType(btname);
			for (int i = 0; i < plpagelayoutdefinations.length; i++) {
				VCIBaseTreeNode treeNode = new VCIBaseTreeNode(plpagelayoutdefinations[i].plName, plpagelayoutdefinations[i]);
				// Appending at the child count keeps the layouts in the order the service returned
				// them.
				treeModel.insertNodeInto(treeNode, rootNode, rootNode.getChildCount());
				// Tab pages are added in three groups, one query for each area type value 1, 2 and
				// 3, in that order.
				insertNode(plpagelayoutdefinations, i, treeNode, 1);
				insertNode(plpagelayoutdefinations, i, treeNode, 2);
				insertNode(plpagelayoutdefinations, i, treeNode, 3);

			}
		} catch (VCIError e) {
			// On a load failure the tree is still shown, holding whatever nodes were inserted
			// before the error.
			e.printStackTrace();
		}
		tree.setModel(treeModel);
		// 初始化Tree过滤管理器
		treeManager = new CheckBoxTreeManager(tree);
		// Clears any earlier view before showing the new tree.
		scrollPane.getViewport().removeAll();
		scrollPane.setViewportView(tree);
		scrollPane.repaint();
	}
	private PLTabPage[] insertNode(PLPageLayoutDefination[] plpagelayoutdefinations, int layoutIndex, VCIBaseTreeNode treeNode, int areaType) throws VCIError {
		// Tab pages are fetched with the layout's own id as their context id.
		PLTabPage[] tabPages = Tool.getService().getTabPagesByContextIdAndType(plpagelayoutdefinations[layoutIndex].plOId, areaType);
		for (int k = 0; k < tabPages.length; k++) {
			VCIBaseTreeNode tabPageNode = new VCIBaseTreeNode(tabPages[k].plName, tabPages[k]);
			treeModel.insertNodeInto(tabPageNode, treeNode, treeNode.getChildCount());
		}
		return tabPages;
	}

	/**
	 * With isUp false, copies the node's own object and then recurses depth-first into each child,
	 * so a layout is saved before its tab pages. With isUp true, walks from the tab page's parent
	 * up to the root. On the way it copies each layout not yet in nodeList, or, for one already
	 * copied, puts that copy's id back into plpageLayoutDefinationId.
	 */
	private void getNextNode(VCIBaseTreeNode node, boolean isUp) throws VCIError {
		if (isUp) {
			VCIBaseTreeNode parentNode = (VCIBaseTreeNode) node.getParent();
			while (!("root".equals(parentNode.getObj()))) {
				Object obj = parentNode.getObj();
				Object userObject = parentNode.getUserObject();
				if (!nodeList.contains(userObject)) {
					// A layout reached again from another checked tab page reuses its first copy
					// instead of being saved twice.
					nodeList.add((String) userObject);
					savePlpageLayoutDfrination(obj);
				} else {
					// Copied already: the node's layout now carries its copy's id.
					plpageLayoutDefinationId = ((PLPageLayoutDefination) obj).plOId;
				}
				parentNode = (VCIBaseTreeNode) parentNode.getParent();
			}
		} else {
			Object obj = node.getObj();
			if (obj instanceof PLPageLayoutDefination) {
				savePlpageLayoutDfrination(obj);
			} else if (obj instanceof PLTabPage) {
				savePlpageLayoutDefinationRelation(obj);
			}
			// Children are visited after the parent is saved, so each tab page sees its parent's
			// new id.
			for (int i = 0; i < node.getChildCount(); i++) {
				getNextNode((VCIBaseTreeNode) node.getChildAt(i), false);
			}
		}
	}

	/**
	 *方法描述：克隆页面布局定义
	 *输入参数：@param object
		返回类型：void
	 */
	private void savePlpageLayoutDfrination(Object object) throws VCIError {
		// The tree's own object is changed in place, so the node afterwards holds the copy; the
		// upward walk's else branch relies on this.
		PLPageLayoutDefination obj = (PLPageLayoutDefination) object;
		obj.plOId = new ObjectUtility().getNewObjectID36();
		// For example, name "Main" and code "M01" become "Main_copy" and "M01_copy".
		obj.plName = obj.plName+"_copy";
		obj.plCode = obj.plCode+"_copy";
		if(clonedestObject!=null&&clonedestObject instanceof BtmItem){
			BtmItem target = (BtmItem) clonedestObject;
			obj.plRelatedType=target.name;
		}
		// Later tab page saves read this field as their parent's id.
		plpageLayoutDefinationId = obj.plOId;
		try {
			Tool.getService().savePLPageLayoutDefination(obj);
			// The id is recorded only after the save returns, so the delete-on-failure list never
			// includes a layout that failed to save.
			copiedLayoutIds.add(obj.plOId);
		} catch (VCIError e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Copies a tab page and everything under it. Each level is queried with its old id before that
	 * id is replaced, then saved with a new id and a parent link to the copy saved just before.
	 * Because parents are saved before children, every link points at an existing copy.
	 */
	private void savePlpageLayoutDefinationRelation(Object obj) throws VCIError {
		PLTabPage pt = (PLTabPage) obj;
		try {
			// Must run before the next line overwrites plOId, or the query would look under the
			// new id.
			PLPageDefination[] pLPageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pt.plOId);
			pt.plOId = new ObjectUtility().getNewObjectID36();
			// Set by the preceding layout save or upward walk; if layout L becomes L', this tab
			// page is saved under L'.
			pt.plPageDefinationOId = plpageLayoutDefinationId;
			Tool.getService().savePLTabPage(pt);
			for (int j = 0; j < pLPageDefinations.length; j++) {
				PLPageDefination plPageDefination = pLPageDefinations[j];
				// Same pattern one level down: the buttons are read under the page definition's
				// old id first.
				PLTabButton[] pLTabButtons = Tool.getService().getPLTabButtonsByTableOId(plPageDefination.plOId);
				plPageDefination.plOId=new ObjectUtility().getNewObjectID36();
				plPageDefination.plPageContextOId = pt.plOId;
				Tool.getService().savePLPageDefination(plPageDefination);
				for (int b = 0; b < pLTabButtons.length; b++) {
					PLTabButton plTabButton = pLTabButtons[b];
					// Parameters are read under the button's old id before the button gets its new
					// id.
					PLCommandParameter[] pLCommandParameters = Tool.getService().getPLCommandParametersByCommandOId(plTabButton.plOId);
					plTabButton.plOId=new ObjectUtility().getNewObjectID36();
					plTabButton.plTableOId = plPageDefination.plOId;
					Tool.getService().savePLTabButton(plTabButton);
					for (int c = 0; c < pLCommandParameters.length; c++) {
						PLCommandParameter plCommandParameter = pLCommandParameters[c];
						plCommandParameter.plOId=new ObjectUtility().getNewObjectID36();
						plCommandParameter.plCommandOId = plTabButton.plOId;
						Tool.getService().savePLCommandParameter(plCommandParameter);
					}
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
			// Rethrown so that the OK handler deletes the layouts copied so far and stops the
			// copy.
			throw e;
		}
	}
}
