// Stand-in for the workflow editor's task panel (com.vci.rmip...TaskDescPanel): the business-function URL text area.
package com.vci.rmip.workflow.client.editor.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TaskDescPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JTextArea urlTextArea = new JTextArea(8, 60);

	public TaskDescPanel()
	{
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createTitledBorder("业务功能"));
		urlTextArea.setLineWrap(true);
		add(new JLabel("URL:"), BorderLayout.NORTH);
		add(new JScrollPane(urlTextArea), BorderLayout.CENTER);
	}

	public JTextArea getUrlTextArea()
	{
		return urlTextArea;
	}
}
