// Stand-in for the product's server storage: one embedded H2 database (Oracle mode) that every
// service stand-in reads and writes. URL from -Dportal.db.url, default a file database under the
// user's home; on first open it runs plm/server/schema.sql and seed.sql from the class path.
package plm.server;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database
{
	private static Connection connection;
	private static final Map<String, Set<String>> columns = new HashMap<String, Set<String>>();

	private Database()
	{
	}

	public static synchronized Connection get()
	{
		try
		{
			if (connection == null || connection.isClosed())
			{
				String url = System.getProperty("portal.db.url",
						"jdbc:h2:" + System.getProperty("user.home") + "/.portal-designer/portal;MODE=Oracle");
				connection = DriverManager.getConnection(url, "sa", "");
				columns.clear();
				if (!connection.getMetaData().getTables(null, null, "PORTAL_VI", null).next())
				{
					runScript("schema.sql");
					runScript("seed.sql");
				}
			}
			return connection;
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Closes the connection, so that the next call opens the database named by portal.db.url anew. */
	public static synchronized void close()
	{
		try
		{
			if (connection != null)
				connection.close();
		}
		catch (SQLException e)
		{
		}
		connection = null;
	}

	private static void runScript(String name) throws SQLException
	{
		try (InputStream in = Database.class.getResourceAsStream(name))
		{
			if (in == null)
				return;
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			for (String line : text.split("\n"))
			{
				if (!line.trim().startsWith("--"))
					sb.append(line).append('\n');
			}
			try (Statement st = connection.createStatement())
			{
				for (String sql : sb.toString().split(";\\s*\n"))
				{
					if (sql.trim().length() > 0)
						st.execute(sql);
				}
			}
		}
		catch (java.io.IOException e)
		{
			throw new SQLException(e);
		}
	}

	private static PreparedStatement prepare(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = get().prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/** Runs a query; every value as text, null as "". */
	public static synchronized String[][] query(String sql, Object... params) throws SQLException
	{
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery())
		{
			int n = rs.getMetaData().getColumnCount();
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next())
			{
				String[] row = new String[n];
				for (int i = 0; i < n; i++)
				{
					String v = rs.getString(i + 1);
					row[i] = v == null ? "" : v;
				}
				rows.add(row);
			}
			return rows.toArray(new String[0][]);
		}
	}

	public static synchronized int update(String sql, Object... params) throws SQLException
	{
		try (PreparedStatement ps = prepare(sql, params))
		{
			return ps.executeUpdate();
		}
	}

	/**
	 * Runs a query and fills one struct per row: a column fills the public field of the same name
	 * (case ignored), or of that name without a leading "pl" (plname fills name). Null gives "" or 0.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T[] list(Class<T> type, String sql, Object... params) throws SQLException
	{
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery())
		{
			ResultSetMetaData md = rs.getMetaData();
			Field[] targets = new Field[md.getColumnCount()];
			for (int i = 0; i < targets.length; i++)
				targets[i] = field(type, md.getColumnLabel(i + 1));
			List<T> res = new ArrayList<T>();
			while (rs.next())
			{
				T obj = newInstance(type);
				for (int i = 0; i < targets.length; i++)
				{
					Field f = targets[i];
					if (f == null)
						continue;
					if (f.getType() == int.class)
						f.setInt(obj, rs.getInt(i + 1));
					else if (f.getType() == String.class)
					{
						String v = rs.getString(i + 1);
						f.set(obj, v == null ? "" : v);
					}
				}
				res.add(obj);
			}
			return res.toArray((T[]) Array.newInstance(type, res.size()));
		}
		catch (IllegalAccessException e)
		{
			throw new SQLException(e);
		}
	}

	/** Inserts or updates a struct by its key column; each public field goes to its column (see list). */
	public static synchronized void save(String table, String key, Object struct) throws SQLException
	{
		Set<String> cols = columns(table);
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		try
		{
			for (Field f : struct.getClass().getFields())
			{
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				String col = f.getName().toLowerCase();
				if (!cols.contains(col))
					col = "pl" + col;
				if (!cols.contains(col) || !(f.getType() == int.class || f.getType() == String.class))
					continue;
				names.add(col);
				values.add(f.get(struct));
			}
		}
		catch (IllegalAccessException e)
		{
			throw new SQLException(e);
		}
		StringBuilder sql = new StringBuilder("merge into ").append(table).append("(").append(String.join(",", names))
				.append(") key(").append(key).append(") values(");
		for (int i = 0; i < names.size(); i++)
			sql.append(i == 0 ? "?" : ",?");
		update(sql.append(")").toString(), values.toArray());
	}

	private static Set<String> columns(String table) throws SQLException
	{
		Set<String> set = columns.get(table);
		if (set == null)
		{
			set = new HashSet<String>();
			DatabaseMetaData md = get().getMetaData();
			try (ResultSet rs = md.getColumns(null, null, table.toUpperCase(), null))
			{
				while (rs.next())
					set.add(rs.getString("COLUMN_NAME").toLowerCase());
			}
			columns.put(table, set);
		}
		return set;
	}

	private static Field field(Class<?> type, String column)
	{
		String col = column.toLowerCase();
		for (Field f : type.getFields())
		{
			String name = f.getName().toLowerCase();
			if (!Modifier.isStatic(f.getModifiers()) && (name.equals(col) || ("pl" + name).equals(col)))
				return f;
		}
		return null;
	}

	private static <T> T newInstance(Class<T> type)
	{
		try
		{
			return type.getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
