// Stand-in for the portal service's IDL struct plm.corba.portal.PLAction: an action.
package plm.corba.portal;

/**
 * Holds an action's fields; unlike a struct class from the IDL-to-Java mapping, this stub does not
 * implement org.omg.CORBA.portable.IDLEntity.
 */
public final class PLAction
{
	public String plOId = "";
	public String plCode = "";
	public String plName = "";
	public String plBSUrl = "";
	public String plCSClass = "";
	public String plTypeType = "";
	public String plActionCls = "";
	public String plDesc = "";
	public String plLicensOrs = "";
	public String plCreateUser = "";
	public String plCreateTime = "";
	public String plModifyUser = "";
	public String plModifyTime = "";

	public PLAction()
	{
	}

	public PLAction(String plOId, String plCode, String plName, String plBSUrl, String plCSClass, String plTypeType, String plActionCls, String plDesc, String plLicensOrs, String plCreateUser, String plCreateTime, String plModifyUser, String plModifyTime)
	{
		this.plOId = plOId;
		this.plCode = plCode;
		this.plName = plName;
		this.plBSUrl = plBSUrl;
		this.plCSClass = plCSClass;
		this.plTypeType = plTypeType;
		this.plActionCls = plActionCls;
		this.plDesc = plDesc;
		this.plLicensOrs = plLicensOrs;
		this.plCreateUser = plCreateUser;
		this.plCreateTime = plCreateTime;
		this.plModifyUser = plModifyUser;
		this.plModifyTime = plModifyTime;
	}
}
