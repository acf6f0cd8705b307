// Stand-in for the framework's progress content (com.vci.base.common.process.QANProcessBarFrame): status text and a running bar; cancelling closes the window holding it.
package com.vci.base.common.process;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class QANProcessBarFrame extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JLabel lblContent = new JLabel(" ");

	public QANProcessBarFrame()
	{
		super(new BorderLayout(5, 5));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(lblContent, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void setTitle(String title)
	{
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public void setContent(final String content)
	{
		SwingUtilities.invokeLater(() -> lblContent.setText(content));
	}

	/** true: the task is done, so the progress window closes. */
	public void setProcessBarCancel(boolean cancel)
	{
		if (cancel)
		{
			SwingUtilities.invokeLater(() -> {
				Window window = SwingUtilities.getWindowAncestor(this);
				if (window != null)
				{
					window.dispose();
				}
			});
		}
	}
}
