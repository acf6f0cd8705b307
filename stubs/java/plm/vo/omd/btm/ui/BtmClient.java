// Stand-in for the business-type service client (plm.vo.omd.btm.ui.BtmClient): reads business types from tables plbtmtype and plbtmattr.
package plm.vo.omd.btm.ui;

import java.sql.SQLException;

import com.vci.corba.common.VCIError;

import plm.corba.btm.BtmItem;
import plm.server.Database;

public class BtmClient
{
	private static final BtmClient service = new BtmClient();

	public static BtmClient getService()
	{
		return service;
	}

	/** Every business type, sorted by name. The argument is not used (callers pass ""). */
	public BtmItem[] getAllBtmItem(String unused) throws VCIError
	{
		return read("select name, label, description from plbtmtype order by name");
	}

	/** The business type of exactly that name, or null when there is none. */
	public BtmItem getBtmItemByName(String name) throws VCIError
	{
		BtmItem[] items = read("select name, label, description from plbtmtype where name = ?", name);
		return items.length == 0 ? null : items[0];
	}

	private BtmItem[] read(String sql, Object... params) throws VCIError
	{
		try
		{
			BtmItem[] items = Database.list(BtmItem.class, sql, params);
			for (BtmItem item : items)
			{
				String[][] rows = Database.query("select attrname from plbtmattr where btmname = ? order by seq", item.name);
				item.apNameArray = new String[rows.length];
				for (int i = 0; i < rows.length; i++)
					item.apNameArray[i] = rows[i][0];
			}
			return items;
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}
}
