// Stand-in for the reference-query module's facade (plm.refquery.parser.ui.PLMReferenceQueryFacade).
package plm.refquery.parser.ui;

import java.util.HashMap;
import java.util.Map;

import com.vci.corba.common.VCIError;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.corba.refquery.RefPath;
import plm.corba.refquery.RefValue;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;

/**
 * Resolves reference paths "T.a.b=v1,...,vn": each v is the value of attribute a (the oid of another object), b an
 * attribute of that object.
 */
public class PLMReferenceQueryFacade
{
	/** Objects are found by oid among all business objects, so the type names only name the paths' first segment. */
	public RefPath[] query(String[] exprs, String typeName) throws VCIError
	{
		RefPath[] res = new RefPath[exprs.length];
		for (int i = 0; i < exprs.length; i++)
			res[i] = resolve(exprs[i]);
		return res;
	}

	public RefPath[] query(String[] exprs, String[] typeNames) throws VCIError
	{
		return query(exprs, "");
	}

	/** One value per given value: "T.a" gives the values themselves, each further segment follows one oid. */
	private RefPath resolve(String expr) throws VCIError
	{
		int eq = expr.indexOf('=');
		String[] path = expr.substring(0, eq).split("\\.");
		String[] values = expr.substring(eq + 1).split(",", -1);
		RefValue[] res = new RefValue[values.length];
		for (int i = 0; i < values.length; i++)
		{
			String v = values[i];
			for (int s = 2; s < path.length && !v.equals(""); s++)
			{
				BusinessObject bo = find(v);
				v = bo == null ? null : ObjectTool.getBOAttributeValue(bo, path[s]);
				if (v == null)
					v = "";
			}
			res[i] = new RefValue(v);
		}
		return new RefPath(res);
	}

	private BusinessObject find(String oid) throws VCIError
	{
		QueryTemplate qt = new QueryTemplate();
		qt.setId("refQuery");
		qt.setType("btm");
		Map<String, String> cond = new HashMap<String, String>();
		cond.put("oid", oid);
		qt.setCondition(Tool.getCondition(cond));
		BusinessObject[] bos = QTClient.getService().findBTMObjects(qt.getId(), Tool.qtTOXMl(qt).asXML());
		return bos.length == 0 ? null : bos[0];
	}
}
