// Stand-in for the framework's panel (com.vci...VCIJPanel): a plain JPanel.
package com.vci.base.ui.swing.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class VCIJPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public VCIJPanel()
	{
		super();
	}

	public VCIJPanel(LayoutManager layout)
	{
		super(layout);
	}
}
