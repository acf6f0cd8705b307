// Stand-in for the framework's tree node (com.vci.base.ui.tree.VCIBaseTreeNode): label as user object, a payload, a lazy-load flag and a leaf flag.
package com.vci.base.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class VCIBaseTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;
	private final Object obj;
	private boolean expand;
	private boolean leaf;

	public VCIBaseTreeNode(String label, Object obj)
	{
		super(label);
		this.obj = obj;
	}

	public Object getObj()
	{
		return obj;
	}

	public boolean isExpand()
	{
		return expand;
	}

	public void setExpand(boolean expand)
	{
		this.expand = expand;
	}

	/** A node is a leaf only when marked so, so that nodes whose children load on expansion can be expanded. */
	@Override
	public boolean isLeaf()
	{
		return leaf;
	}

	public void setLeaf(boolean leaf)
	{
		this.leaf = leaf;
	}
}
