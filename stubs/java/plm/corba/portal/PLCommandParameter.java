// Stand-in for the portal service's IDL struct plm.corba.portal.PLCommandParameter: a key/value parameter of a button.
package plm.corba.portal;

/**
 * Holds a button parameter's fields; unlike an IDL-generated struct class, this stub does not
 * implement IDLEntity.
 */
public final class PLCommandParameter
{
	public String plOId = "";
	public String plCommandOId = "";
	public String plKey = "";
	public String plValue = "";
	public String plCreateUser = "";
	public String plCreateTime = "";
	public String plModifyUser = "";
	public String plModifyTime = "";
	public String plLicensOrs = "";

	public PLCommandParameter()
	{
	}

	public PLCommandParameter(String plOId, String plCommandOId, String plKey, String plValue, String plCreateUser, String plCreateTime, String plModifyUser, String plModifyTime, String plLicensOrs)
	{
		this.plOId = plOId;
		this.plCommandOId = plCommandOId;
		this.plKey = plKey;
		this.plValue = plValue;
		this.plCreateUser = plCreateUser;
		this.plCreateTime = plCreateTime;
		this.plModifyUser = plModifyUser;
		this.plModifyTime = plModifyTime;
		this.plLicensOrs = plLicensOrs;
	}
}
