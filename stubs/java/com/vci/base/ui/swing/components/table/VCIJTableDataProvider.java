// Stand-in for the framework's table data source (com.vci...table.VCIJTableDataProvider): pages of objects and the row for each.
package com.vci.base.ui.swing.components.table;

public interface VCIJTableDataProvider<T>
{
	/** All column titles of the table, the row-number and check columns first. */
	String[] getColumns();

	/** The data column titles. */
	String[] getSpecialColumns();

	/** One page (1-based); the whole list when the table does not page. */
	T[] getDatas(int pageIndex, int pageSize);

	VCIJTableNode<T> getNewRowNode(T obj);

	/** The full count, read after getDatas. */
	int getTotal();
}
