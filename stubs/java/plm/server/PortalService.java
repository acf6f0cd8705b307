// Stand-in for the product's portal server: the PortalServiceOperations service over the stand-in database.
package plm.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.omg.CORBA.IntHolder;

import com.vci.corba.common.VCIError;

import plm.corba.portal.Constraint;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLActionCls;
import plm.corba.portal.PLActionParam;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalServiceOperations;
import plm.corba.portal.PortalVI;

public class PortalService implements PortalServiceOperations
{
	private static final PortalService instance = new PortalService();

	/** Action columns a Constraint may name; true = the value must be contained, false = equal. */
	private static final Map<String, Boolean> ACTION_FILTERS = new HashMap<String, Boolean>();
	static
	{
		ACTION_FILTERS.put("plcode", false);
		ACTION_FILTERS.put("plname", true);
		ACTION_FILTERS.put("plbsurl", true);
		ACTION_FILTERS.put("plcsclass", true);
		ACTION_FILTERS.put("pldesc", true);
		ACTION_FILTERS.put("pltypetype", false);
		ACTION_FILTERS.put("plactioncls", false);
	}

	private static final String PAGE_COLUMNS = "ploid, plpagecontextoid, pltype, plname, seq, pldesc";

	public static PortalService getInstance()
	{
		return instance;
	}

	private static VCIError error(SQLException e)
	{
		return new VCIError("", new String[] { String.valueOf(e.getMessage()) });
	}

	private static String newId()
	{
		return UUID.randomUUID().toString();
	}

	/** Appends the 1-based page as an offset clause; pageSize <= 0 keeps all rows. */
	private static String page(String sql, int pageIndex, int pageSize)
	{
		if (pageSize <= 0)
			return sql;
		return sql + " offset " + (Math.max(pageIndex, 1) - 1) * pageSize + " rows fetch next " + pageSize + " rows only";
	}

	private static int count(String sql, Object... params) throws SQLException
	{
		return Integer.parseInt(Database.query("select count(1) from (" + sql + ") t", params)[0][0]);
	}

	// ---------------------------------------------------------------- PortalVI

