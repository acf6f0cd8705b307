/*
 * Edits the buttons of one component page. The left side is a tree rebuilt from the service's
 * buttons for pageDefination.plOId and nested by plParentOid; the right side is a ButtonInfoPanel
 * showing the selected button and its command parameters. flag switches between viewing and adding
 * or editing, and setEditing and updateButtons enable the controls to match, locking the tree
 * while editing. Save, delete, paste and join write to the service at once, and refreshTreeNode
 * then reloads the component's buttons. Copy captures a subtree in pre-order with its parameters,
 * so paste can rebuild it here or on other components.
 */
package plm.portal.NewNewUI.buttonmng;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.corba.common.VCIError;
import com.vci.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.portal.NewNewUI.actionmng.ActionSelectDialog;
import plm.portal.utility.PortalUtil;
import plm.portal.utility.Tool;

/**
 * 组件的按钮设计窗口：左边是按钮树（按plParentOid嵌套），右边是选中按钮的属性和参数
 */
public class ButtonSettingDialog extends JDialog {
	private static final long serialVersionUID = 2671359462011587034L;

	/** 所属组件与UI上下文 */
	protected PLPageDefination pageDefination = null;
	protected PLPageLayoutDefination pageLayoutDefination = null;
	/** 按钮区域，保存时写入plAreaType */
	protected String buttonArea = null;
	/** 当前选中的按钮，选中根节点时为null */
	protected PLTabButton selectedTabButton = null;
	/** 当前操作：查看、添加、修改 */
	protected OptMode flag = OptMode.View;

	/**
	 * These flags are read only inside init, so their setters take effect only when called before
	 * init.
	 */
	private boolean showCopyButton = true;
	private boolean showPasteButton = true;
	private boolean showPasteToOther = true;
	private boolean showJoinBtn = true;
	private boolean showExitBtn = true;
	private List<JButton> otherCustomButtons = new ArrayList<JButton>();

	private DefaultMutableTreeNode rootNode = null;
	private DefaultTreeModel treeModel = null;
	private JTree buttonTree = null;
	private ButtonInfoPanel btnInfoPanel = null;

	private JButton btnAdd = new JButton("添加");
	private JButton btnEdit = new JButton("修改");
	private JButton btnDelete = new JButton("删除");
	private JButton btnSave = new JButton("保存");
	private JButton btnCancel = new JButton("取消");
	private JButton btnCopy = new JButton("复制");
	private JButton btnPaste = new JButton("粘贴");
	private JButton btnPasteToOther = new JButton("粘贴到其他组件");
	private JButton btnJoin = new JButton("加入");
	private JButton btnExit = new JButton("退出");

	/** 复制的按钮（先父后子）及其参数 */
	private List<PLTabButton> copiedButtons = new ArrayList<PLTabButton>();
	private Map<String, PLCommandParameter[]> copiedParams = new HashMap<String, PLCommandParameter[]>();

	/**
	 * 子类使用：先设置标题和各按钮是否显示，再调用init
	 */
	public ButtonSettingDialog() {
	}

