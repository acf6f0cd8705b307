// Stand-in for the portal service's IDL struct plm.corba.portal.PLTabPage: a tab page of a UI context.
package plm.corba.portal;

/**
 * Holds a tab page's fields; unlike a struct class from the IDL-to-Java mapping, this stub does
 * not implement IDLEntity.
 */
public final class PLTabPage
{
	public String plOId = "";
	public String plPageDefinationOId = "";
	public String plName = "";
	public String plCode = "";
	public int plSeq = 0;
	public int plIsOpen = 0;
	public int plareatype = 0;
	public String plDesc = "";
	public String plOpenExpression = "";
	public String plLicensOrs = "";
	public String plLabel = "";
	public String plUIParser = "";
	public String plExtAttr = "";
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLTabPage()
	{
	}

	public PLTabPage(String plOId, String plPageDefinationOId, String plName, String plCode, int plSeq, int plIsOpen, int plareatype, String plDesc, String plOpenExpression, String plLicensOrs, String plLabel, String plUIParser, String plExtAttr, String plCreateUser, String plModifyUser)
	{
		this.plOId = plOId;
		this.plPageDefinationOId = plPageDefinationOId;
		this.plName = plName;
		this.plCode = plCode;
		this.plSeq = plSeq;
		this.plIsOpen = plIsOpen;
		this.plareatype = plareatype;
		this.plDesc = plDesc;
		this.plOpenExpression = plOpenExpression;
		this.plLicensOrs = plLicensOrs;
		this.plLabel = plLabel;
		this.plUIParser = plUIParser;
		this.plExtAttr = plExtAttr;
		this.plCreateUser = plCreateUser;
		this.plModifyUser = plModifyUser;
	}
}
