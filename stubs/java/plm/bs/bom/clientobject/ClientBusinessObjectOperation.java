// Stand-in for the business-object module's client operations (plm.bs.bom.clientobject.ClientBusinessObjectOperation).
package plm.bs.bom.clientobject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.vci.corba.common.VCIError;

import plm.bs.bom.common.AttributeValue;
import plm.server.Database;

public class ClientBusinessObjectOperation
{
	/**
	 * Runs the SELECT of a form item and returns its first column. Each :name outside quotes is bound to the
	 * value of the attribute of that name (case ignored), or to null when none is given.
	 */
	public String[] getClassficationValue(String sql, AttributeValue[] values) throws VCIError
	{
		StringBuilder sb = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		boolean quoted = false;
		int i = 0;
		while (i < sql.length())
		{
			char c = sql.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			if (!quoted && c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1)))
			{
				int end = i + 1;
				while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end)))
					end++;
				String name = sql.substring(i + 1, end);
				String value = null;
				for (AttributeValue av : values)
				{
					if (av.attrName.equalsIgnoreCase(name))
						value = av.attrVal;
				}
				params.add(value);
				sb.append('?');
				i = end;
				continue;
			}
			sb.append(c);
			i++;
		}
		try
		{
			String[][] rows = Database.query(sb.toString(), params.toArray());
			String[] res = new String[rows.length];
			for (int r = 0; r < rows.length; r++)
				res[r] = rows[r][0];
			return res;
		}
		catch (SQLException e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}
}
