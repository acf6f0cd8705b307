// Stand-in for the server's CORBA user exception (com.vci.corba.common.VCIError).
package com.vci.corba.common;

public class VCIError extends Exception
{
	private static final long serialVersionUID = 1L;
	public String code = "";
	public String[] messages = new String[0];

	public VCIError()
	{
	}

	public VCIError(String code, String[] messages)
	{
		super(messages != null && messages.length > 0 ? messages[0] : code);
		this.code = code;
		this.messages = messages;
	}
}
