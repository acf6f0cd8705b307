// Stand-in for the object-query module's template helper (plm.oq.objectQuery.common.Tool): conditions and the template XML.
package plm.oq.objectQuery.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/*
 * Template XML (stored in platform_qt.qttext, run by QTClient), e.g.
 * <QueryTemplate id="part_by_name" type="btm" btmType="part" linkType="" direction="positive" queryChildrenFlag="false"
 *     queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0">
 *   <clause>*</clause>
 *   <condition><and><item attr="name" value="${name}"/></and></condition>   (one and/or/item node; and/or nest)
 *   <pageInfo pageNO="1" rowCount="20"/>
 *   <order level="1" field="NAME" mode="ASC"/>
 * </QueryTemplate>
 */
public class Tool
{
	/** One equality (or "*" pattern) per entry, joined with "and"; an empty map gives a condition that constrains nothing. */
	public static Condition getCondition(Map<String, String> map)
	{
		Condition res = node("and");
		if (map != null)
		{
			for (Map.Entry<String, String> e : map.entrySet())
				res.children.add(leaf(e.getKey(), e.getValue()));
		}
		return res;
	}

	/** Joins two conditions with op ("and"/"or"); a missing or empty side gives the other one. */
	public static Condition mergeCondition(Condition c1, Condition c2, String op)
	{
		if (c1 == null || c1.isEmpty())
			return c2 == null ? c1 : c2;
		if (c2 == null || c2.isEmpty())
			return c1;
		Condition res = node(op);
		res.children.add(c1);
		res.children.add(c2);
		return res;
	}

	/**
	 * Links at the given object: "positive" takes links from it (f_oid), "opposite" links to it (t_oid);
	 * queryType, when given, is the type of the object at the other end; the map adds attribute conditions.
	 */
	public static Condition getConditionForLink(String direction, String oid, String queryType, Map<String, String> map)
	{
		boolean opposite = "opposite".equals(direction);
		Condition res = node("and");
		if (oid != null && !oid.equals(""))
			res.children.add(leaf(opposite ? "t_oid" : "f_oid", oid));
		if (queryType != null && !queryType.equals(""))
			res.children.add(leaf(opposite ? "f_btwname" : "t_btwname", queryType));
		return mergeCondition(res, getCondition(map), "and");
	}

	/** Replaces each ${key} in the condition values by the map's value. */
	public static QueryTemplate replaceQTValues(QueryTemplate qt, Map<String, String> map)
	{
		if (map != null && qt.getCondition() != null)
			replace(qt.getCondition(), map);
		return qt;
	}

