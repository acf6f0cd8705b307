// Stand-in for the framework's combo box (com.vci...VCIJComboBox): a plain JComboBox.
package com.vci.base.ui.swing.components;

import javax.swing.JComboBox;

public class VCIJComboBox<E> extends JComboBox<E>
{
	private static final long serialVersionUID = 1L;

	public VCIJComboBox()
	{
		super();
	}

	public VCIJComboBox(E[] items)
	{
		super(items);
	}
}
