// Stand-in for the framework's base table data source (com.vci...table.AbstractVCIJTableDataProvider): holds the total and the column titles.
package com.vci.base.ui.swing.components.table;

public abstract class AbstractVCIJTableDataProvider<T> implements VCIJTableDataProvider<T>
{
	protected int total;

	public String[] getColumns()
	{
		String[] special = getSpecialColumns();
		String[] columns = new String[VCIJTableModel.LEADING_COLUMNS.length + special.length];
		System.arraycopy(VCIJTableModel.LEADING_COLUMNS, 0, columns, 0, VCIJTableModel.LEADING_COLUMNS.length);
		System.arraycopy(special, 0, columns, VCIJTableModel.LEADING_COLUMNS.length, special.length);
		return columns;
	}

	/** The index of the first data column: the row-number and check columns always come first. */
	public int getDataColumnStartIndex()
	{
		return VCIJTableModel.LEADING_COLUMNS.length;
	}
}
