// Stand-in for the framework's file chooser (com.vci...VCIJFileChooser): a plain JFileChooser.
package com.vci.base.ui.swing.components;

import javax.swing.JFileChooser;

public class VCIJFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;

	public VCIJFileChooser()
	{
		super();
	}
}
