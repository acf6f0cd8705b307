// Stand-in for the framework's radio button (com.vci...VCIJRadioButton): a JRadioButton that carries a user object.
package com.vci.base.ui.swing.components;

import javax.swing.JRadioButton;

public class VCIJRadioButton extends JRadioButton
{
	private static final long serialVersionUID = 1L;
	private Object obj;

	public VCIJRadioButton(String text)
	{
		super(text);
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
