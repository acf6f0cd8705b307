// Stand-in for the host application (com.vci.rmip.logon.client.LogonApplication): logs on a user, opens the main window and the module class named by args[0].
package com.vci.rmip.logon.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.workflow.client.editor.ui.TaskBusinessFunctionInterface;
import com.vci.rmip.workflow.client.editor.ui.TaskDescPanel;

public class LogonApplication
{
	public static JFrame frame;
	private static UserEntityObject userEntityObject;

	/** The user named by -Dportal.user (default admin); no password. */
	public static UserEntityObject getUserEntityObject()
	{
		if (userEntityObject == null)
		{
			userEntityObject = new UserEntityObject(System.getProperty("portal.user", "admin"));
		}
		return userEntityObject;
	}

	/**
	 * args[0]: a VCIBasePanel class with a (FunctionObject) constructor, or a workflow plug-in
	 * (TaskBusinessFunctionInterface) with a no-arg constructor.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("用法: LogonApplication <模块类名>");
			System.exit(1);
		}
		final Class<?> moduleClass = Class.forName(args[0]);
		final String userName = getUserEntityObject().getUserName();
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("门户设计器 - " + userName);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(1200, 800);
			frame.setLocationRelativeTo(null);
			try
			{
				if (VCIBasePanel.class.isAssignableFrom(moduleClass))
				{
					frame.getContentPane().add((VCIBasePanel) moduleClass.getConstructor(FunctionObject.class).newInstance(new FunctionObject()), BorderLayout.CENTER);
				}
				else if (TaskBusinessFunctionInterface.class.isAssignableFrom(moduleClass))
				{
					frame.getContentPane().add(createWorkflowEditor(moduleClass), BorderLayout.CENTER);
				}
				else
				{
					throw new IllegalArgumentException(args[0] + " 既不是模块面板，也不是流程业务功能插件");
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
			frame.setVisible(true);
		});
	}

	/** The workflow editor's part: its task panel, and a button that hands the panel to the plug-in. */
	private static JPanel createWorkflowEditor(final Class<?> pluginClass)
	{
		final TaskDescPanel taskPanel = new TaskDescPanel();
		JButton btnConfig = new JButton("配置按钮");
		btnConfig.addActionListener(e -> {
			try
			{
				((TaskBusinessFunctionInterface) pluginClass.getConstructor().newInstance()).init(taskPanel);
			}
			catch (ReflectiveOperationException ex)
			{
				throw new IllegalStateException(ex);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnConfig);
		JPanel editor = new JPanel(new BorderLayout());
		editor.add(taskPanel, BorderLayout.CENTER);
		editor.add(buttons, BorderLayout.SOUTH);
		return editor;
	}
}
