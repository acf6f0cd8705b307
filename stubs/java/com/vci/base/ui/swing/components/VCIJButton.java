// Stand-in for the framework's button (com.vci...VCIJButton): a plain JButton.
package com.vci.base.ui.swing.components;

import javax.swing.JButton;

public class VCIJButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public VCIJButton(String text)
	{
		super(text);
	}
}
