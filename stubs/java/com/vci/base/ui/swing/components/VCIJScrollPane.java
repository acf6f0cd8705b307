// Stand-in for the framework's scroll pane (com.vci...VCIJScrollPane): a plain JScrollPane.
package com.vci.base.ui.swing.components;

import java.awt.Component;

import javax.swing.JScrollPane;

public class VCIJScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	public VCIJScrollPane()
	{
		super();
	}

	public VCIJScrollPane(Component view)
	{
		super(view);
	}
}
