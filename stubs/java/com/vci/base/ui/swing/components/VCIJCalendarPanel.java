// Stand-in for the framework's date picker (com.vci...VCIJCalendarPanel): a panel holding a date spinner.
package com.vci.base.ui.swing.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class VCIJCalendarPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

	public VCIJCalendarPanel()
	{
		super(new BorderLayout());
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
		add(spinner, BorderLayout.CENTER);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}
}
