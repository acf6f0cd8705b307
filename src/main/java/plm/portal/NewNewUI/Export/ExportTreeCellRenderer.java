/*
 * Draws import and export tree rows by letting the default renderer run first, then, when the
 * node's user object is a BaseExportNode, replacing the icon according to its kind and the
 * foreground with its font colour.
 */
package plm.portal.NewNewUI.Export;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExportTreeCellRenderer extends DefaultTreeCellRenderer{
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		Icon closedIcon = this.getDefaultClosedIcon();
		Icon leaf_treeIcon = this.getDefaultLeafIcon();
		Icon openIcon = this.getDefaultOpenIcon();
		// Every value must be a DefaultMutableTreeNode; any other node class makes this cast throw
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		if (node.getUserObject() instanceof BaseExportNode) {
			BaseExportNode ben = (BaseExportNode) node.getUserObject();
			// Uses the node's own kind rather than the JTree leaf flag; IS_Expanded_LEAF matches
			// no test and keeps the superclass icon.
			if (ben.getLeaf() == BaseExportNode.IS_NOT_LEAF) {
				if (expanded) {
					setIcon(openIcon);
				} else {
					setIcon(closedIcon);
				}
			} else if (ben.getLeaf() == BaseExportNode.IS_LEAF) {
				setIcon(leaf_treeIcon);
			}
			this.setForeground(ben.getFontColor());
			if (ben.getLeaf() == BaseExportNode.IS_A_Message) {
				// 提示信息不显示图标
				this.setIcon(null);
			}
		}
		return this;
	}
}
