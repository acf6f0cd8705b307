// Stand-in for the host's client context (com.vci.mw.client.ClientContextVariable): the main window and the logged-on user.
package com.vci.mw.client;

import javax.swing.JFrame;

import com.vci.rmip.logon.client.LogonApplication;

public class ClientContextVariable
{
	public static JFrame getFrame()
	{
		return LogonApplication.frame;
	}

	public static InvocationInfo getInvocationInfo()
	{
		return new InvocationInfo(LogonApplication.getUserEntityObject().getUserName());
	}
}
