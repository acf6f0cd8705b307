// Stand-in for the business-object module's IDL struct of a business object (plm.bs.bom.common.BusinessObject).
package plm.bs.bom.common;

public class BusinessObject
{
	public String oid = "";
	public String name = "";
	public AttributeValue[] hisAttrValList = new AttributeValue[0];
	public AttributeValue[] newAttrValList = new AttributeValue[0];

	public BusinessObject()
	{
	}
}
