/*
 * Assigns to one role the UI contexts, tabs, page components and buttons of one business type that
 * it can see, shown as a checkbox tree. init loads the roles and builds the tree from the owner's
 * contexts through the portal service, then wraps it in a CheckBoxTreeManager. Selecting a role
 * makes showRights clear all ticks and re-tick the nodes whose object ids the rights service
 * returns for each context. save walks each context subtree, collects the ids of the ticked nodes
 * and writes them per context for the selected role. Tree nodes carry the portal objects
 * themselves, and oidOf turns them back into ids in both directions.
 */
package plm.portal.UI.dialog;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.tree.CheckBoxTreeManager;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.framework.client.rightConfig.modelConfig.ModuleTreeCellRenderer;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.grandright.client.RightClient;
import plm.portal.utility.Tool;

/**
 * UI授权面板：左边是角色，右边是对话框中的UI上下文及其页签、组件、按钮组成的复选树。
 * 选择角色时勾上该角色可见的节点，保存时按UI上下文记录勾选的节点。
 */
public class VCIGrandUIPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private FunctionObject fo;
	private BtmItem btm;
	private VCIGrandUIDialog owner;

	private JList<RightClient.Role> roleList = new JList<RightClient.Role>();
	private VCIBaseTreeNode rootNode = new VCIBaseTreeNode("UI上下文", "root");
	private VCIBaseTree tree = new VCIBaseTree(new VCIBaseTreeModel(rootNode), new ModuleTreeCellRenderer());
	/**
	 * Created after buildTree so it wraps the finished tree; showRights and save both work through
	 * its selection model, which holds the ticks.
	 */
	private CheckBoxTreeManager treeManager;

	public VCIGrandUIPanel(FunctionObject fo, BtmItem btm, VCIGrandUIDialog owner) {
		this.fo = fo;
		this.btm = btm;
		this.owner = owner;
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		// If loading the roles or building the tree fails, the error is shown and the panel still
		// appears with whatever nodes were added.
		try {
			roleList.setListData(RightClient.getService().getRoles());
			buildTree();
		} catch (VCIError e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(owner, "读取授权数据失败：" + e.getMessage());
		}
		treeManager = new CheckBoxTreeManager(tree);
		// getRowCount grows as rows expand, so this single pass also opens every nested level:
		// expanding row 0 adds its children as rows 1 onwards, which the loop visits next.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		roleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		roleList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change triggers a reload, so the rights are
				// not fetched twice.
				if (!e.getValueIsAdjusting()) {
					showRights();
				}
			}
		});

		JScrollPane roleScroll = new JScrollPane(roleList);
		roleScroll.setBorder(BorderFactory.createTitledBorder("角色"));
		roleScroll.setPreferredSize(new Dimension(200, 0));
		JScrollPane treeScroll = new JScrollPane(tree);
		treeScroll.setBorder(BorderFactory.createTitledBorder("可见的UI（" + btm.name + "）"));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, roleScroll, treeScroll), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton saveButton = new JButton("保存");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		buttonPane.add(saveButton);
		JButton closeButton = new JButton("关闭");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				owner.dispose();
			}
		});
		buttonPane.add(closeButton);
		add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * 上下文 - 页签 - 组件 - 按钮（按钮按上下级嵌套）
	 */
	private void buildTree() throws VCIError {
		// Each level costs one service call per parent: tabs per context, page definitions per
		// tab, buttons per page definition.
		for (PLPageLayoutDefination pld : owner.getTypeAllContexts()) {
			VCIBaseTreeNode ctxNode = addNode(rootNode, pld.plName + "(" + pld.plCode + ")", pld);
			for (PLTabPage tab : Tool.getService().getPLTabPagesByPageDefinationOId(pld.plOId)) {
				VCIBaseTreeNode tabNode = addNode(ctxNode, tab.plName + "(" + tab.plCode + ")", tab);
				for (PLPageDefination page : Tool.getService().getPLPageDefinationsByPageContextOId(tab.plOId)) {
					VCIBaseTreeNode pageNode = addNode(tabNode, page.name, page);
					PLTabButton[] buttons = Tool.getService().getPLTabButtonsByTableOId(page.plOId);
					Map<String, VCIBaseTreeNode> buttonNodes = new HashMap<String, VCIBaseTreeNode>();
					// Two passes let a button attach to its parent whatever order the service
					// returns them in; this first pass maps every button id to its node.
					for (PLTabButton button : buttons) {
						buttonNodes.put(button.plOId, new VCIBaseTreeNode(button.plLabel, button));
					}
					for (PLTabButton button : buttons) {
						// A button whose parent id is not among the same page's buttons, including
						// a top-level one, hangs directly under the page node.
						VCIBaseTreeNode parent = buttonNodes.get(button.plParentOid);
						(parent == null ? pageNode : parent).add(buttonNodes.get(button.plOId));
					}
				}
			}
		}
		// Depth-first order visits children before parents; a node is marked a leaf exactly when
		// it has no children, so empty contexts and tabs show as leaves.
		Enumeration<TreeNode> nodes = rootNode.depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			VCIBaseTreeNode node = (VCIBaseTreeNode) nodes.nextElement();
			node.setLeaf(node.getChildCount() == 0);
		}
		// A fresh model makes the tree pick up the nodes added after it was created.
		tree.setModel(new VCIBaseTreeModel(rootNode));
	}

	private VCIBaseTreeNode addNode(VCIBaseTreeNode parent, String label, Object obj) {
		VCIBaseTreeNode node = new VCIBaseTreeNode(label, obj);
		parent.add(node);
		return node;
	}

	/**
	 * Returns null for any other object, such as the root's string, so the root never matches a
	 * stored id.
	 */
	private static String oidOf(Object obj) {
		if (obj instanceof PLPageLayoutDefination) {
			return ((PLPageLayoutDefination) obj).plOId;
		} else if (obj instanceof PLTabPage) {
			return ((PLTabPage) obj).plOId;
		} else if (obj instanceof PLPageDefination) {
			return ((PLPageDefination) obj).plOId;
		} else if (obj instanceof PLTabButton) {
			return ((PLTabButton) obj).plOId;
		}
		return null;
	}

	/**
	 * 勾上所选角色可见的节点
	 */
	private void showRights() {
		// Clearing first removes the previous role's ticks; with no role selected the tree is left
		// with no ticks.
		treeManager.getSelectionModel().clearSelection();
		RightClient.Role role = roleList.getSelectedValue();
		if (role != null) {
			try {
				for (int i = 0; i < rootNode.getChildCount(); i++) {
					VCIBaseTreeNode ctxNode = (VCIBaseTreeNode) rootNode.getChildAt(i);
					String ctxOid = oidOf(ctxNode.getObj());
					// One rights call per context; the preorder walk below includes the context
					// node itself, so a context can be ticked by its own id.
					List<String> oids = Arrays.asList(RightClient.getService().getUIRights(role.plOId, ctxOid));
					Enumeration<TreeNode> nodes = ctxNode.preorderEnumeration();
					while (nodes.hasMoreElements()) {
						VCIBaseTreeNode node = (VCIBaseTreeNode) nodes.nextElement();
						if (oids.contains(oidOf(node.getObj()))) {
							treeManager.getSelectionModel().addSelectionPath(new TreePath(node.getPath()));
						}
					}
				}
			} catch (VCIError e) {
				e.printStackTrace();
				VCIOptionPane.showMessage(owner, "读取授权数据失败：" + e.getMessage());
			}
		}
		tree.repaint();
	}

	private void save() {
		RightClient.Role role = roleList.getSelectedValue();
		if (role == null) {
			VCIOptionPane.showMessage(owner, "请选择角色！");
			return;
		}
		try {
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				VCIBaseTreeNode ctxNode = (VCIBaseTreeNode) rootNode.getChildAt(i);
				List<String> oids = new ArrayList<String>();
				Enumeration<TreeNode> nodes = ctxNode.preorderEnumeration();
				while (nodes.hasMoreElements()) {
					VCIBaseTreeNode node = (VCIBaseTreeNode) nodes.nextElement();
					// Only nodes whose own path is in the check selection are recorded.
					if (treeManager.getSelectionModel().isPathSelected(new TreePath(node.getPath()))) {
						oids.add(oidOf(node.getObj()));
					}
				}
				// Every context is written, including those with an empty list. If one call fails,
				// the contexts written before it keep their new rights and the rest are not
				// written.
				RightClient.getService().saveUIRights(role.plOId, oidOf(ctxNode.getObj()), oids.toArray(new String[0]));
			}
		} catch (VCIError e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(owner, "保存授权失败：" + e.getMessage());
			return;
		}
		VCIOptionPane.showMessage(owner, "保存成功！");
	}
}
