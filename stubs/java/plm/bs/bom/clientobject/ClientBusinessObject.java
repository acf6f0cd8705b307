// Stand-in for the business-object module's client wrapper of a business object (plm.bs.bom.clientobject.ClientBusinessObject).
package plm.bs.bom.clientobject;

import java.util.Arrays;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;

/** The system attributes are kept in the object's hisAttrValList (oid and name also in its fields). */
public class ClientBusinessObject
{
	private BusinessObject bo = new BusinessObject();

	public BusinessObject getBusinessObject()
	{
		return bo;
	}

	private String get(String name)
	{
		String v = ObjectTool.getBOAttributeValue(bo, name);
		return v == null ? "" : v;
	}

	private void set(String name, String value)
	{
		for (AttributeValue av : bo.hisAttrValList)
		{
			if (av.attrName.equalsIgnoreCase(name))
			{
				av.attrVal = value;
				return;
			}
		}
		bo.hisAttrValList = Arrays.copyOf(bo.hisAttrValList, bo.hisAttrValList.length + 1);
		bo.hisAttrValList[bo.hisAttrValList.length - 1] = new AttributeValue(name, value);
	}

	public String getOid()
	{
		return bo.oid;
	}

	public void setOid(String oid)
	{
		bo.oid = oid;
		set("oid", oid);
	}

	public String getName()
	{
		return bo.name;
	}

	public void setName(String name)
	{
		bo.name = name;
		set("name", name);
	}

	public String getRevisionid()
	{
		return get("revisionoid");
	}

	public void setRevisionid(String v)
	{
		set("revisionoid", v);
	}

	public String getNameoid()
	{
		return get("nameoid");
	}

	public void setNameoid(String v)
	{
		set("nameoid", v);
	}

	public String getBtmName()
	{
		return get("btmname");
	}

	public void setBtmName(String v)
	{
		set("btmname", v);
	}

	public String getIsLastR()
	{
		return get("islastr");
	}

	public void setIsLastR(String v)
	{
		set("islastr", v);
	}

	public String getIsFirstR()
	{
		return get("isfirstr");
	}

	public void setIsFirstR(String v)
	{
		set("isfirstr", v);
	}

	public String getIsFirstV()
	{
		return get("isfirstv");
	}

	public void setIsFirstV(String v)
	{
		set("isfirstv", v);
	}

	public String getIsLastV()
	{
		return get("islastv");
	}

	public void setIsLastV(String v)
	{
		set("islastv", v);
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

	public String getRevisionRule()
	{
		return get("revisionrule");
	}

	public void setRevisionRule(String v)
	{
		set("revisionrule", v);
	}

	public String getVersionRule()
	{
		return get("versionrule");
	}

	public void setVersionRule(String v)
	{
		set("versionrule", v);
	}

	public String getRevisionSeq()
	{
		return get("revisionseq");
	}

	public void setRevisionSeq(String v)
	{
		set("revisionseq", v);
	}

	public String getRevisionValue()
	{
		return get("revisionvalue");
	}

	public void setRevisionValue(String v)
	{
		set("revisionvalue", v);
	}

	public String getVersionSeq()
	{
		return get("versionseq");
	}

	public void setVersionSeq(String v)
	{
		set("versionseq", v);
	}

	public String getVersionValue()
	{
		return get("versionvalue");
	}

	public void setVersionValue(String v)
	{
		set("versionvalue", v);
	}

	public String getLctId()
	{
		return get("lctid");
	}

	public void setLctId(String v)
	{
		set("lctid", v);
	}

	public String getLcStatus()
	{
		return get("lcstatus");
	}

	public void setLcStatus(String v)
	{
		set("lcstatus", v);
	}

	public String getId()
	{
		return get("id");
	}

	public void setId(String v)
	{
		set("id", v);
	}

	public String getDescription()
	{
		return get("description");
	}

	public void setDescription(String v)
	{
		set("description", v);
	}

	public String getOwner()
	{
		return get("owner");
	}

	public void setOwner(String v)
	{
		set("owner", v);
	}

	public String getCheckinBy()
	{
		return get("checkinby");
	}

	public void setCheckinBy(String v)
	{
		set("checkinby", v);
	}

	public String getCopyFromVersion()
	{
		return get("copyfromversion");
	}

	public void setCopyFromVersion(String v)
	{
		set("copyfromversion", v);
	}
}
