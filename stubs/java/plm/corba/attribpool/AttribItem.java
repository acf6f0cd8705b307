// Stand-in for the server's attribute-pool struct (plm.corba.attribpool.AttribItem); other holds "key=value;key=value" meta text.
package plm.corba.attribpool;

public final class AttribItem
{
	public String name = "";
	public String label = "";
	public String vtDataType = "";
	public String other = "";

	public AttribItem()
	{
	}

	public AttribItem(String name, String label, String vtDataType, String other)
	{
		this.name = name;
		this.label = label;
		this.vtDataType = vtDataType;
		this.other = other;
	}
}
