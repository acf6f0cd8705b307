// Stand-in for the rights client's tree walk (plm.grandright.client.utils.PostorderEnumeration): every node below and including a root, children before their parent.
package plm.grandright.client.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

public class PostorderEnumeration implements Enumeration<TreeNode>
{
	private final Iterator<TreeNode> nodes;

	public PostorderEnumeration(TreeNode root)
	{
		List<TreeNode> list = new ArrayList<TreeNode>();
		add(root, list);
		nodes = list.iterator();
	}

	private static void add(TreeNode node, List<TreeNode> list)
	{
		for (int i = 0; i < node.getChildCount(); i++)
			add(node.getChildAt(i), list);
		list.add(node);
	}

	public boolean hasMoreElements()
	{
		return nodes.hasNext();
	}

	public TreeNode nextElement()
	{
		return nodes.next();
	}
}
