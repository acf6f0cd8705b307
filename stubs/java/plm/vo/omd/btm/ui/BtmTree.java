// Stand-in for the business-type tree (plm.vo.omd.btm.ui.BtmTree): a root "业务类型" with one BtmItemWrapper node per business type, sorted by name.
package plm.vo.omd.btm.ui;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import plm.corba.btm.BtmItem;
import plm.vo.omd.btm.common.BtmProvider;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

public class BtmTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public BtmTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("业务类型");
		for (BtmItem item : BtmProvider.getInstance().getAllBtmItems())
			root.add(new DefaultMutableTreeNode(new BtmItemWrapper(item)));
		setModel(new DefaultTreeModel(root));
	}
}
