// Stand-in for the framework's progress window (com.vci.base.common.process.QANProcessBar): shows a QANProcessBarFrame and runs the task on its own thread.
package com.vci.base.common.process;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class QANProcessBar extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final Thread task;

	/** The last argument is not used by the stand-in. */
	public QANProcessBar(Thread task, JFrame owner, QANProcessBarFrame frame, String msg, boolean flag)
	{
		super(owner, false);
		this.task = task;
		frame.setContent(msg);
		getContentPane().add(frame);
		setSize(400, 130);
		setLocationRelativeTo(owner);
	}

	/** Showing starts the task; the task closes the window through QANProcessBarFrame.setProcessBarCancel(true). */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible && task.getState() == Thread.State.NEW)
		{
			task.start();
		}
	}
}
