// Stand-in for the enum client (plm.vo.omd.enumManager.common.EnumProvider): reads enums from tables plenum and plenumchild.
package plm.vo.omd.enumManager.common;

import java.sql.SQLException;

import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.server.Database;

public class EnumProvider
{
	private static final EnumProvider instance = new EnumProvider();

	public static EnumProvider getInstance()
	{
		return instance;
	}

	/** The enum of that name with its children in order, or null when there is none. */
	public EnumItem getEnumByName(String name)
	{
		try
		{
			EnumItem[] items = Database.list(EnumItem.class, "select name, label from plenum where name = ?", name);
			if (items.length == 0)
				return null;
			items[0].children = Database.list(EnumChild.class,
					"select name, plvalue from plenumchild where enumname = ? order by seq", name);
			return items[0];
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}
}
