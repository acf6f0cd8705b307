// Stand-in for the business-object module's IDL struct of one attribute value (plm.bs.bom.common.AttributeValue).
package plm.bs.bom.common;

public class AttributeValue
{
	public String attrName = "";
	public String attrVal = "";

	public AttributeValue()
	{
	}

	public AttributeValue(String attrName, String attrVal)
	{
		this.attrName = attrName;
		this.attrVal = attrVal;
	}
}
