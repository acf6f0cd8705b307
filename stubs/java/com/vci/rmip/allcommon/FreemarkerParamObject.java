// Stand-in for the framework's template parameter (com.vci.rmip.allcommon.FreemarkerParamObject): one name and its value.
package com.vci.rmip.allcommon;

public class FreemarkerParamObject
{
	final String name;
	final String value;

	public FreemarkerParamObject(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
