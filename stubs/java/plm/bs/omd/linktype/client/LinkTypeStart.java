// Stand-in for the link-type service client (plm.bs.omd.linktype.client.LinkTypeStart): reads link types from tables pllinktype and pllinkattr.
package plm.bs.omd.linktype.client;

import java.sql.SQLException;

import com.vci.corba.common.VCIError;

import plm.corba.linkTypeManager.LinkType;
import plm.server.Database;

public class LinkTypeStart
{
	private static final LinkTypeStart service = new LinkTypeStart();

	public static LinkTypeStart getService()
	{
		return service;
	}

	/** Every link type, sorted by name. */
	public LinkType[] getLinkTypes() throws VCIError
	{
		return read("select name, label, tag, btmitemsfrom, btmitemsto from pllinktype order by name");
	}

	/** The link type of exactly that name, or null when there is none. */
	public LinkType getLinkType(String name) throws VCIError
	{
		LinkType[] types = read("select name, label, tag, btmitemsfrom, btmitemsto from pllinktype where name = ?", name);
		return types.length == 0 ? null : types[0];
	}

	private LinkType[] read(String sql, Object... params) throws VCIError
	{
		try
		{
			String[][] rows = Database.query(sql, params);
			LinkType[] types = new LinkType[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				String[][] attrs = Database.query("select attrname from pllinkattr where linktypename = ? order by seq", rows[i][0]);
				String[] names = new String[attrs.length];
				for (int j = 0; j < attrs.length; j++)
					names[j] = attrs[j][0];
				types[i] = new LinkType(rows[i][0], rows[i][1], rows[i][2], split(rows[i][3]), split(rows[i][4]), names);
			}
			return types;
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}

	/** "part,document" gives {"part", "document"}; "" gives none. */
	private static String[] split(String names)
	{
		return names.trim().isEmpty() ? new String[0] : names.trim().split("\\s*,\\s*");
	}
}
