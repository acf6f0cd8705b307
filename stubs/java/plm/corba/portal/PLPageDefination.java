// Stand-in for the portal service's IDL struct plm.corba.portal.PLPageDefination: a UI component of a tab page.
package plm.corba.portal;

public final class PLPageDefination
{
	public String plOId = "";
	public String plPageContextOId = "";
	public int plType = 0;
	public String plDefination = "";
	public String name = "";
	public int seq = 0;
	public String desc = "";

	public PLPageDefination()
	{
	}

	public PLPageDefination(String plOId, String plPageContextOId, int plType, String plDefination, String name, int seq, String desc)
	{
		this.plOId = plOId;
		this.plPageContextOId = plPageContextOId;
		this.plType = plType;
		this.plDefination = plDefination;
		this.name = name;
		this.seq = seq;
		this.desc = desc;
	}
}
