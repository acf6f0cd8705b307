// Stand-in for the framework's text field (com.vci...VCIJTextField): a JTextField with a "required" flag and a user object.
package com.vci.base.ui.swing.components;

import javax.swing.JTextField;

public class VCIJTextField extends JTextField
{
	private static final long serialVersionUID = 1L;
	private boolean required;
	private Object obj;

	public VCIJTextField(String text)
	{
		super(text);
	}

	public VCIJTextField(boolean required)
	{
		super();
		this.required = required;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public Object getObj()
	{
		return obj;
	}

	public void setObj(Object obj)
	{
		this.obj = obj;
	}
}