	/**
	 * 打开组件的按钮设计窗口，模态显示，关闭后才返回
	 */
	public ButtonSettingDialog(Window owner, PLPageDefination pageDefination, PLPageLayoutDefination pageLayoutDefination, String buttonArea) {
		// The dialog is application-modal, so the setVisible at the end of this constructor
		// returns only after the window closes.
		super(owner, ModalityType.APPLICATION_MODAL);
		this.pageDefination = pageDefination;
		this.pageLayoutDefination = pageLayoutDefination;
		this.buttonArea = buttonArea;
		setTitle("按钮设计 - " + pageDefination.name);
		init(null);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	protected String getRootNodeShowLable() {
		return "按钮定义";
	}

	/**
	 * 构造界面：按钮树、按钮信息面板和操作按钮
	 */
	public void init(JPanel panel) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		btnInfoPanel = new ButtonInfoPanel();
		rootNode = new DefaultMutableTreeNode(getRootNodeShowLable());
		treeModel = new DefaultTreeModel(rootNode);
		buttonTree = new JTree(treeModel);
		buttonTree.setCellRenderer(new TabButtonTreeRenderer());
		buttonTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Each selection change fetches that button's parameters from the service again.
		buttonTree.addTreeSelectionListener(e -> buttonTreeSelectionListener(buttonTree.getSelectionPath()));
		refreshTreeNode(null);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(buttonTree), btnInfoPanel);
		splitPane.setDividerLocation(260);
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Every listener is wired even when its button is hidden; only the show flag decides
		// whether the button is added.
		addCommand(btnPanel, btnAdd, true, this::addButtonBtnListener);
		addCommand(btnPanel, btnEdit, true, this::editButtonBtnListener);
		addCommand(btnPanel, btnDelete, true, this::deleteButtonBtnListener);
		addCommand(btnPanel, btnSave, true, this::saveBtnListener);
		addCommand(btnPanel, btnCancel, true, this::cancelBtnListener);
		addCommand(btnPanel, btnCopy, showCopyButton, this::copyBtnListener);
		addCommand(btnPanel, btnPaste, showPasteButton, this::pasteBtnListener);
		addCommand(btnPanel, btnPasteToOther, showPasteToOther, this::pasteToOtherBtnListener);
		addCommand(btnPanel, btnJoin, showJoinBtn, this::joinBtnListener);
		// Exit only disposes; unsaved edits are dropped.
		addCommand(btnPanel, btnExit, showExitBtn, this::dispose);
		for (JButton btn : otherCustomButtons) {
			btnPanel.add(btn);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		setSize(960, 600);

		// Starting in view mode and selecting the root fires the selection listener, which shows
		// an empty panel and sets the button states.
		setEditing(false);
		buttonTree.setSelectionPath(new TreePath(rootNode));
	}

	private void addCommand(JPanel btnPanel, JButton btn, boolean show, Runnable listener) {
		btn.addActionListener(e -> listener.run());
		if (show) {
			btnPanel.add(btn);
		}
	}

	public JTree getButtonTree() {
		return buttonTree;
	}

	public ButtonInfoPanel getBtnInfoPanel() {
		return btnInfoPanel;
	}

	/**
	 * 下载组件的按钮
	 */
	protected PLTabButton[] downloadTabButton() {
		try {
			// On failure the error is shown and an empty array returned, which leaves an empty
			// tree.
			return Tool.getService().getPLTabButtonsByTableOId(pageDefination.plOId);
		} catch (VCIError e) {
			e.printStackTrace();
			showError("获取按钮失败：" + e.getMessage());
			return new PLTabButton[0];
		}
	}

