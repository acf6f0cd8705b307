// Stand-in for the portal service's IDL struct plm.corba.portal.PLActionParam: a parameter of an action.
package plm.corba.portal;

public final class PLActionParam
{
	public String name = "";
	public String defaultValue = "";
	public String description = "";
	public String action = "";

	public PLActionParam()
	{
	}

	public PLActionParam(String name, String defaultValue, String description, String action)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.description = description;
		this.action = action;
	}
}