	private static void replace(Condition c, Map<String, String> map)
	{
		if (c.op != null)
		{
			for (Condition child : c.children)
				replace(child, map);
			return;
		}
		for (Map.Entry<String, String> e : map.entrySet())
			c.value = c.value.replace("${" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
	}

	public static Document qtTOXMl(QueryTemplate qt)
	{
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("QueryTemplate");
		root.addAttribute("id", str(qt.getId()));
		root.addAttribute("type", str(qt.getType()));
		root.addAttribute("btmType", str(qt.getBtmType()));
		root.addAttribute("linkType", str(qt.getLinkType()));
		root.addAttribute("direction", str(qt.getDirection()));
		root.addAttribute("queryChildrenFlag", String.valueOf(qt.isQueryChildrenFlag()));
		root.addAttribute("queryISLeaf", String.valueOf(qt.isQueryISLeaf()));
		root.addAttribute("rightFlag", String.valueOf(qt.isRightFlag()));
		root.addAttribute("version", String.valueOf(qt.getVersion()));
		root.addAttribute("level", String.valueOf(qt.getLevel()));
		root.addAttribute("recReturnMode", String.valueOf(qt.getRecReturnMode()));
		if (qt.getClauseList() != null)
		{
			for (String clause : qt.getClauseList())
				root.addElement("clause").setText(clause);
		}
		if (qt.getCondition() != null)
			writeCondition(root.addElement("condition"), qt.getCondition());
		if (qt.getPageInfo() != null)
			root.addElement("pageInfo").addAttribute("pageNO", String.valueOf(qt.getPageInfo().getPageNO()))
					.addAttribute("rowCount", String.valueOf(qt.getPageInfo().getRowCount()));
		if (qt.getOrderInfoList() != null)
		{
			for (OrderInfo o : qt.getOrderInfoList())
				root.addElement("order").addAttribute("level", String.valueOf(o.getLevel()))
						.addAttribute("field", str(o.getOrderField())).addAttribute("mode", str(o.getOrderMode()));
		}
		return doc;
	}

	private static void writeCondition(Element parent, Condition c)
	{
		if (c.op == null)
		{
			parent.addElement("item").addAttribute("attr", c.attr).addAttribute("value", c.value);
			return;
		}
		Element e = parent.addElement(c.op);
		for (Condition child : c.children)
			writeCondition(e, child);
	}

	/** Reads a template written by qtTOXMl; the id is qtName when one is given. */
	public static QueryTemplate getQTByDoc(Document doc, String qtName)
	{
		Element root = doc.getRootElement();
		QueryTemplate qt = new QueryTemplate();
		qt.setId(qtName != null && !qtName.equals("") ? qtName : root.attributeValue("id", ""));
		qt.setType(root.attributeValue("type", "btm"));
		qt.setBtmType(root.attributeValue("btmType", ""));
		qt.setLinkType(root.attributeValue("linkType", ""));
		qt.setDirection(root.attributeValue("direction", "positive"));
		qt.setQueryChildrenFlag(Boolean.parseBoolean(root.attributeValue("queryChildrenFlag")));
		qt.setQueryISLeaf(Boolean.parseBoolean(root.attributeValue("queryISLeaf")));
		qt.setRightFlag(Boolean.parseBoolean(root.attributeValue("rightFlag")));
		qt.setVersion(Integer.parseInt(root.attributeValue("version", "0")));
		qt.setLevel(Integer.parseInt(root.attributeValue("level", "0")));
		qt.setRecReturnMode(Integer.parseInt(root.attributeValue("recReturnMode", "0")));
		List<String> clauses = new ArrayList<String>();
		for (Element e : root.elements("clause"))
			clauses.add(e.getText());
		qt.setClauseList(clauses);
		Element cond = root.element("condition");
		if (cond != null && cond.elements().size() > 0)
			qt.setCondition(readCondition(cond.elements().get(0)));
		Element page = root.element("pageInfo");
		if (page != null)
		{
			PageInfo pi = new PageInfo();
			pi.setPageNO(Integer.parseInt(page.attributeValue("pageNO", "0")));
			pi.setRowCount(Integer.parseInt(page.attributeValue("rowCount", "0")));
			qt.setPageInfo(pi);
		}
		if (root.elements("order").size() > 0)
		{
			List<OrderInfo> orders = new ArrayList<OrderInfo>();
			for (Element e : root.elements("order"))
			{
				OrderInfo o = new OrderInfo();
				o.setLevel(Integer.parseInt(e.attributeValue("level", "0")));
				o.setOrderField(e.attributeValue("field", ""));
				o.setOrderMode(e.attributeValue("mode", "ASC"));
				orders.add(o);
			}
			qt.setOrderInfoList(orders);
		}
		return qt;
	}

	private static Condition readCondition(Element e)
	{
		if (e.getName().equals("item"))
			return leaf(e.attributeValue("attr", ""), e.attributeValue("value", ""));
		Condition c = node(e.getName());
		for (Element child : e.elements())
			c.children.add(readCondition(child));
		return c;
	}

	private static Condition node(String op)
	{
		Condition c = new Condition();
		c.op = op;
		return c;
	}

	private static Condition leaf(String attr, String value)
	{
		Condition c = new Condition();
		c.attr = attr;
		c.value = value == null ? "" : value;
		return c;
	}

	private static String str(String s)
	{
		return s == null ? "" : s;
	}
}
