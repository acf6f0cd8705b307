// Stand-in for the host's call context (returned by ClientContextVariable.getInvocationInfo()): the logged-on user.
package com.vci.mw.client;

public class InvocationInfo
{
	public String userName;

	public InvocationInfo(String userName)
	{
		this.userName = userName;
	}
}
