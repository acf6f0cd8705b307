// Stand-in for the framework's message boxes (com.vci.base.ui.swing.VCIOptionPane): JOptionPane plus a message and a yes/no box.
package com.vci.base.ui.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class VCIOptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;

	public static void showMessage(Component parent, String msg)
	{
		showMessageDialog(parent, msg, "提示", INFORMATION_MESSAGE);
	}

	/** 0 (YES_OPTION) when confirmed; anything else is a cancel. */
	public static int showQuestion(Component parent, String msg)
	{
		return showConfirmDialog(parent, msg, "询问", YES_NO_OPTION, QUESTION_MESSAGE);
	}
}
