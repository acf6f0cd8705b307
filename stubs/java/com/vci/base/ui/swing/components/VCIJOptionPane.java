// Stand-in for the framework's message boxes (com.vci...VCIJOptionPane): modal information and confirm boxes.
package com.vci.base.ui.swing.components;

import java.awt.Component;

import javax.swing.JOptionPane;

public class VCIJOptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;

	public static void showMessage(Component parent, String msg)
	{
		showMessageDialog(parent, msg, "提示", INFORMATION_MESSAGE);
	}

	/** 0 (OK_OPTION) when confirmed; anything else is a cancel. */
	public static int showConfirm(Component parent, String msg)
	{
		return showConfirmDialog(parent, msg, "确认", OK_CANCEL_OPTION, QUESTION_MESSAGE);
	}
}