	/**
	 * 重新下载按钮，重建该节点下的子节点；null表示根节点
	 */
	public void refreshTreeNode(TreePath path) {
		if (path == null) {
			path = new TreePath(rootNode);
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// Even for a sub-node, all buttons of the component are downloaded; the OID set lets
		// addChildNodes decide which buttons are top-level.
		node.removeAllChildren();
		PLTabButton[] buttons = downloadTabButton();
		Set<String> oids = new HashSet<String>();
		for (PLTabButton btn : buttons) {
			oids.add(btn.plOId);
		}
		addChildNodes(node, buttons, oids);
		treeModel.reload(node);
		// getRowCount grows as rows expand, so this loop also reaches newly shown rows and the
		// whole tree ends up expanded.
		for (int i = 0; i < buttonTree.getRowCount(); i++) {
			buttonTree.expandRow(i);
		}
	}

	// 上级不在本组件按钮中的按钮挂在根节点下
	private void addChildNodes(DefaultMutableTreeNode node, PLTabButton[] buttons, Set<String> oids) {
		// A button counts as top-level when its parent OID is null or is not one of this
		// component's buttons. At the root those are taken; at a button node, only buttons whose
		// parent OID equals that node's OID are taken, and the recursion builds the subtree below.
		String parentOid = node == rootNode ? null : getButton(node).plOId;
		for (PLTabButton btn : buttons) {
			boolean top = btn.plParentOid == null || !oids.contains(btn.plParentOid);
			if (parentOid == null ? top : parentOid.equals(btn.plParentOid)) {
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(new ClientPLTabButton(btn));
				node.add(child);
				addChildNodes(child, buttons, oids);
			}
		}
	}

	/**
	 * Returns null for the root, whose user object is the label string.
	 */
	private static PLTabButton getButton(Object node) {
		Object obj = ((DefaultMutableTreeNode) node).getUserObject();
		return obj instanceof ClientPLTabButton ? ((ClientPLTabButton) obj).getPtb() : null;
	}

	/**
	 * 选中父节点下按钮OID为btnOid的子节点
	 */
	public void selectChildPath(TreePath parentPath, String btnOid) {
		if (parentPath == null) {
			parentPath = new TreePath(rootNode);
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			PLTabButton btn = getButton(parent.getChildAt(i));
			if (btn != null && btn.plOId.equals(btnOid)) {
				TreePath path = parentPath.pathByAddingChild(parent.getChildAt(i));
				buttonTree.setSelectionPath(path);
				buttonTree.scrollPathToVisible(path);
				return;
			}
		}
	}

	/**
	 * 树节点选择：记下选中的按钮并显示其属性和参数
	 */
	protected void buttonTreeSelectionListener(TreePath selectedPath) {
		if (selectedPath == null) {
			return;
		}
		selectedTabButton = getButton(selectedPath.getLastPathComponent());
		List<PLCommandParameter> params = new ArrayList<PLCommandParameter>();
		if (selectedTabButton != null) {
			try {
				// A parameter load failure is only printed, and the panel then shows no
				// parameters.
				params.addAll(Arrays.asList(Tool.getService().getPLCommandParametersByCommandOId(selectedTabButton.plOId)));
			} catch (VCIError e) {
				e.printStackTrace();
			}
		}
		btnInfoPanel.setButton(selectedTabButton, params);
		updateButtons();
	}

	protected void addButtonBtnListener() {
		flag = OptMode.Add;
		// Clears the panel to new-button defaults before the parent and sequence are filled in.
		btnInfoPanel.setButton(null, new ArrayList<PLCommandParameter>());
		// 新按钮挂在选中的节点下
		btnInfoPanel.parentOid = selectedTabButton == null ? "" : selectedTabButton.plOId;
		TreePath path = buttonTree.getSelectionPath();
		// Proposes the next sequence number under the selected node; a node with 3 children gives
		// 4.
		btnInfoPanel.spnSeq.setValue(path == null ? 1 : ((TreeNode) path.getLastPathComponent()).getChildCount() + 1);
		setEditing(true);
	}

	protected void editButtonBtnListener() {
		// Modify keeps the values already shown for the selected button and only unlocks them.
		flag = OptMode.Update;
		setEditing(true);
	}

	/**
	 * 删除选中的按钮及其下级按钮和参数
	 */
	protected void deleteButtonBtnListener() {
		// selectedTabButton is null only at the root, which is how the root is recognised.
		if (selectedTabButton == null) {
			JOptionPane.showMessageDialog(this, "根节点不能删除！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String msg = "确定删除按钮[" + selectedTabButton.plLabel + "]及其下级按钮吗？";
		if (JOptionPane.showConfirmDialog(this, msg, "系统提示", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		TreePath path = buttonTree.getSelectionPath();
		// Depth-first order visits children before their parent, so lower buttons are deleted
		// first. A failure stops the loop, and the refresh below shows what remains.
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) path.getLastPathComponent()).depthFirstEnumeration();
		try {
			while (nodes.hasMoreElements()) {
				Tool.getService().deletePLTabButtonByID(getButton(nodes.nextElement()).plOId);
			}
		} catch (VCIError e) {
			e.printStackTrace();
			showError("删除失败：" + e.getMessage());
		}
		refreshTreeNode(path.getParentPath());
		buttonTree.setSelectionPath(path.getParentPath());
	}

	/**
	 * 保存添加或修改的按钮，参数先删后存
	 */
	public void saveBtnListener() {
		// A non-blank result from the parameter table's check blocks the save and is shown as an
		// error.
		String checkRes = btnInfoPanel.getParamTablePanel().geCheckRes();
		if (checkRes != null && checkRes.trim().length() != 0) {
			JOptionPane.showMessageDialog(this, checkRes, "系统提示", JOptionPane.ERROR_MESSAGE);
			return;
		}
		TreePath selectedPath = buttonTree.getSelectionPath();
		// A new button is a child of the selected node, so that node is the one refreshed; an
		// updated button is reloaded through its parent.
		TreePath parentPath = flag == OptMode.Add ? selectedPath : selectedPath.getParentPath();
		String user = ClientContextVariable.getInvocationInfo().userName;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		PLTabButton btn = selectedTabButton;
		try {
			if (flag == OptMode.Add) {
				btn = new PLTabButton();
				// Only a new button gets a fresh OID, the component OID, the area and the creator;
				// an update keeps these from the loaded button.
				btn.plOId = new ObjectUtility().getNewObjectID36();
				btn.plTableOId = pageDefination.plOId;
				btn.plAreaType = buttonArea;
				btn.plCreateUser = user;
				btn.plCreateTime = now;
			}
			// Copies the panel's values into the button, including the parent OID set by the add
			// listener or loaded with the selected button.
			btn = btnInfoPanel.getFillVaueButton(btn);
			btn.plModifyUser = user;
			btn.plModifyTime = now;
			if (flag == OptMode.Add) {
				Tool.getService().savePLTabButton(btn);
			} else {
				Tool.getService().updatePLTabButton(btn);
				for (PLCommandParameter old : Tool.getService().getPLCommandParametersByCommandOId(btn.plOId)) {
					Tool.getService().deletePLCommandParameter(old);
				}
			}
			// Every parameter row is saved with a fresh OID; a null value is stored as an empty
			// string.
			for (Map.Entry<String, String> entry : btnInfoPanel.getParamTablePanel().getButtonParams().entrySet()) {
				PLCommandParameter param = new PLCommandParameter();
				param.plOId = new ObjectUtility().getNewObjectID36();
				param.plCommandOId = btn.plOId;
				param.plKey = entry.getKey();
				param.plValue = Objects.toString(entry.getValue(), "");
				param.plCreateUser = user;
				param.plCreateTime = now;
				param.plModifyUser = user;
				param.plModifyTime = now;
				Tool.getService().savePLCommandParameter(param);
			}
		} catch (VCIError e) {
			e.printStackTrace();
			showError("保存失败：" + e.getMessage());
			return;
		}
		// Reached only on success; after a failure the dialog stays in edit mode so the user can
		// retry.
		flag = OptMode.View;
		setEditing(false);
		refreshTreeNode(parentPath);
		// Reselects the saved button, which fires the selection listener and reloads its
		// parameters.
		selectChildPath(parentPath, btn.plOId);
	}

	protected void cancelBtnListener() {
		flag = OptMode.View;
		setEditing(false);
		// Showing the selection again discards unsaved edits in the panel.
		buttonTreeSelectionListener(buttonTree.getSelectionPath());
	}

	/**
	 * 复制选中的按钮及其下级按钮（连同参数）
	 */
	private void copyBtnListener() {
		copiedButtons.clear();
		copiedParams.clear();
		// Copy is enabled only while a button is selected, so every node in this pre-order walk,
		// starting with the selected one, holds a button.
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) buttonTree.getSelectionPath().getLastPathComponent()).preorderEnumeration();
		try {
			while (nodes.hasMoreElements()) {
				PLTabButton btn = getButton(nodes.nextElement());
				copiedButtons.add(btn);
				copiedParams.put(btn.plOId, Tool.getService().getPLCommandParametersByCommandOId(btn.plOId));
			}
		} catch (VCIError e) {
			e.printStackTrace();
			// After a failure the partial copy is discarded; stale entries in copiedParams are
			// never read, because paste looks only at copiedButtons.
			copiedButtons.clear();
			showError("复制失败：" + e.getMessage());
		}
	}

	private void pasteBtnListener() {
		if (copiedButtons.isEmpty()) {
			JOptionPane.showMessageDialog(this, "请先复制按钮！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		TreePath path = buttonTree.getSelectionPath();
		// The copy goes under the selected button, or at the top level ("") when the root is
		// selected.
		if (pasteButtons(pageDefination.plOId, selectedTabButton == null ? "" : selectedTabButton.plOId)) {
			refreshTreeNode(path);
		}
	}

	/**
	 * 粘贴到在ButtonCopyToOtherComptDialog里勾选的组件，挂在其根节点下
	 */
	private void pasteToOtherBtnListener() {
		if (copiedButtons.isEmpty()) {
			JOptionPane.showMessageDialog(this, "请先复制按钮！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ButtonCopyToOtherComptDialog dialog = new ButtonCopyToOtherComptDialog(this);
		dialog.buildDialog();
		dialog.setVisible(true);
		dialog.dispose();
		if (dialog.getDialogResult() != VCIJDialog.DialogResult.OK) {
			return;
		}
		for (String comptOid : dialog.getTargetComptOidList()) {
			// Stops at the first component that fails; components pasted before it keep their
			// copies.
			if (!pasteButtons(comptOid, "")) {
				return;
			}
		}
		// The tree is reloaded only when the current component was one of the targets.
		if (dialog.getTargetComptOidList().contains(pageDefination.plOId)) {
			refreshTreeNode(null);
		}
		JOptionPane.showMessageDialog(this, "粘贴成功！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 以新OID保存复制的按钮和参数；最上层的按钮挂到parentOid下
	 */
	private boolean pasteButtons(String tableOid, String parentOid) {
		// Maps each original OID to its clone's OID. Copying A with child B: A's clone gets
		// parentOid, and B's clone gets A's clone OID, because pre-order put A in the map first.
		Map<String, String> newOids = new HashMap<String, String>();
		try {
			for (PLTabButton copied : copiedButtons) {
				PLTabButton btn = PortalUtil.getInstance().clonePLTabButton(copied);
				newOids.put(copied.plOId, btn.plOId);
				btn.plTableOId = tableOid;
				btn.plParentOid = newOids.containsKey(copied.plParentOid) ? newOids.get(copied.plParentOid) : parentOid;
				Tool.getService().savePLTabButton(btn);
				// The parameters are read from the map filled at copy time, not from the service,
				// and each clone is tied to the new button's OID.
				for (PLCommandParameter copiedParam : copiedParams.get(copied.plOId)) {
					PLCommandParameter param = PortalUtil.getInstance().clonePLCommandParameter(copiedParam);
					param.plCommandOId = btn.plOId;
					Tool.getService().savePLCommandParameter(param);
				}
			}
			return true;
		} catch (VCIError e) {
			e.printStackTrace();
			showError("粘贴失败：" + e.getMessage());
			return false;
		}
	}

	/**
	 * 把选中的按钮（连同下级）加入到根节点或另一个按钮下
	 */
	private void joinBtnListener() {
		// isNodeDescendant is true for the node itself, so the selected button and its whole
		// subtree are left out of the choices. This prevents a button from becoming its own
		// ancestor.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) buttonTree.getSelectionPath().getLastPathComponent();
		List<Object> targets = new ArrayList<Object>();
		Enumeration<TreeNode> nodes = rootNode.preorderEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode target = (DefaultMutableTreeNode) nodes.nextElement();
			if (!node.isNodeDescendant(target)) {
				targets.add(target.getUserObject());
			}
		}
		Object target = JOptionPane.showInputDialog(this, "把按钮[" + selectedTabButton.plLabel + "]加入到：", "加入",
				JOptionPane.QUESTION_MESSAGE, null, targets.toArray(), targets.get(0));
		if (target == null) {
			return;
		}
		// Choosing the root sets the parent OID to "", so the button becomes top-level after the
		// refresh.
		selectedTabButton.plParentOid = target instanceof ClientPLTabButton ? ((ClientPLTabButton) target).getPtb().plOId : "";
		try {
			Tool.getService().updatePLTabButton(selectedTabButton);
		} catch (VCIError e) {
			e.printStackTrace();
			showError("加入失败：" + e.getMessage());
		}
		refreshTreeNode(null);
		buttonTree.setSelectionPath(new TreePath(rootNode));
	}

	private void setEditing(boolean editing) {
		btnInfoPanel.setEditable(editing);
		buttonTree.setEnabled(!editing);
		updateButtons();
	}

	private void updateButtons() {
		boolean view = flag == OptMode.View;
		// Edit, copy and join need view mode and a real button; delete is enabled at the root too
		// and answers with a message there.
		boolean button = view && selectedTabButton != null;
		btnAdd.setEnabled(view);
		btnEdit.setEnabled(button);
		btnDelete.setEnabled(view);
		btnSave.setEnabled(!view);
		btnCancel.setEnabled(!view);
		btnCopy.setEnabled(button);
		btnPaste.setEnabled(view);
		btnPasteToOther.setEnabled(view);
		btnJoin.setEnabled(button);
		btnExit.setEnabled(view);
	}

	private void showError(String msg) {
		JOptionPane.showMessageDialog(this, msg, "系统提示", JOptionPane.ERROR_MESSAGE);
	}

	public void setShowCopyButton(boolean showCopyButton) {
		this.showCopyButton = showCopyButton;
	}

	public void setShowPasteButton(boolean showPasteButton) {
		this.showPasteButton = showPasteButton;
	}

	public void setShowPasteToOther(boolean showPasteToOther) {
		this.showPasteToOther = showPasteToOther;
	}

	public void setShowJoinBtn(boolean showJoinBtn) {
		this.showJoinBtn = showJoinBtn;
	}

	public void setShowExitBtn(boolean showExitBtn) {
		this.showExitBtn = showExitBtn;
	}

	/** 附加在操作按钮后面的按钮 */
	public void setOtherCustomButtons(List<JButton> otherCustomButtons) {
		this.otherCustomButtons = otherCustomButtons;
	}

	/**
	 * 按钮信息面板：按钮属性和参数表
	 */
	public class ButtonInfoPanel extends JPanel {
		private static final long serialVersionUID = -4130472598021733640L;
		JTextField txtLabel = new JTextField();
		/**
		 * Sequence is limited to 0–9999, in steps of 1.
		 */
		private JSpinner spnSeq = new JSpinner(new SpinnerNumberModel(1, 0, 9999, 1));
		JTextField txtAction = new JTextField();
		private JButton btnChooseAction = new JButton("选择");
		private JTextField txtIconPath = new JTextField();
		private JComboBox<String> cbxDisplayMode = new JComboBox<String>(new String[] { "text", "icon", "textAndIcon" });
		private JComboBox<String> cbxAuthorization = new JComboBox<String>(new String[] { "true", "false" });
		private JComboBox<String> cbxShow = new JComboBox<String>(new String[] { "true", "false" });
		private JTextField txtDesc = new JTextField();
		private ButtonParamTableCompt paramTablePanel = new ButtonParamTableCompt(new ArrayList<PLCommandParameter>());
		/** 选中的Action和上级按钮 */
		private String actionOid = "";
		private String parentOid = "";

		public ButtonInfoPanel() {
			super(new BorderLayout());
			JPanel actionPanel = new JPanel(new BorderLayout());
			actionPanel.add(txtAction, BorderLayout.CENTER);
			actionPanel.add(btnChooseAction, BorderLayout.EAST);
			txtAction.setEditable(false);
			btnChooseAction.addActionListener(e -> chooseAction());
			// 库里的值不一定在下拉项中，允许直接输入
			cbxDisplayMode.setEditable(true);
			cbxAuthorization.setEditable(true);
			cbxShow.setEditable(true);

			JPanel fieldPanel = new JPanel(new GridBagLayout());
			addRow(fieldPanel, 0, "按钮名称:", txtLabel, "序号:", spnSeq);
			addRow(fieldPanel, 1, "Action:", actionPanel, "图标路径:", txtIconPath);
			addRow(fieldPanel, 2, "显示方式:", cbxDisplayMode, "是否授权:", cbxAuthorization);
			addRow(fieldPanel, 3, "是否显示:", cbxShow, "描述:", txtDesc);
			fieldPanel.setBorder(BorderFactory.createTitledBorder("按钮属性"));
			paramTablePanel.setBorder(BorderFactory.createTitledBorder("按钮参数"));
			// 点保存时结束单元格编辑，正在输入的参数也能保存
			paramTablePanel.getTablePanel().getTable().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			add(fieldPanel, BorderLayout.NORTH);
			add(paramTablePanel, BorderLayout.CENTER);
		}

		/**
		 * Lays out two label/field pairs per row across four grid columns; only the fields get
		 * weightx 1, so they take the extra width.
		 */
		private void addRow(JPanel panel, int row, String label1, JComponent field1, String label2, JComponent field2) {
			Insets insets = new Insets(3, 3, 3, 3);
			int fill = GridBagConstraints.HORIZONTAL;
			int west = GridBagConstraints.WEST;
			panel.add(new JLabel(label1), new GridBagConstraints(0, row, 1, 1, 0, 0, west, fill, insets, 0, 0));
			panel.add(field1, new GridBagConstraints(1, row, 1, 1, 1, 0, west, fill, insets, 0, 0));
			panel.add(new JLabel(label2), new GridBagConstraints(2, row, 1, 1, 0, 0, west, fill, insets, 0, 0));
			panel.add(field2, new GridBagConstraints(3, row, 1, 1, 1, 0, west, fill, insets, 0, 0));
		}

		private void chooseAction() {
			PLAction action = new ActionSelectDialog(ButtonSettingDialog.this).getSelectedAction();
			if (action != null) {
				actionOid = action.plOId;
				txtAction.setText(action.plName + "(" + action.plCode + ")");
			}
		}

		/**
		 * No action gives ""; an OID that matches no action is shown as the raw OID. Every call
		 * loads all actions from the service.
		 */
		private String getActionText(String oid) {
			if (oid == null || oid.length() == 0) {
				return "";
			}
			try {
				for (PLAction action : Tool.getService().getAllPLAction()) {
					if (action.plOId.equals(oid)) {
						return action.plName + "(" + action.plCode + ")";
					}
				}
			} catch (VCIError e) {
				e.printStackTrace();
			}
			return oid;
		}

		/**
		 * 显示按钮及其参数；btn为null时显示新按钮的默认值
		 */
		public void setButton(PLTabButton btn, List<PLCommandParameter> params) {
			PLTabButton value = btn;
			if (value == null) {
				// 新按钮取下拉框的第一项
				value = new PLTabButton();
				value.displayMode = "text";
				value.authorization = "true";
				value.show = "true";
			}
			txtLabel.setText(value.plLabel);
			spnSeq.setValue(value.plSeq);
			actionOid = value.plActionOId;
			txtAction.setText(getActionText(actionOid));
			txtIconPath.setText(value.iconPath);
			cbxDisplayMode.setSelectedItem(value.displayMode);
			cbxAuthorization.setSelectedItem(value.authorization);
			cbxShow.setSelectedItem(value.show);
			txtDesc.setText(value.plDesc);
			parentOid = value.plParentOid;
			paramTablePanel.setButtonParams(params);
			paramTablePanel.getTablePanel().refreshTableData();
		}

		public void setEditable(boolean editable) {
			// The choose button is disabled rather than txtAction, which is never editable.
			for (JComponent c : new JComponent[] { txtLabel, spnSeq, btnChooseAction, txtIconPath, cbxDisplayMode, cbxAuthorization, cbxShow, txtDesc }) {
				c.setEnabled(editable);
			}
			paramTablePanel.setEditable(editable);
			paramTablePanel.setShowButton(editable);
		}

		public ButtonParamTableCompt getParamTablePanel() {
			return paramTablePanel;
		}

		/**
		 * 把界面上的名称、序号、Action、授权、显示、图标、显示方式、描述和上级按钮填入btn
		 */
		public PLTabButton getFillVaueButton(PLTabButton btn) {
			try {
				// commitEdit pushes typed text into the spinner's model, so a number typed without
				// pressing Enter is still saved.
				spnSeq.commitEdit();
			} catch (ParseException e) {
				// 输入的不是数字时沿用原值
			}
			btn.plLabel = txtLabel.getText().trim();
			btn.plSeq = (Integer) spnSeq.getValue();
			btn.plActionOId = actionOid;
			// An editable combo may hold typed text; a null selection becomes "".
			btn.authorization = Objects.toString(cbxAuthorization.getSelectedItem(), "");
			btn.show = Objects.toString(cbxShow.getSelectedItem(), "");
			btn.iconPath = txtIconPath.getText().trim();
			btn.displayMode = Objects.toString(cbxDisplayMode.getSelectedItem(), "");
			btn.plDesc = txtDesc.getText().trim();
			btn.plParentOid = parentOid;
			return btn;
		}
	}
}
