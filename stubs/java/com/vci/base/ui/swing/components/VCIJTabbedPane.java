// Stand-in for the framework's tabbed pane (com.vci...VCIJTabbedPane): a plain JTabbedPane.
package com.vci.base.ui.swing.components;

import javax.swing.JTabbedPane;

public class VCIJTabbedPane extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	public VCIJTabbedPane()
	{
		super();
	}
}
