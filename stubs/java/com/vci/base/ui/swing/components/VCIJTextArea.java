// Stand-in for the framework's text area (com.vci...VCIJTextArea): a JTextArea with a "required" flag.
package com.vci.base.ui.swing.components;

import javax.swing.JTextArea;

public class VCIJTextArea extends JTextArea
{
	private static final long serialVersionUID = 1L;
	private boolean required;

	public VCIJTextArea()
	{
		super();
	}

	public VCIJTextArea(boolean required)
	{
		super();
		this.required = required;
	}

	public boolean isRequired()
	{
		return required;
	}
}
