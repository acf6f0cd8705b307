// Stand-in for the framework's older table row (com.vci.base.ui.table.VCIBaseTableNode): the source object and its values by column name.
package com.vci.base.ui.table;

import java.util.HashMap;
import java.util.Map;

public class VCIBaseTableNode<T>
{
	private final T obj;
	final Map<String, Object> values = new HashMap<String, Object>();

	public VCIBaseTableNode(T obj)
	{
		this.obj = obj;
	}

	public T getObj()
	{
		return obj;
	}

	public void setPropertyValueByName(String columnName, Object value)
	{
		values.put(columnName, value);
	}
}
