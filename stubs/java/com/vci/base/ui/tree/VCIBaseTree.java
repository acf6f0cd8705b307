// Stand-in for the framework's tree (com.vci.base.ui.tree.VCIBaseTree): a JTree that can expand or collapse a whole branch.
package com.vci.base.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class VCIBaseTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public VCIBaseTree(TreeModel model)
	{
		super(model);
	}

	public VCIBaseTree(TreeModel model, TreeCellRenderer renderer)
	{
		super(model);
		setCellRenderer(renderer);
	}

	public void expandAllTreeNode(TreePath path, boolean expand)
	{
		Object node = path.getLastPathComponent();
		for (int i = 0; i < getModel().getChildCount(node); i++)
		{
			expandAllTreeNode(path.pathByAddingChild(getModel().getChild(node, i)), expand);
		}
		if (expand)
		{
			expandPath(path);
		}
		else
		{
			collapsePath(path);
		}
	}
}
