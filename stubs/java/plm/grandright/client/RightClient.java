// Stand-in for the rights module's client (plm.grandright.client): the roles, and the UI elements (contexts, tab pages, components, buttons) each role may see, in tables plrole and pluiright.
package plm.grandright.client;

import java.sql.SQLException;

import com.vci.corba.common.VCIError;

import plm.server.Database;

public class RightClient
{
	private static final RightClient service = new RightClient();

	/** A role: its id, name and description; shown by its name. */
	public static final class Role
	{
		public String plOId = "";
		public String plName = "";
		public String plDesc = "";

		@Override
		public String toString()
		{
			return plName;
		}
	}

	public static RightClient getService()
	{
		return service;
	}

	/** Every role, sorted by name. */
	public Role[] getRoles() throws VCIError
	{
		try
		{
			return Database.list(Role.class, "select ploid, plname, pldesc from plrole order by plname");
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}

	/** The ids of the UI elements of one context that the role may see. */
	public String[] getUIRights(String roleOid, String contextOid) throws VCIError
	{
		try
		{
			String[][] rows = Database.query("select uioid from pluiright where roleoid = ? and contextoid = ?", roleOid, contextOid);
			String[] ids = new String[rows.length];
			for (int i = 0; i < rows.length; i++)
				ids[i] = rows[i][0];
			return ids;
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}

	/** Replaces what the role may see of one context by these UI element ids. */
	public void saveUIRights(String roleOid, String contextOid, String[] uiOids) throws VCIError
	{
		try
		{
			Database.update("delete from pluiright where roleoid = ? and contextoid = ?", roleOid, contextOid);
			for (String uiOid : uiOids)
				Database.update("insert into pluiright(roleoid, contextoid, uioid) values(?, ?, ?)", roleOid, contextOid, uiOid);
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}
}
