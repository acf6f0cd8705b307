// Stand-in for the framework's list (com.vci...VCIJList): a plain JList.
package com.vci.base.ui.swing.components;

import javax.swing.JList;

public class VCIJList<E> extends JList<E>
{
	private static final long serialVersionUID = 1L;

	public VCIJList()
	{
		super();
	}
}
