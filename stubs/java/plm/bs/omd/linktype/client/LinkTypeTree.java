// Stand-in for the link-type tree (plm.bs.omd.linktype.client.LinkTypeTree): a root "链接类型" with one LinkTypeWrapper node per link type, sorted by name.
package plm.bs.omd.linktype.client;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.vci.corba.common.VCIError;

import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.linkTypeManager.LinkType;

public class LinkTypeTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public LinkTypeTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("链接类型");
		try
		{
			for (LinkType type : LinkTypeStart.getService().getLinkTypes())
				root.add(new DefaultMutableTreeNode(new LinkTypeWrapper(type)));
		}
		catch (VCIError e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
		setModel(new DefaultTreeModel(root));
	}
}
