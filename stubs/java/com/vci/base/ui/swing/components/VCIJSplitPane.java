// Stand-in for the framework's split pane (com.vci...VCIJSplitPane): a plain JSplitPane.
package com.vci.base.ui.swing.components;

import javax.swing.JSplitPane;

public class VCIJSplitPane extends JSplitPane
{
	private static final long serialVersionUID = 1L;

	public VCIJSplitPane(int orientation)
	{
		super(orientation);
	}
}
