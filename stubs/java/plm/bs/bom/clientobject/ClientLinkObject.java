// Stand-in for the business-object module's client wrapper of a link object (plm.bs.bom.clientobject.ClientLinkObject).
package plm.bs.bom.clientobject;

import java.util.Arrays;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.LinkObject;

/** The link's ends are fields of the object; creator and times are kept in its hisAttrValList. */
public class ClientLinkObject
{
	private LinkObject lo = new LinkObject();

	public LinkObject getLinkObject()
	{
		return lo;
	}

	private String get(String name)
	{
		String res = "";
		for (AttributeValue av : lo.hisAttrValList)
		{
			if (av.attrName.equalsIgnoreCase(name))
				res = av.attrVal;
		}
		return res;
	}

	private void set(String name, String value)
	{
		for (AttributeValue av : lo.hisAttrValList)
		{
			if (av.attrName.equalsIgnoreCase(name))
			{
				av.attrVal = value;
				return;
			}
		}
		lo.hisAttrValList = Arrays.copyOf(lo.hisAttrValList, lo.hisAttrValList.length + 1);
		lo.hisAttrValList[lo.hisAttrValList.length - 1] = new AttributeValue(name, value);
	}

	public void setOid(String oid)
	{
		lo.oid = oid;
		set("oid", oid);
	}

	public String getCreator()
	{
		return get("creator");
	}

	public void setCreator(String v)
	{
		set("creator", v);
	}

	public String getCreateTime()
	{
		return get("createtime");
	}

	public void setCreateTime(String v)
	{
		set("createtime", v);
	}

	public String getLastModifier()
	{
		return get("lastmodifier");
	}

	public void setLastModifier(String v)
	{
		set("lastmodifier", v);
	}

	public String getLastModifyTime()
	{
		return get("lastmodifytime");
	}

	public void setLastModifyTime(String v)
	{
		set("lastmodifytime", v);
	}

	/** The link type name. */
	public String getLoName()
	{
		return lo.loName;
	}

	public void setLoName(String v)
	{
		lo.loName = v;
	}

	public void setFromBTMName(String v)
	{
		lo.fromBTMName = v;
		set("f_btwname", v);
	}

	public void setFromNameOid(String v)
	{
		lo.fromNameOid = v;
		set("f_nameoid", v);
	}

	public void setFromOid(String v)
	{
		lo.fromOid = v;
		set("f_oid", v);
	}

	public void setFromRevisionOid(String v)
	{
		lo.fromRevisionOid = v;
		set("f_revisionoid", v);
	}

	public void setToBTMName(String v)
	{
		lo.toBTMName = v;
		set("t_btwname", v);
	}

	public void setToNameOid(String v)
	{
		lo.toNameOid = v;
		set("t_nameoid", v);
	}

	public void setToOid(String v)
	{
		lo.toOid = v;
		set("t_oid", v);
	}

	public void setToRevisionOid(String v)
	{
		lo.toRevisionOid = v;
		set("t_revisionoid", v);
	}

	public void setTs(String v)
	{
		lo.ts = v;
		set("ts", v);
	}
}
