// Stand-in for the framework's check-box tree helper (com.vci.base.ui.tree.CheckBoxTreeManager): check boxes before the tree's nodes, the checked paths in its own selection model.
package com.vci.base.ui.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CheckBoxTreeManager
{
	private final TreeSelectionModel selectionModel = new DefaultTreeSelectionModel()
	{
		private static final long serialVersionUID = 1L;

		/** null when nothing is checked. */
		@Override
		public TreePath[] getSelectionPaths()
		{
			return isSelectionEmpty() ? null : super.getSelectionPaths();
		}
	};

	public CheckBoxTreeManager(final VCIBaseTree tree)
	{
		selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		final TreeCellRenderer renderer = tree.getCellRenderer();
		final JCheckBox checkBox = new JCheckBox();
		checkBox.setOpaque(false);
		checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		final JPanel cell = new JPanel(new BorderLayout());
		cell.setOpaque(false);
		tree.setCellRenderer(new TreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				Component c = renderer.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, hasFocus);
				TreePath path = t.getPathForRow(row);
				checkBox.setSelected(path != null && selectionModel.isPathSelected(path));
				cell.removeAll();
				cell.add(checkBox, BorderLayout.WEST);
				cell.add(c, BorderLayout.CENTER);
				return cell;
			}
		});
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
				{
					return;
				}
				Rectangle bounds = tree.getPathBounds(path);
				if (e.getX() > bounds.x + checkBox.getPreferredSize().width)
				{
					return;
				}
				if (selectionModel.isPathSelected(path))
				{
					selectionModel.removeSelectionPath(path);
				}
				else
				{
					selectionModel.addSelectionPath(path);
				}
				tree.repaint();
			}
		});
	}

	public TreeSelectionModel getSelectionModel()
	{
		return selectionModel;
	}
}
