// Stand-in for the framework's older table model (com.vci.base.ui.table.VCIBaseTableModel): one VCIBaseTableNode per row, cells by column name.
package com.vci.base.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("rawtypes")
public class VCIBaseTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	public List<VCIBaseTableNode> list = new ArrayList<VCIBaseTableNode>();
	private final String[] columnNames;
	private final Class<?>[] columnTypes;

	public VCIBaseTableModel(String[] columnNames, Class<?>[] columnTypes)
	{
		this.columnNames = columnNames;
		this.columnTypes = columnTypes;
	}

	@Override
	public int getRowCount()
	{
		return list.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column < columnTypes.length ? columnTypes[column] : Object.class;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return list.get(row).values.get(columnNames[column]);
	}

	public VCIBaseTableNode getValueAt(int row)
	{
		return list.get(row);
	}

	public void addRow(int index, VCIBaseTableNode node)
	{
		list.add(index, node);
		fireTableDataChanged();
	}
}
