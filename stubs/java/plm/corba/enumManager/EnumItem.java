// Stand-in for the server's enum struct (plm.corba.enumManager.EnumItem): an enum and its children in order.
package plm.corba.enumManager;

public final class EnumItem
{
	public String name = "";
	public String label = "";
	public EnumChild[] children = new EnumChild[0];

	public EnumItem()
	{
	}

	public EnumItem(String name, String label, EnumChild[] children)
	{
		this.name = name;
		this.label = label;
		this.children = children;
	}
}
