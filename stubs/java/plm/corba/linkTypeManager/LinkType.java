// Stand-in for the server's link-type struct (plm.corba.linkTypeManager.LinkType): a link type, its end types and its own attribute names.
package plm.corba.linkTypeManager;

public final class LinkType
{
	public String name = "";
	public String label = "";
	public String tag = "";
	public String[] btmItemsFrom = new String[0];
	public String[] btmItemsTo = new String[0];
	public String[] attributes = new String[0];

	public LinkType()
	{
	}

	public LinkType(String name, String label, String tag, String[] btmItemsFrom, String[] btmItemsTo, String[] attributes)
	{
		this.name = name;
		this.label = label;
		this.tag = tag;
		this.btmItemsFrom = btmItemsFrom;
		this.btmItemsTo = btmItemsTo;
		this.attributes = attributes;
	}
}
