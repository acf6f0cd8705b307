// Stand-in for the host's logged-on user (returned by LogonApplication.getUserEntityObject()): the user name and the current module.
package com.vci.rmip.logon.client;

public class UserEntityObject
{
	private final String userName;
	private String modules;

	public UserEntityObject(String userName)
	{
		this.userName = userName;
	}

	public String getUserName()
	{
		return userName;
	}

	/** Records the module class now in use, for the rights checks. */
	public void setModules(String modules)
	{
		this.modules = modules;
	}
}