	public PortalVI[] getPagePortalVIArrayByPageInfo(String typeName, String viName, int viType, int typeFlag, int pageIndex, int pageSize, IntHolder total) throws VCIError
	{
		StringBuilder sql = new StringBuilder("select * from portal_vi where 1=1");
		List<Object> params = new ArrayList<Object>();
		if (!typeName.equals(""))
		{
			sql.append(" and typename = ?");
			params.add(typeName);
		}
		if (!viName.trim().equals(""))
		{
			sql.append(" and instr(viname, ?) > 0");
			params.add(viName.trim());
		}
		if (viType != -1)
		{
			sql.append(" and vitype = ?");
			params.add(viType);
		}
		if (typeFlag != -1)
		{
			sql.append(" and typeflag = ?");
			params.add(typeFlag);
		}
		try
		{
			total.value = count(sql.toString(), params.toArray());
			sql.append(" order by typename, viname");
			return Database.list(PortalVI.class, page(sql.toString(), pageIndex, pageSize), params.toArray());
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PortalVI[] getPortalVIArrayByTypeName(String typeName) throws VCIError
	{
		try
		{
			return Database.list(PortalVI.class, "select * from portal_vi where typename = ? order by viname", typeName);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Not found gives an empty view, as the callers use the result at once. */
	public PortalVI getPortalVIById(String id) throws VCIError
	{
		try
		{
			PortalVI[] res = Database.list(PortalVI.class, "select * from portal_vi where id = ?", id);
			return res.length > 0 ? res[0] : new PortalVI();
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PortalVI getPortalVIByTypeNameAndVIName(String typeName, String viName) throws VCIError
	{
		try
		{
			PortalVI[] res = Database.list(PortalVI.class, "select * from portal_vi where typename = ? and viname = ?", typeName, viName);
			return res.length > 0 ? res[0] : new PortalVI();
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public boolean savePortalVI(PortalVI vi) throws VCIError
	{
		try
		{
			Database.save("portal_vi", "id", vi);
			return true;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public boolean updatePortalVI(PortalVI vi) throws VCIError
	{
		return savePortalVI(vi);
	}

	public void deletePortalVIByID(String id) throws VCIError
	{
		try
		{
			Database.update("delete from portal_vi where id = ?", id);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** True when a table view of the type names the form in an item's JD_inObj. */
	public boolean judgeDeleteButton(String id, String typeName) throws VCIError
	{
		try
		{
			for (String[] row : Database.query("select prm from portal_vi where vitype = 0 and typename = ?", typeName))
			{
				if (row[0].equals(""))
					continue;
				try
				{
					if (hasElementText(DocumentHelper.parseText(row[0]).getRootElement(), "JD_inObj", id))
						return true;
				}
				catch (DocumentException e)
				{
					// a PRM that is not XML refers to nothing
				}
			}
			return false;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	private static boolean hasElementText(Element e, String name, String text)
	{
		if (e.getName().equals(name) && e.getTextTrim().equals(text))
			return true;
		for (Element child : e.elements())
		{
			if (hasElementText(child, name, text))
				return true;
		}
		return false;
	}

	/** True when a UI component's definition names the view (templateId) on the type (showType or linkType). */
	public boolean judgeUpdateButton(int viType, String viName, String typeName) throws VCIError
	{
		try
		{
			for (String[] row : Database.query("select pldefination from plpagedefination"))
			{
				if (row[0].equals(""))
					continue;
				try
				{
					Element d = DocumentHelper.parseText(row[0]).getRootElement();
					if (viName.equals(d.attributeValue("templateId"))
							&& (typeName.equals(d.attributeValue("showType")) || typeName.equals(d.attributeValue("linkType"))))
						return true;
				}
				catch (DocumentException e)
				{
					// a definition that is not XML refers to nothing
				}
			}
			return false;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	// ---------------------------------------------------------------- layouts

	public PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedType(String type) throws VCIError
	{
		try
		{
			return Database.list(PLPageLayoutDefination.class, "select * from plpagelayoutdefination where plrelatedtype = ? order by plcode", type);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Name and code filter by "contains" and are joined by OR, as the client filters the page again. */
	public PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedTypeAndQueryInfo(String type, String name, String code, int pageIndex, int pageSize, IntHolder total) throws VCIError
	{
		StringBuilder sql = new StringBuilder("select * from plpagelayoutdefination where plrelatedtype = ?");
		List<Object> params = new ArrayList<Object>();
		params.add(type);
		if (!name.equals("") && !code.equals(""))
		{
			sql.append(" and (instr(plname, ?) > 0 or instr(plcode, ?) > 0)");
			params.add(name);
			params.add(code);
		}
		else if (!name.equals(""))
		{
			sql.append(" and instr(plname, ?) > 0");
			params.add(name);
		}
		else if (!code.equals(""))
		{
			sql.append(" and instr(plcode, ?) > 0");
			params.add(code);
		}
		try
		{
			total.value = count(sql.toString(), params.toArray());
			sql.append(" order by plcode");
			return Database.list(PLPageLayoutDefination.class, page(sql.toString(), pageIndex, pageSize), params.toArray());
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLPageLayoutDefination[] getPLPageLayoutDefinationEntityByTypeAndCode(String type, String code) throws VCIError
	{
		try
		{
			return Database.list(PLPageLayoutDefination.class, "select * from plpagelayoutdefination where plrelatedtype = ? and plcode = ?", type, code);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLPageLayoutDefination[] getAllPLPageLayoutDefinations() throws VCIError
	{
		try
		{
			return Database.list(PLPageLayoutDefination.class, "select * from plpagelayoutdefination order by plrelatedtype, plcode");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void savePLPageLayoutDefination(PLPageLayoutDefination layout) throws VCIError
	{
		try
		{
			Database.save("plpagelayoutdefination", "ploid", layout);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLPageLayoutDefination(PLPageLayoutDefination layout) throws VCIError
	{
		try
		{
			Database.update("delete from plpagelayoutdefination where ploid = ?", layout.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLPageLayoutDefinationByOidsForCascade(String[] oids) throws VCIError
	{
		try
		{
			for (String oid : oids)
			{
				deleteTabs(childIds("select ploid from pltabpage where plpagedefinationoid = ?", oid));
				Database.update("delete from plpagelayoutdefination where ploid = ?", oid);
			}
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	private static String[] childIds(String sql, String parent) throws SQLException
	{
		String[][] rows = Database.query(sql, parent);
		String[] ids = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			ids[i] = rows[i][0];
		return ids;
	}

	private static void deleteTabs(String[] oids) throws SQLException
	{
		for (String oid : oids)
		{
			deletePages(childIds("select ploid from plpagedefination where plpagecontextoid = ?", oid));
			Database.update("delete from pltabpage where ploid = ?", oid);
		}
	}

	private static void deletePages(String[] oids) throws SQLException
	{
		for (String oid : oids)
		{
			Database.update("delete from plcommandparameter where plcommandoid in (select ploid from pltabbutton where pltableoid = ?)", oid);
			Database.update("delete from pltabbutton where pltableoid = ?", oid);
			Database.update("delete from plpagedefination where ploid = ?", oid);
		}
	}

	// ---------------------------------------------------------------- tab pages

	public PLTabPage[] getTabPagesByContextIdAndType(String layoutOid, int areaType) throws VCIError
	{
		try
		{
			return Database.list(PLTabPage.class, "select * from pltabpage where plpagedefinationoid = ? and plareatype = ? order by plseq", layoutOid, areaType);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLTabPage[] getPLTabPagesByPageDefinationOId(String layoutOid) throws VCIError
	{
		try
		{
			return Database.list(PLTabPage.class, "select * from pltabpage where plpagedefinationoid = ? order by plareatype, plseq", layoutOid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLTabPage[] getPLTabPagesByTypeANDCode(String type, String layoutCode) throws VCIError
	{
		try
		{
			return Database.list(PLTabPage.class, "select t.* from pltabpage t join plpagelayoutdefination l on t.plpagedefinationoid = l.ploid"
					+ " where l.plrelatedtype = ? and l.plcode = ? order by t.plareatype, t.plseq", type, layoutCode);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Not found gives null. */
	public PLTabPage getPLTabPageById(String oid) throws VCIError
	{
		try
		{
			PLTabPage[] res = Database.list(PLTabPage.class, "select * from pltabpage where ploid = ?", oid);
			return res.length > 0 ? res[0] : null;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLTabPage[] getAllPLTabPages() throws VCIError
	{
		try
		{
			return Database.list(PLTabPage.class, "select * from pltabpage order by plpagedefinationoid, plareatype, plseq");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void savePLTabPage(PLTabPage tab) throws VCIError
	{
		try
		{
			Database.save("pltabpage", "ploid", tab);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLTabPage(PLTabPage tab) throws VCIError
	{
		try
		{
			Database.update("delete from pltabpage where ploid = ?", tab.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLTabPageByOidsForCascade(String[] oids) throws VCIError
	{
		try
		{
			deleteTabs(oids);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Deep-copies the tabs, with their components, buttons and parameters, into the layout and area. */
	public void copyTabPageToPageLayout(String[] tabOids, PLPageLayoutDefination target, int areaType) throws VCIError
	{
		try
		{
			for (String oid : tabOids)
			{
				PLTabPage[] tabs = Database.list(PLTabPage.class, "select * from pltabpage where ploid = ?", oid);
				if (tabs.length == 0)
					continue;
				PLTabPage tab = tabs[0];
				tab.plOId = newId();
				tab.plPageDefinationOId = target.plOId;
				tab.plareatype = areaType;
				Database.save("pltabpage", "ploid", tab);
				copyPages(Database.list(PLPageDefination.class, "select * from plpagedefination where plpagecontextoid = ?", oid), tab.plOId);
			}
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	private static void copyPages(PLPageDefination[] pages, String tabOid) throws SQLException
	{
		for (PLPageDefination page : pages)
		{
			String oldOid = page.plOId;
			page.plOId = newId();
			page.plPageContextOId = tabOid;
			Database.save("plpagedefination", "ploid", page);
			PLTabButton[] buttons = Database.list(PLTabButton.class, "select * from pltabbutton where pltableoid = ?", oldOid);
			Map<String, String> newIds = new HashMap<String, String>();
			for (PLTabButton b : buttons)
				newIds.put(b.plOId, newId());
			for (PLTabButton b : buttons)
			{
				String oldButton = b.plOId;
				b.plOId = newIds.get(oldButton);
				b.plTableOId = page.plOId;
				if (newIds.containsKey(b.plParentOid))
					b.plParentOid = newIds.get(b.plParentOid);
				Database.save("pltabbutton", "ploid", b);
				for (PLCommandParameter p : Database.list(PLCommandParameter.class, "select * from plcommandparameter where plcommandoid = ?", oldButton))
				{
					p.plOId = newId();
					p.plCommandOId = b.plOId;
					Database.save("plcommandparameter", "ploid", p);
				}
			}
		}
	}

	// ---------------------------------------------------------------- page definitions (components)

	public PLPageDefination[] getPLPageDefinationsByPageContextOId(String tabOid) throws VCIError
	{
		try
		{
			return Database.list(PLPageDefination.class, "select * from plpagedefination where plpagecontextoid = ? order by seq", tabOid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Not found gives null. */
	public PLPageDefination getPLPageDefinationById(String oid) throws VCIError
	{
		try
		{
			PLPageDefination[] res = Database.list(PLPageDefination.class, "select * from plpagedefination where ploid = ?", oid);
			return res.length > 0 ? res[0] : null;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Every component without its definition text. */
	public PLPageDefination[] getAllPLPageDefinationsWithNoConf() throws VCIError
	{
		try
		{
			return Database.list(PLPageDefination.class, "select " + PAGE_COLUMNS + " from plpagedefination order by plpagecontextoid, seq");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public boolean savePLPageDefination(PLPageDefination page) throws VCIError
	{
		try
		{
			Database.save("plpagedefination", "ploid", page);
			return true;
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public boolean updatePLPageDefination(PLPageDefination page) throws VCIError
	{
		return savePLPageDefination(page);
	}

	public void deletePLPageDefination(PLPageDefination page) throws VCIError
	{
		try
		{
			Database.update("delete from plpagedefination where ploid = ?", page.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLPageDefinationByOidsForCascade(String[] oids) throws VCIError
	{
		try
		{
			deletePages(oids);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Deep-copies the components, with their buttons and parameters, onto the tab. */
	public void copyComptToTabPage(String[] pageDefOids, PLTabPage target) throws VCIError
	{
		try
		{
			for (String oid : pageDefOids)
				copyPages(Database.list(PLPageDefination.class, "select * from plpagedefination where ploid = ?", oid), target.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	// ---------------------------------------------------------------- buttons and parameters

	public PLTabButton[] getPLTabButtonsByTableOId(String pageDefOid) throws VCIError
	{
		try
		{
			return Database.list(PLTabButton.class, "select * from pltabbutton where pltableoid = ? order by plseq", pageDefOid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLTabButton[] getAllPLTabButtons() throws VCIError
	{
		try
		{
			return Database.list(PLTabButton.class, "select * from pltabbutton order by pltableoid, plseq");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void savePLTabButton(PLTabButton button) throws VCIError
	{
		try
		{
			Database.save("pltabbutton", "ploid", button);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void updatePLTabButton(PLTabButton button) throws VCIError
	{
		savePLTabButton(button);
	}

	public void deletePLTabButton(PLTabButton button) throws VCIError
	{
		try
		{
			Database.update("delete from pltabbutton where ploid = ?", button.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Deletes the button and its parameters. */
	public void deletePLTabButtonByID(String oid) throws VCIError
	{
		try
		{
			Database.update("delete from plcommandparameter where plcommandoid = ?", oid);
			Database.update("delete from pltabbutton where ploid = ?", oid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLCommandParameter[] getPLCommandParametersByCommandOId(String buttonOid) throws VCIError
	{
		try
		{
			return Database.list(PLCommandParameter.class, "select * from plcommandparameter where plcommandoid = ? order by plkey", buttonOid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void savePLCommandParameter(PLCommandParameter param) throws VCIError
	{
		try
		{
			Database.save("plcommandparameter", "ploid", param);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void deletePLCommandParameter(PLCommandParameter param) throws VCIError
	{
		try
		{
			Database.update("delete from plcommandparameter where ploid = ?", param.plOId);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	// ---------------------------------------------------------------- actions

	/**
	 * Each constraint is (column, value); "" means no filter, except that plactioncls "" asks for
	 * unclassified actions. The code, the type and the class must be equal (ImpAction's existence
	 * check); the other texts need only be contained (the search fields of ActionSelectDialog).
	 */
	public PLAction[] getPLActionsByConsArray(Constraint[] cons) throws VCIError
	{
		StringBuilder sql = new StringBuilder("select * from plaction where 1=1");
		List<Object> params = new ArrayList<Object>();
		for (Constraint c : cons)
		{
			String col = c.key.toLowerCase();
			Boolean contains = ACTION_FILTERS.get(col);
			if (contains == null)
				throw new VCIError("", new String[] { "不支持的查询条件：" + c.key });
			if (col.equals("plactioncls") && c.value.equals(""))
				sql.append(" and plactioncls is null");
			else if (c.value.equals(""))
				continue;
			else
			{
				sql.append(contains ? " and instr(" + col + ", ?) > 0" : " and " + col + " = ?");
				params.add(c.value);
			}
		}
		try
		{
			return Database.list(PLAction.class, sql.append(" order by plcode").toString(), params.toArray());
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLAction[] getAllPLAction() throws VCIError
	{
		try
		{
			return Database.list(PLAction.class, "select * from plaction order by plcode");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void savePLAction(PLAction action) throws VCIError
	{
		try
		{
			Database.save("plaction", "ploid", action);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public PLActionCls[] getPLActionClsArray() throws VCIError
	{
		try
		{
			return Database.list(PLActionCls.class, "select * from plactioncls order by serialno, name");
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	/** Returns "01" for a name or "02" for a serial number already used under the same parent, "0"+message on an error, else the new id. */
	public String creaetePLActionCls(PLActionCls cls)
	{
		// a reply starting with "0" means failure, so the id must not start with it
		String id = newId();
		while (id.startsWith("0"))
			id = newId();
		return saveActionCls(cls, id, id);
	}

	/** Returns "01"/"02" as creaetePLActionCls, "0"+message on an error, else a success text. */
	public String editPLActionCls(PLActionCls cls)
	{
		return saveActionCls(cls, cls.id, "分类修改成功");
	}

	private static String saveActionCls(PLActionCls cls, String id, String success)
	{
		try
		{
			if (count("select id from plactioncls where name = ? and coalesce(pid, '-') = coalesce(?, '-') and id <> ?", cls.name, cls.pid, id) > 0)
				return "01";
			if (count("select id from plactioncls where serialno = ? and coalesce(pid, '-') = coalesce(?, '-') and id <> ?", cls.serialno, cls.pid, id) > 0)
				return "02";
			cls.id = id;
			Database.save("plactioncls", "id", cls);
			return success;
		}
		catch (SQLException e)
		{
			return "0" + e.getMessage();
		}
	}

	public PLActionParam[] getPLActionParamArrayByActionId(String actionOid) throws VCIError
	{
		try
		{
			return Database.list(PLActionParam.class, "select * from plactionparam where action = ? order by name", actionOid);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}

	public void createPLActionParam(PLActionParam param) throws VCIError
	{
		try
		{
			Database.update("insert into plactionparam(name, defaultvalue, description, action) values(?, ?, ?, ?)",
					param.name, param.defaultValue, param.description, param.action);
		}
		catch (SQLException e)
		{
			throw error(e);
		}
	}
}
