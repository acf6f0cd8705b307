// Stand-in for the server's business-type struct (plm.corba.btm.BtmItem): a business type and its own attribute names.
package plm.corba.btm;

public final class BtmItem
{
	public String name = "";
	public String label = "";
	public String description = "";
	public String[] apNameArray = new String[0];

	public BtmItem()
	{
	}

	public BtmItem(String name, String label, String description, String[] apNameArray)
	{
		this.name = name;
		this.label = label;
		this.description = description;
		this.apNameArray = apNameArray;
	}
}
