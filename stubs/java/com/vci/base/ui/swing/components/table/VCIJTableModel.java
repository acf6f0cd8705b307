// Stand-in for the framework's table model behind VCIJTablePanel: row number, check box, then the data columns of each VCIJTableNode.
package com.vci.base.ui.swing.components.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class VCIJTableModel<T> extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	static final String[] LEADING_COLUMNS = { "序号", "选择" };

	private final List<VCIJTableNode<T>> list = new ArrayList<VCIJTableNode<T>>();
	String[] columns = new String[0];
	int rowOffset;
	boolean cellEditable;
	List<Integer> editableColumns;

	public List<VCIJTableNode<T>> getList()
	{
		return list;
	}

	public void clear()
	{
		list.clear();
	}

	@Override
	public int getRowCount()
	{
		return list.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columns[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column == 0 ? Integer.class : column == 1 ? Boolean.class : Object.class;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		VCIJTableNode<T> node = list.get(row);
		if (column == 0)
		{
			return rowOffset + row + 1;
		}
		if (column == 1)
		{
			return node.checked;
		}
		return node.values.get(columns[column]);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if (column < LEADING_COLUMNS.length)
		{
			return column == 1;
		}
		return cellEditable && (editableColumns == null || editableColumns.contains(column));
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		VCIJTableNode<T> node = list.get(row);
		if (column == 1)
		{
			node.checked = Boolean.TRUE.equals(value);
		}
		else
		{
			node.values.put(columns[column], value);
		}
		fireTableCellUpdated(row, column);
	}
}
