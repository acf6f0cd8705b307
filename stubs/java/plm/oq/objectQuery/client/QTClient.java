// Stand-in for the object-query module's client service (plm.oq.objectQuery.client.QTClient).
package plm.oq.objectQuery.client;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

import com.vci.corba.common.VCIError;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.corba.qt.BOAndLO;
import plm.corba.qt.QTWrapper;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.SystemAttribute;
import plm.oq.objectQuery.common.Tool;
import plm.server.Database;

/**
 * Runs SQL and query templates (the XML of plm.oq.objectQuery.common.Tool) over the stand-in database: business
 * objects are rows of plbusinessobject (system attributes) with their own attributes in plboattrvalue; links are
 * rows of pllinkobject with their attributes in plloattrvalue.
 */
public class QTClient
{
	private static final QTClient service = new QTClient();

	private QTClient()
	{
	}

	public static QTClient getService()
	{
		return service;
	}

	/** Runs the SELECT as given; every value as text. */
	public String[][] queryBySqlWithoutKey(String sql) throws VCIError
	{
		try
		{
			return Database.query(sql);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** The stored template of that name, or null. */
	public QTWrapper getQT(String qtName) throws VCIError
	{
		try
		{
			QTWrapper[] res = Database.list(QTWrapper.class, "select qtname, btmname, qttext from platform_qt where qtname = ?",
					qtName);
			return res.length == 0 ? null : res[0];
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Stores the template under its name, replacing one of the same name. */
	public void saveQT(QTWrapper qt) throws VCIError
	{
		try
		{
			Database.update("merge into platform_qt(qtname, btmname, qttext) key(qtname) values(?, ?, ?)", qt.qtName, qt.btmName,
					qt.qtText);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public BusinessObject[] findBTMObjects(String qtId, String qtXml) throws VCIError
	{
		QueryTemplate qt = parse(qtId, qtXml);
		List<Object> params = new ArrayList<Object>();
		String sql = where(qt, false, params) + tail(qt, false, params);
		return businessObjects(sql, params);
	}

	public LinkObject[] findLTObjects(String qtId, String qtXml) throws VCIError
	{
		QueryTemplate qt = parse(qtId, qtXml);
		List<Object> params = new ArrayList<Object>();
		String sql = where(qt, true, params) + tail(qt, true, params);
		return linkObjects(sql, params);
	}

	/** The number of objects (or links, for a "link" template) the template finds, without paging. */
	public int findTotalCount(String qtId, String qtXml) throws VCIError
	{
		QueryTemplate qt = parse(qtId, qtXml);
		boolean link = "link".equals(qt.getType());
		List<Object> params = new ArrayList<Object>();
		String sql = "select count(1) from " + (link ? "pllinkobject" : "plbusinessobject") + " o" + where(qt, link, params);
		try
		{
			return Integer.parseInt(Database.query(sql, params.toArray())[0][0]);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** The links the template finds, each with the business object at its far end (the to end for "positive"). */
	public BOAndLO[] getBOAndLOS(String qtId, String qtXml, String unused) throws VCIError
	{
		QueryTemplate qt = parse(qtId, qtXml);
		LinkObject[] los = findLTObjects(qtId, qtXml);
		BOAndLO[] res = new BOAndLO[los.length];
		for (int i = 0; i < los.length; i++)
		{
			String oid = "opposite".equals(qt.getDirection()) ? los[i].fromOid : los[i].toOid;
			List<Object> params = new ArrayList<Object>();
			params.add(oid);
			BusinessObject[] bo = businessObjects(" where o.oid = ?", params);
			res[i] = new BOAndLO(bo.length > 0 ? bo[0] : new BusinessObject(), los[i]);
		}
		return res;
	}

	private QueryTemplate parse(String qtId, String qtXml) throws VCIError
	{
		try
		{
			return Tool.getQTByDoc(DocumentHelper.parseText(qtXml), qtId);
		}
		catch (DocumentException e)
		{
			throw error(e);
		}
	}

	private String where(QueryTemplate qt, boolean link, List<Object> params)
	{
		StringBuilder sb = new StringBuilder(" where 1 = 1");
		String btmType = qt.getBtmType();
		boolean anyBtm = btmType == null || btmType.equals("") || btmType.equals("*");
		if (link)
		{
			if (qt.getLinkType() != null && !qt.getLinkType().equals(""))
			{
				sb.append(" and o.linktypename = ?");
				params.add(qt.getLinkType());
			}
			if (!anyBtm)
			{
				sb.append("opposite".equals(qt.getDirection()) ? " and o.f_btwname = ?" : " and o.t_btwname = ?");
				params.add(btmType);
			}
		}
		else if (!anyBtm)
		{
			sb.append(" and o.btmname = ?");
			params.add(btmType);
		}
		String cond = qt.getCondition() == null ? null : condition(qt.getCondition(), link, params);
		if (cond != null)
			sb.append(" and ").append(cond);
		return sb.toString();
	}

	private String condition(Condition c, boolean link, List<Object> params)
	{
		if (c.op == null)
		{
			String expr = attribute(c.attr, link, params);
			if (c.value.indexOf('*') >= 0)
			{
				params.add(c.value.replace('*', '%'));
				return expr + " like ?";
			}
			params.add(c.value);
			return expr + " = ?";
		}
		List<String> parts = new ArrayList<String>();
		for (Condition child : c.children)
		{
			String s = condition(child, link, params);
			if (s != null)
				parts.add(s);
		}
		if (parts.isEmpty())
			return null;
		return "(" + String.join("or".equalsIgnoreCase(c.op) ? " or " : " and ", parts) + ")";
	}

	/** A system attribute is a column of the object row; any other attribute is read from the value rows. */
	private String attribute(String name, boolean link, List<Object> params)
	{
		String a = name.toLowerCase();
		List<String> sys = link ? SystemAttribute.losysAttList() : SystemAttribute.sysAttList();
		if (sys.contains(a.toUpperCase()))
			return "o." + a;
		params.add(a);
		return "(select max(v.attrval) from " + (link ? "plloattrvalue" : "plboattrvalue")
				+ " v where v.oid = o.oid and lower(v.attrname) = ?)";
	}

	private String tail(QueryTemplate qt, boolean link, List<Object> params)
	{
		List<OrderInfo> orders = new ArrayList<OrderInfo>();
		if (qt.getOrderInfoList() != null)
			orders.addAll(qt.getOrderInfoList());
		orders.sort((a, b) -> Integer.compare(a.getLevel(), b.getLevel()));
		StringBuilder sb = new StringBuilder(" order by ");
		for (OrderInfo o : orders)
			sb.append(attribute(o.getOrderField(), link, params)).append("DESC".equalsIgnoreCase(o.getOrderMode()) ? " desc, " : " asc, ");
		if (orders.isEmpty())
			sb.append("o.createtime, ");
		sb.append("o.oid");
		PageInfo page = qt.getPageInfo();
		if (page != null && page.getPageNO() > 0 && page.getRowCount() > 0)
		{
			sb.append(" offset ? rows fetch next ? rows only");
			params.add((page.getPageNO() - 1) * page.getRowCount());
			params.add(page.getRowCount());
		}
		return sb.toString();
	}

	private BusinessObject[] businessObjects(String whereAndTail, List<Object> params) throws VCIError
	{
		List<String> cols = lower(SystemAttribute.sysAttList());
		try
		{
			String[][] rows = Database.query("select o." + String.join(", o.", cols) + " from plbusinessobject o" + whereAndTail,
					params.toArray());
			BusinessObject[] res = new BusinessObject[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				BusinessObject bo = new BusinessObject();
				bo.oid = rows[i][cols.indexOf("oid")];
				bo.name = rows[i][cols.indexOf("name")];
				bo.hisAttrValList = values(cols, rows[i], Database.query("select lower(a.attrname), v.attrval from plbtmattr a"
						+ " left join plboattrvalue v on v.oid = ? and lower(v.attrname) = lower(a.attrname)"
						+ " where a.btmname = ? order by a.seq", bo.oid, rows[i][cols.indexOf("btmname")]));
				res[i] = bo;
			}
			return res;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	private LinkObject[] linkObjects(String whereAndTail, List<Object> params) throws VCIError
	{
		List<String> cols = lower(SystemAttribute.losysAttList());
		try
		{
			String[][] rows = Database.query("select o." + String.join(", o.", cols) + ", o.linktypename from pllinkobject o"
					+ whereAndTail, params.toArray());
			LinkObject[] res = new LinkObject[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				String[] r = rows[i];
				LinkObject lo = new LinkObject();
				lo.oid = r[cols.indexOf("oid")];
				lo.loName = r[cols.size()];
				lo.fromOid = r[cols.indexOf("f_oid")];
				lo.fromRevisionOid = r[cols.indexOf("f_revisionoid")];
				lo.fromNameOid = r[cols.indexOf("f_nameoid")];
				lo.fromBTMName = r[cols.indexOf("f_btwname")];
				lo.toOid = r[cols.indexOf("t_oid")];
				lo.toRevisionOid = r[cols.indexOf("t_revisionoid")];
				lo.toNameOid = r[cols.indexOf("t_nameoid")];
				lo.toBTMName = r[cols.indexOf("t_btwname")];
				lo.ts = r[cols.indexOf("ts")];
				lo.hisAttrValList = values(cols, r, Database.query("select lower(a.attrname), v.attrval from pllinkattr a"
						+ " left join plloattrvalue v on v.oid = ? and lower(v.attrname) = lower(a.attrname)"
						+ " where a.linktypename = ? order by a.seq", lo.oid, lo.loName));
				res[i] = lo;
			}
			return res;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** The system attributes of the row, then the type's own attributes. */
	private static AttributeValue[] values(List<String> cols, String[] row, String[][] own)
	{
		AttributeValue[] res = new AttributeValue[cols.size() + own.length];
		for (int i = 0; i < cols.size(); i++)
			res[i] = new AttributeValue(cols.get(i), row[i]);
		for (int i = 0; i < own.length; i++)
			res[cols.size() + i] = new AttributeValue(own[i][0], own[i][1]);
		return res;
	}

	private static List<String> lower(List<String> names)
	{
		List<String> res = new ArrayList<String>();
		for (String n : names)
			res.add(n.toLowerCase());
		return res;
	}

	private static VCIError error(Exception e)
	{
		return new VCIError("", new String[] { e.getMessage() });
	}
}
