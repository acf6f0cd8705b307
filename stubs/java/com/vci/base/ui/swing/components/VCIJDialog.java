// Stand-in for the framework's dialog (com.vci...VCIJDialog): a JDialog that stores its result and a callback.
package com.vci.base.ui.swing.components;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class VCIJDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public static enum DialogResult
	{
		OK, CANCEL
	}

	private DialogResult dialogResult = DialogResult.CANCEL;
	private Runnable dialogCallback;

	public VCIJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public VCIJDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public VCIJDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public DialogResult getDialogResult()
	{
		return dialogResult;
	}

	public void setDialogResult(DialogResult dialogResult)
	{
		this.dialogResult = dialogResult;
	}

	public Runnable getDialogCallback()
	{
		return dialogCallback;
	}

	public void setDialogCallback(Runnable dialogCallback)
	{
		this.dialogCallback = dialogCallback;
	}
}
