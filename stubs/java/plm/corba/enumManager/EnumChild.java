// Stand-in for the server's enum-entry struct (plm.corba.enumManager.EnumChild): name is the text shown, value the stored code.
package plm.corba.enumManager;

public final class EnumChild
{
	public String name = "";
	public String value = "";

	public EnumChild()
	{
	}

	public EnumChild(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
