/*
 * Shows every business type and link type as leaf nodes under two group nodes in a
 * single-selection tree. buildUI must be called before addTreeSelectionListener, because the tree
 * is only created there; callers tell the two kinds apart by the class of the selected node's
 * object.
 */
package plm.portal.UI.v3;

import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.framework.client.rightConfig.modelConfig.ModuleTreeCellRenderer;

import java.awt.BorderLayout;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.btm.BtmItem;
import plm.corba.linkTypeManager.LinkType;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * 业务类型与链接类型树：类型节点的getObj()为BtmItem或LinkType
 */
public class BtmLinkTypeTreePanel extends VCIJPanel {

	private static final long serialVersionUID = 1L;

	private VCIBaseTreeNode rootNode = new VCIBaseTreeNode("类型", "root");
	private VCIBaseTree tree = null;

	public void buildUI() {
		setLayout(new BorderLayout());
		VCIBaseTreeNode btmNode = new VCIBaseTreeNode("业务类型", "btm");
		rootNode.add(btmNode);
		for (BtmItem item : BtmProvider.getInstance().getAllBtmItems()) {
			addTypeNode(btmNode, item.name, item.label, item);
		}
		VCIBaseTreeNode linkNode = new VCIBaseTreeNode("链接类型", "link");
		rootNode.add(linkNode);
		// If the link types cannot be read, the error is printed and the link group stays empty
		// while the business types still show.
		try {
			for (LinkType item : LinkTypeStart.getService().getLinkTypes()) {
				addTypeNode(linkNode, item.name, item.label, item);
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		tree = new VCIBaseTree(new VCIBaseTreeModel(rootNode), new ModuleTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.expandPath(new TreePath(btmNode.getPath()));
		tree.expandPath(new TreePath(linkNode.getPath()));
		add(new VCIJScrollPane(tree), BorderLayout.CENTER);
	}

	private void addTypeNode(VCIBaseTreeNode parent, String name, String label, Object obj) {
		// An empty label shows just the name; otherwise, for example, name Part with label 零件
		// becomes "Part(零件)". A null label also takes the second form.
		VCIBaseTreeNode node = new VCIBaseTreeNode("".equals(label) ? name : name + "(" + label + ")", obj);
		// Marked as a leaf explicitly so type nodes never show an expand handle.
		node.setLeaf(true);
		parent.add(node);
	}

	public void addTreeSelectionListener(TreeSelectionListener l) {
		tree.addTreeSelectionListener(l);
	}
}
