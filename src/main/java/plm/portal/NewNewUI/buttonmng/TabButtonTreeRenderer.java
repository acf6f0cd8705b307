/*
 * Draws nodes of the button tree with fixed icons: a String user object gets the root icon, and a
 * ClientPLTabButton gets the leaf, expanded or collapsed icon according to the node's state. The
 * four icons are loaded once in the constructor from classpath resources and reused for every
 * cell.
 */
package plm.portal.NewNewUI.buttonmng;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TabButtonTreeRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 7402228913205233469L;

	private ImageIcon root;

	private ImageIcon buttonLeaf;

	private ImageIcon buttonExpanded;

	private ImageIcon buttonCollapsed;
    //图标加载
	public TabButtonTreeRenderer() {

		root = new ImageIcon(getClass().getResource(
				"/plm/portal/NewNewUI/buttonmng/images/root.gif"));
		
		buttonLeaf = new ImageIcon(getClass().getResource(
				"/plm/portal/NewNewUI/buttonmng/images/leaf.gif"));
		buttonExpanded = new ImageIcon(getClass().getResource(
				"/plm/portal/NewNewUI/buttonmng/images/expanded.gif"));
		buttonCollapsed = new ImageIcon(getClass().getResource(
				"/plm/portal/NewNewUI/buttonmng/images/collapsed.gif"));

	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass sets text, colours and the default icon first; setIcon below then
		// overrides only the icon, and user objects of other types keep the default.
		Component c = super.getTreeCellRendererComponent(tree, value, sel,
				expanded, leaf, row, hasFocus);
		try {
			// A value that is not a DefaultMutableTreeNode throws here; the exception is printed
			// and the cell is still returned with its default icon.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object userObject = node.getUserObject();
			if (userObject instanceof String) {
				setIcon(root);
			} else if (userObject instanceof ClientPLTabButton) {
				if (leaf) {
					setIcon(buttonLeaf);
				} else if (expanded) {
					setIcon(buttonExpanded);
				} else {
					setIcon( buttonCollapsed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

}
