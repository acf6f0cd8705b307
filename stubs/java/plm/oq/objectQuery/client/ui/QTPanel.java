// Stand-in for the object-query module's template panel (plm.oq.objectQuery.client.ui.QTPanel).
package plm.oq.objectQuery.client.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.server.Database;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * Lists the query templates of a business type (platform_qt.btmname). "确定" (or a double click) keeps the selected
 * template and closes the owner; "取消" closes it with none.
 */
public class QTPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JList<String> list = new JList<String>(new DefaultListModel<String>());
	private String selected;

	/** treeObj: a tree node (or its user object) holding a BtmItemWrapper or LinkTypeWrapper, or a type name. */
	public static QTPanel getInstance(Object treeObj, boolean select, Dialog owner, int kind)
	{
		return new QTPanel(typeName(treeObj), owner);
	}

	protected QTPanel(String typeName, Dialog owner)
	{
		super(new BorderLayout());
		DefaultListModel<String> model = (DefaultListModel<String>) list.getModel();
		try
		{
			for (String[] row : Database.query("select qtname from platform_qt where btmname = ? order by qtname", typeName))
				model.addElement(row[0]);
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(owner, "读取查询模板失败：" + e.getMessage());
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton ok = new JButton("确定");
		ok.addActionListener(e -> {
			selected = list.getSelectedValue();
			owner.dispose();
		});
		JButton cancel = new JButton("取消");
		cancel.addActionListener(e -> {
			selected = null;
			owner.dispose();
		});
		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && list.getSelectedValue() != null)
					ok.doClick();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		add(new JLabel("类型 " + typeName + " 的查询模板："), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/** The name of the chosen template, or null when none was chosen. */
	public String getSelectedObjectName()
	{
		return selected;
	}

	static String typeName(Object treeObj)
	{
		Object o = treeObj instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) treeObj).getUserObject() : treeObj;
		if (o instanceof BtmItemWrapper)
			return ((BtmItemWrapper) o).btmItem.name;
		if (o instanceof LinkTypeWrapper)
			return ((LinkTypeWrapper) o).linkType.name;
		return String.valueOf(o);
	}
}
