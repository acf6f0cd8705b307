// Stand-in for the framework's label (com.vci...VCIJLabel): a plain JLabel.
package com.vci.base.ui.swing.components;

import javax.swing.JLabel;

public class VCIJLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public VCIJLabel(String text)
	{
		super(text);
	}
}
