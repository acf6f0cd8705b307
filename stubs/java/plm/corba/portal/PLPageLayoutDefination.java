// Stand-in for the portal service's IDL struct plm.corba.portal.PLPageLayoutDefination: a UI context (page layout).
package plm.corba.portal;

/**
 * Holds a UI context's fields; unlike an IDL-generated struct class, this stub does not implement
 * IDLEntity.
 */
public final class PLPageLayoutDefination
{
	public String plOId = "";
	public String plName = "";
	public String plCode = "";
	public String plRelatedType = "";
	public int plIsShowNavigator = 0;
	public int plIsShowTab = 0;
	public int plIsShowForm = 0;
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLPageLayoutDefination()
	{
	}

	public PLPageLayoutDefination(String plOId, String plName, String plCode, String plRelatedType, int plIsShowNavigator, int plIsShowTab, int plIsShowForm, String plCreateUser, String plModifyUser)
	{
		this.plOId = plOId;
		this.plName = plName;
		this.plCode = plCode;
		this.plRelatedType = plRelatedType;
		this.plIsShowNavigator = plIsShowNavigator;
		this.plIsShowTab = plIsShowTab;
		this.plIsShowForm = plIsShowForm;
		this.plCreateUser = plCreateUser;
		this.plModifyUser = plModifyUser;
	}
}
