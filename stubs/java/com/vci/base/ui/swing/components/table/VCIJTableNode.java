// Stand-in for the framework's table row (com.vci...table.VCIJTableNode): the source object and its cell values by column title.
package com.vci.base.ui.swing.components.table;

import java.util.HashMap;
import java.util.Map;

public class VCIJTableNode<T>
{
	final T obj;
	final Map<String, Object> values = new HashMap<String, Object>();
	boolean checked;

	public VCIJTableNode(T obj)
	{
		this.obj = obj;
	}

	public void setPropertyValue(String column, Object value)
	{
		values.put(column, value);
	}
}
