// Stand-in for the attribute-pool client (plm.vo.omd.attribpool.common.ApProvider): reads attributes from table plattribitem.
package plm.vo.omd.attribpool.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import plm.corba.attribpool.AttribItem;
import plm.server.Database;

public class ApProvider
{
	private static final ApProvider instance = new ApProvider();

	public static ApProvider getInstance()
	{
		return instance;
	}

	/** The attribute of that name; an empty one (no name, no meta text) when the pool has none, as the server's struct is never null. */
	public AttribItem getAbItemByName(String name)
	{
		try
		{
			AttribItem[] items = Database.list(AttribItem.class,
					"select name, label, vttype vtdatatype, other from plattribitem where name = ?", name);
			return items.length == 0 ? new AttribItem() : items[0];
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The attributes of those names in that order; names the pool does not have are left out. */
	public AttribItem[] getAttribItemsByNames(String[] names)
	{
		List<AttribItem> res = new ArrayList<AttribItem>();
		for (String name : names)
		{
			AttribItem item = getAbItemByName(name);
			if (!item.name.equals(""))
				res.add(item);
		}
		return res.toArray(new AttribItem[0]);
	}

	/** One key of an attribute's meta text, "" when it has none. */
	public String getOtherValueByType(String other, String key)
	{
		return CommonTool.parse(other).getOrDefault(key, "");
	}
}
