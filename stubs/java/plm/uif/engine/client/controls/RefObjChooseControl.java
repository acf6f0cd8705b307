// Stand-in for the UI engine's reference-object chooser (plm.uif.engine.client.controls.RefObjChooseControl).
package plm.uif.engine.client.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.dom4j.DocumentHelper;

import plm.bs.bom.common.BusinessObject;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.SystemAttribute;
import plm.oq.objectQuery.common.Tool;
import plm.portal.utility.PRMItem;
import plm.uif.engine.common.CBOHelper;

/**
 * A text field and a button. The button lists the objects of the business type named by the item's
 * itemListTable (through the template itemQtName when one is set); the chosen object's itemListTxt attribute
 * (default name) is shown, and "REF_OBJECT_CHANGED" is fired with a map of all its attributes (lower-case names).
 */
public class RefObjChooseControl extends JPanel implements ICustomControl
{
	private static final long serialVersionUID = 1L;
	private final PRMItem item;
	private final JTextField text = new JTextField();
	private Component parent = this;

	public RefObjChooseControl(PRMItem item)
	{
		super(new BorderLayout(2, 0));
		this.item = item;
		text.setEditable(false);
		JButton button = new JButton("选择");
		button.addActionListener(e -> choose());
		add(text, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public PRMItem getPRMItem()
	{
		return item;
	}

	public void setParentComponent(Component parent)
	{
		this.parent = parent;
	}

	private void choose()
	{
		BusinessObject[] bos;
		try
		{
			bos = findObjects();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(parent, "查询对象失败：" + e.getMessage());
			return;
		}
		Map<String, String>[] rows = CBOHelper.getBOValueMap(bos);
		List<String> cols = new ArrayList<String>();
		cols.add("id");
		cols.add("name");
		List<String> sys = SystemAttribute.sysAttList();
		for (Map<String, String> row : rows)
		{
			for (String k : row.keySet())
			{
				if (!sys.contains(k.toUpperCase()) && !cols.contains(k))
					cols.add(k);
			}
		}
		DefaultTableModel model = new DefaultTableModel(cols.toArray(), 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		for (Map<String, String> row : rows)
		{
			List<String> line = new ArrayList<String>();
			for (String c : cols)
				line.add(row.get(c));
			model.addRow(line.toArray());
		}
		JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), "选择" + item.getItemName());
		dialog.setModal(true);
		int[] chosen = { -1 };
		JButton ok = new JButton("确定");
		ok.addActionListener(e -> {
			chosen[0] = table.getSelectedRow();
			dialog.dispose();
		});
		JButton cancel = new JButton("取消");
		cancel.addActionListener(e -> dialog.dispose());
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					ok.doClick();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(600, 400);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		if (chosen[0] < 0)
			return;
		Map<String, String> values = rows[chosen[0]];
		String txt = item.getItemListTxt().equals("") ? "name" : item.getItemListTxt().toLowerCase();
		text.setText(values.get(txt));
		firePropertyChange("REF_OBJECT_CHANGED", null, new HashMap<String, String>(values));
	}

	private BusinessObject[] findObjects() throws Exception
	{
		QueryTemplate qt;
		String qtName = item.getItemQtName();
		if (qtName != null && !qtName.equals(""))
		{
			qt = Tool.getQTByDoc(DocumentHelper.parseText(QTClient.getService().getQT(qtName).qtText), qtName);
		}
		else
		{
			qt = new QueryTemplate();
			qt.setId("refObject");
			qt.setType("btm");
			qt.setBtmType(item.getItemListTable());
		}
		return QTClient.getService().findBTMObjects(qt.getId(), Tool.qtTOXMl(qt).asXML());
	}
}
