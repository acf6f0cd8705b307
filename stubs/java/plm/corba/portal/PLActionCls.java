// Stand-in for the portal service's IDL struct plm.corba.portal.PLActionCls: an action class.
package plm.corba.portal;

/**
 * Unlike IDL-generated structs, this stub lacks the IDLEntity interface.
 */
public final class PLActionCls
{
	public String id = "";
	public String name = "";
	public String pid = "";
	public String description = "";
	public String creator = "";
	public String createTime = "";
	public int serialno = 0;

	public PLActionCls()
	{
	}

	public PLActionCls(String id, String name, String pid, String description, String creator, String createTime, int serialno)
	{
		this.id = id;
		this.name = name;
		this.pid = pid;
		this.description = description;
		this.creator = creator;
		this.createTime = createTime;
		this.serialno = serialno;
	}
}
