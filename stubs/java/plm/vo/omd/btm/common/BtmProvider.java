// Stand-in for the business-type client (plm.vo.omd.btm.common.BtmProvider): business types, their own attributes and the business-object system attributes.
package plm.vo.omd.btm.common;

import java.sql.SQLException;

import com.vci.corba.common.VCIError;

import plm.corba.attribpool.AttribItem;
import plm.corba.btm.BtmItem;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmClient;

public class BtmProvider
{
	private static final BtmProvider instance = new BtmProvider();

	/** name, label, value type of each system attribute of a business object, in column order. */
	private static final String[][] SYS = {
			{ "oid", "主键", "VTString" },
			{ "revisionoid", "版本主键", "VTString" },
			{ "nameoid", "对象主键", "VTString" },
			{ "btmname", "业务类型", "VTString" },
			{ "islastr", "是否最新版本", "VTBoolean" },
			{ "isfirstr", "是否最早版本", "VTBoolean" },
			{ "islastv", "是否最新版次", "VTBoolean" },
			{ "isfirstv", "是否最早版次", "VTBoolean" },
			{ "creator", "创建者", "VTString" },
			{ "createtime", "创建时间", "VTDateTime" },
			{ "lastmodifier", "最后修改者", "VTString" },
			{ "lastmodifytime", "最后修改时间", "VTDateTime" },
			{ "revisionrule", "版本规则", "VTString" },
			{ "versionrule", "版次规则", "VTString" },
			{ "revisionseq", "版本序号", "VTInteger" },
			{ "revisionvalue", "版本号", "VTString" },
			{ "versionseq", "版次序号", "VTInteger" },
			{ "versionvalue", "版次号", "VTString" },
			{ "lctid", "生命周期", "VTString" },
			{ "lcstatus", "生命周期状态", "VTString" },
			{ "ts", "时间戳", "VTDateTime" },
			{ "id", "编号", "VTString" },
			{ "name", "名称", "VTString" },
			{ "description", "描述", "VTString" },
			{ "owner", "所有者", "VTString" },
			{ "checkinby", "签入者", "VTString" },
			{ "checkintime", "签入时间", "VTDateTime" },
			{ "checkoutby", "签出者", "VTString" },
			{ "checkouttime", "签出时间", "VTDateTime" },
			{ "copyfromversion", "拷贝来源版本", "VTString" } };

	public static BtmProvider getInstance()
	{
		return instance;
	}

	/** Every business type, sorted by name. */
	public BtmItem[] getAllBtmItems()
	{
		try
		{
			return BtmClient.getService().getAllBtmItem("");
		}
		catch (VCIError e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/** The names of the type's own attributes, in order. */
	public String[] getAbNames(String btmName)
	{
		try
		{
			String[][] rows = Database.query("select attrname from plbtmattr where btmname = ? order by seq", btmName);
			String[] names = new String[rows.length];
			for (int i = 0; i < rows.length; i++)
				names[i] = rows[i][0];
			return names;
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The type's own attributes, in order. */
	public AttribItem[] getBtAbItems(String btmName)
	{
		try
		{
			return Database.list(AttribItem.class, "select i.name, i.label, i.vttype vtdatatype, i.other from plbtmattr a"
					+ " join plattribitem i on i.name = a.attrname where a.btmname = ? order by a.seq", btmName);
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	public AttribItem[] getSysAttribItems()
	{
		AttribItem[] items = new AttribItem[SYS.length];
		for (int i = 0; i < SYS.length; i++)
			items[i] = new AttribItem(SYS[i][0], SYS[i][1], SYS[i][2], "");
		return items;
	}
}
