// Stand-in for the link-type client (plm.bs.omd.linktype.common.LinkTypeProvider): link types, their own attribute names and the link-object system attributes.
package plm.bs.omd.linktype.common;

import com.vci.corba.common.VCIError;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.attribpool.AttribItem;
import plm.corba.linkTypeManager.LinkType;

public class LinkTypeProvider
{
	private static final LinkTypeProvider instance = new LinkTypeProvider();

	/** name, label, value type of each system attribute of a link object, in column order. */
	private static final String[][] SYS = {
			{ "oid", "主键", "VTString" },
			{ "creator", "创建者", "VTString" },
			{ "createtime", "创建时间", "VTDateTime" },
			{ "lastmodifier", "最后修改者", "VTString" },
			{ "lastmodifytime", "最后修改时间", "VTDateTime" },
			{ "f_oid", "源对象主键", "VTString" },
			{ "f_revisionoid", "源对象版本主键", "VTString" },
			{ "f_nameoid", "源对象对象主键", "VTString" },
			{ "f_btwname", "源对象业务类型", "VTString" },
			{ "t_oid", "目标对象主键", "VTString" },
			{ "t_revisionoid", "目标对象版本主键", "VTString" },
			{ "t_nameoid", "目标对象对象主键", "VTString" },
			{ "t_btwname", "目标对象业务类型", "VTString" },
			{ "ts", "时间戳", "VTDateTime" } };

	public static LinkTypeProvider getInstance()
	{
		return instance;
	}

	/** The link type of exactly that name, or null when there is none. */
	public LinkType getLinkTypeByName(String name)
	{
		try
		{
			return LinkTypeStart.getService().getLinkType(name);
		}
		catch (VCIError e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/** The names of the link type's own attributes, in order. */
	public String[] getAbNames(LinkType linkType)
	{
		return linkType.attributes;
	}

	public AttribItem[] getSysAttribItems()
	{
		AttribItem[] items = new AttribItem[SYS.length];
		for (int i = 0; i < SYS.length; i++)
			items[i] = new AttribItem(SYS[i][0], SYS[i][1], SYS[i][2], "");
		return items;
	}
}
