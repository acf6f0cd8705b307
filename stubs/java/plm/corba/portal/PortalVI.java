// Stand-in for the portal service's IDL struct plm.corba.portal.PortalVI: a form or table view.
package plm.corba.portal;

public final class PortalVI
{
	public String id = "";
	public String typeName = "";
	public String viName = "";
	public int viType = 0;
	public int typeFlag = 0;
	public String prm = "";

	public PortalVI()
	{
	}

	public PortalVI(String id, String typeName, String viName, int viType, int typeFlag, String prm)
	{
		this.id = id;
		this.typeName = typeName;
		this.viName = viName;
		this.viType = viType;
		this.typeFlag = typeFlag;
		this.prm = prm;
	}
}
