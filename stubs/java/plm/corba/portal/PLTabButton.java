// Stand-in for the portal service's IDL struct plm.corba.portal.PLTabButton: a button of a UI component.
package plm.corba.portal;

/**
 * Holds a button's fields; unlike a struct class from the IDL-to-Java mapping, this stub does not
 * implement org.omg.CORBA.portable.IDLEntity.
 */
public final class PLTabButton
{
	public String plOId = "";
	public String plTableOId = "";
	public String plParentOid = "";
	public String plActionOId = "";
	public String plLabel = "";
	public String plAreaType = "";
	public String plDesc = "";
	public int plSeq = 0;
	public String displayMode = "";
	public String iconPath = "";
	public String authorization = "";
	public String show = "";
	public String plPageOId = "";
	public String plCreateUser = "";
	public String plCreateTime = "";
	public String plModifyUser = "";
	public String plModifyTime = "";
	public String plLicensOrs = "";

	public PLTabButton()
	{
	}

	public PLTabButton(String plOId, String plTableOId, String plParentOid, String plActionOId, String plLabel, String plAreaType, String plDesc, int plSeq, String displayMode, String iconPath, String authorization, String show, String plPageOId, String plCreateUser, String plCreateTime, String plModifyUser, String plModifyTime, String plLicensOrs)
	{
		this.plOId = plOId;
		this.plTableOId = plTableOId;
		this.plParentOid = plParentOid;
		this.plActionOId = plActionOId;
		this.plLabel = plLabel;
		this.plAreaType = plAreaType;
		this.plDesc = plDesc;
		this.plSeq = plSeq;
		this.displayMode = displayMode;
		this.iconPath = iconPath;
		this.authorization = authorization;
		this.show = show;
		this.plPageOId = plPageOId;
		this.plCreateUser = plCreateUser;
		this.plCreateTime = plCreateTime;
		this.plModifyUser = plModifyUser;
		this.plModifyTime = plModifyTime;
		this.plLicensOrs = plLicensOrs;
	}
}
