// Stand-in for the object-query module's client of query-template definitions (plm.oq.objectQuery.client.QTDClient).
package plm.oq.objectQuery.client;

import java.sql.SQLException;

import com.vci.corba.common.VCIError;

import plm.corba.qt.QTD;
import plm.server.Database;

public class QTDClient
{
	private static final QTDClient service = new QTDClient();

	private QTDClient()
	{
	}

	public static QTDClient getService()
	{
		return service;
	}

	public QTD[] getQTDSByBtmName(String btmName) throws VCIError
	{
		return list("btmname", btmName);
	}

	public QTD[] getQTDSByLinkTypeName(String linkTypeName) throws VCIError
	{
		return list("linktypename", linkTypeName);
	}

	/** Stores the definition under its name, replacing one of the same name. */
	public void saveQTD(QTD qtd) throws VCIError
	{
		try
		{
			Database.update("merge into platform_qtd(name, btmname, linktypename, abnames) key(name) values(?, ?, ?, ?)", qtd.name,
					qtd.btmName, qtd.linkTypeName, String.join(",", qtd.abNames));
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}

	private QTD[] list(String column, String value) throws VCIError
	{
		try
		{
			String[][] rows = Database.query("select name, btmname, linktypename, abnames from platform_qtd where " + column
					+ " = ? order by name", value);
			QTD[] res = new QTD[rows.length];
			for (int i = 0; i < rows.length; i++)
				res[i] = new QTD(rows[i][0], rows[i][1], rows[i][2], rows[i][3].equals("") ? new String[0] : rows[i][3].split(","));
			return res;
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}
}
