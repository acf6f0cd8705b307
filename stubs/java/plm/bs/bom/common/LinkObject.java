// Stand-in for the business-object module's IDL struct of a link object (plm.bs.bom.common.LinkObject).
package plm.bs.bom.common;

public class LinkObject
{
	public String oid = "";
	public String loName = "";
	public String fromOid = "";
	public String fromRevisionOid = "";
	public String fromNameOid = "";
	public String fromBTMName = "";
	public String toOid = "";
	public String toRevisionOid = "";
	public String toNameOid = "";
	public String toBTMName = "";
	public String ts = "";
	public AttributeValue[] hisAttrValList = new AttributeValue[0];
	public AttributeValue[] newAttrValList = new AttributeValue[0];

	public LinkObject()
	{
	}
}
