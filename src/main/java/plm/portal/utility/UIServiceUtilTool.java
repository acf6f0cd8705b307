/*
 * Converts between the portal's XML texts and their objects, and hands out the portal service. PRM
 * text is read and written through the ITEM_TAGS table, which pairs each PRMItem property with its
 * XML tag and is applied by reflection on PRMItem's set/get methods. PLDefination text is one
 * element whose attributes are the definition's non-static declared fields, also set and read by
 * reflection. Each reader is the inverse of its writer, except that null strings come back as
 * empty text. Two small helpers convert between string arrays, lists and comma-joined text.
 */
package plm.portal.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import plm.corba.portal.PortalServiceOperations;
import plm.server.PortalService;

/**
 * 界面定义服务的工具类：取服务接口，PRM文本（PortalVI.prm）与PLDefination文本（PLPageDefination.plDefination）的读写
 */
public class UIServiceUtilTool
{
	/** PRMItem 的属性与 PRM 文本中标签的对应 */
	private static final String[][] ITEM_TAGS = {
		{"ItemRight", PRMConstants.JD_right}, {"ItemField", PRMConstants.JD_field}, {"ItemOR", PRMConstants.JD_or},
		{"ItemEQ", PRMConstants.JD_eq}, {"ItemTrim", PRMConstants.JD_trim}, {"ItemDbl", PRMConstants.JD_dbl},
		{"ItemCut", PRMConstants.JD_cut}, {"ItemInObj", PRMConstants.JD_inObj}, {"ItemAddFilter", PRMConstants.JD_addFilter},
		{"ItemOutType", PRMConstants.JD_outType}, {"ItemPageSize", PRMConstants.JD_pageSize}, {"ItemImgWH", PRMConstants.JD_imgWH},
		{"ItemOutFields", PRMConstants.JD_outFields}, {"ItemKeyFields", PRMConstants.JD_keyFields}, {"ItemBat", PRMConstants.JD_bat},
		{"ItemFieldWidth", PRMConstants.JD_filterColWidth}, {"ItemQuerySql", PRMConstants.JD_QuerySql}, {"ItemTxf", PRMConstants.JD_txf},
		{"ItemName", PRMConstants.JD_name}, {"ItemType", PRMConstants.JD_type}, {"ItemValue", PRMConstants.JD_value},
		{"ItemCols", PRMConstants.JD_cols}, {"ItemRows", PRMConstants.JD_rows}, {"ItemStyle", PRMConstants.JD_style},
		{"ItemScript", PRMConstants.JD_script}, {"ItemTips", PRMConstants.JD_tips}, {"ItemListTable", PRMConstants.JD_listTable},
		{"ItemListTxt", PRMConstants.JD_listTxt}, {"ItemListVal", PRMConstants.JD_listVal}, {"ItemIsEditable", PRMConstants.JD_isEditable},
		{"ItemEditableProgram", PRMConstants.JD_EditableProgram}, {"ItemIsHidden", "JD_isHidden"}, {"ItemQtName", PRMConstants.JD_qtName},
		{"ItemIsRequired", PRMConstants.JD_isRequired}, {"ItemIsHttpSave", PRMConstants.JD_isHttpSave},
		{"ItemHttpVolumnPath", PRMConstants.JD_httpVolumnPath}, {"ItemHttpPathField", PRMConstants.JD_httpPathField},
		{"ItemEditCondition", PRMConstants.JD_editCondition}, {"ItemSeniorQueryCols", PRMConstants.JD_seniorQueryCols},
		{"ItemSeniorQueryColsCounts", PRMConstants.JD_seniorQueryColsCounts}, {"ItemHrefFields", PRMConstants.JD_hrefFields},
		{"ItemHrefConf", PRMConstants.JD_hrefConf}, {"ItemQueryRefFields", PRMConstants.JD_queryRefFields},
		{"ItemCustomClass", PRMConstants.JD_customClass}, {"ItemCtrlDisplyCol", PRMConstants.JD_ctrlDisplyCol},
		{"ItemCtrlDisplyCondition", PRMConstants.JD_ctrlDisplyCondition}, {"ItemIsNavigatorExpand", PRMConstants.JD_isNavigatorExpand},
		{"ItemIsShowFolder", PRMConstants.JD_isShowFolder}, {"ItemParentFolderName", PRMConstants.JD_parentFolderName},
		{"ItemShowExpression", PRMConstants.JD_showExpression}, {"ItemDateFormat", PRMConstants.JD_dateFormat}};

	/** 值列表中每个值的标签 */
	private static final String VALUE_TAG = "value";

	/**
	 * 取界面定义服务
	 */
	public static PortalServiceOperations getService()
	{
		// Returns PortalService.getInstance() typed as the operations interface, so callers depend
		// only on that interface.
		return PortalService.getInstance();
	}

	/**
	 * 解析PRM文本；空文本得到空的PRM（条目列表可添加）
	 */
	public static PRM getPRM(String text)
	{
		// The item list is created before the blank check, so even an empty result has a non-null,
		// mutable list that callers can add to.
		PRM prm = new PRM();
		prm.setPrmItemList(new ArrayList<PRMItem>());
		// isBlank covers null, empty and whitespace-only text, and all of them yield the empty
		// PRM.
		if (StringUtils.isBlank(text))
		{
			return prm;
		}
		try
		{
			// The root element's name is not checked; only its children are read.
			Element root = DocumentHelper.parseText(text).getRootElement();
			// elementText gives null when the child is missing, so an absent show-columns or form
			// query template leaves that property null.
			prm.setShowCols(root.elementText(PRMConstants.JD_SHOWCOLS));
			prm.setFormQtName(root.elementText(PRMConstants.JD_FORMQTNAME));
			// Each item child becomes one PRMItem, kept in document order.
			for (Element e : root.elements(PRMConstants.JD_ITEM))
			{
				PRMItem item = new PRMItem();
				// For the pair {"ItemRight", JD_right}, the text of the child named by JD_right
				// goes to setItemRight. A missing tag is skipped, so the PRMItem keeps its own
				// default.
				for (String[] tag : ITEM_TAGS)
				{
					String value = e.elementText(tag[1]);
					if (value != null)
					{
						PRMItem.class.getMethod("set" + tag[0], String.class).invoke(item, value);
					}
				}
				// The value list is optional; without it the item's value list stays as PRMItem
				// leaves it.
				Element list = e.element(PRMConstants.JD_valuelist);
				if (list != null)
				{
					List<String> values = new ArrayList<String>();
					// Only children named by VALUE_TAG are taken, in order, and empty text becomes
					// an empty entry.
					for (Element v : list.elements(VALUE_TAG))
					{
						values.add(v.getText());
					}
					item.setItemValueList(values);
				}
				prm.getPrmItemList().add(item);
			}
		}
		catch (DocumentException | ReflectiveOperationException e)
		{
			// Both parse failures and missing setters become an unchecked IllegalArgumentException
			// that carries the cause.
			throw new IllegalArgumentException(e);
		}
		return prm;
	}

	/**
	 * 把PRM写成文本
	 */
	public static String getPRMText(PRM prm) throws ReflectiveOperationException
	{
		Document doc = DocumentHelper.createDocument();
		// The writer names the root JD_DATASET; getPRM accepts any root name.
		Element root = doc.addElement(PRMConstants.JD_DATASET);
		// defaultString writes null as empty text, so these two elements are always present and
		// read back as "" rather than null.
		root.addElement(PRMConstants.JD_SHOWCOLS).setText(StringUtils.defaultString(prm.getShowCols()));
		root.addElement(PRMConstants.JD_FORMQTNAME).setText(StringUtils.defaultString(prm.getFormQtName()));
		// A null item list writes no items, which getPRM reads back as an empty list.
		if (prm.getPrmItemList() != null)
		{
			for (PRMItem item : prm.getPrmItemList())
			{
				Element e = root.addElement(PRMConstants.JD_ITEM);
				// Every tag is written for every item, even unset ones. A null getter result
				// becomes empty text, so a round trip turns null properties into "".
				for (String[] tag : ITEM_TAGS)
				{
					Object value = PRMItem.class.getMethod("get" + tag[0]).invoke(item);
					e.addElement(tag[1]).setText(value == null ? "" : value.toString());
				}
				// A null value list writes nothing, while an empty list writes an empty list
				// element. Reading back gives PRMItem's default in the first case and an empty
				// list in the second.
				if (item.getItemValueList() != null)
				{
					Element list = e.addElement(PRMConstants.JD_valuelist);
					for (String v : item.getItemValueList())
					{
						list.addElement(VALUE_TAG).setText(StringUtils.defaultString(v));
					}
				}
			}
		}
		// asXML on the root element yields its markup only, without an XML declaration.
		return root.asXML();
	}

	/**
	 * 解析PLDefination文本（一个 plDefination 元素，各属性为 PLDefinationConstants 的键）；空文本得到空的定义
	 */
	public static PLDefination getPLDefination(String text) throws DocumentException, ReflectiveOperationException
	{
		// Blank text yields a default-constructed definition, as in getPRM.
		PLDefination d = new PLDefination();
		if (StringUtils.isBlank(text))
		{
			return d;
		}
		// Unlike getPRM, parse and reflection errors reach the caller as checked exceptions.
		Element root = DocumentHelper.parseText(text).getRootElement();
		for (Field f : definationFields())
		{
			String value = root.attributeValue(definationKey(f));
			// A missing attribute leaves the field at the value the constructor gave it.
			if (value == null)
			{
				continue;
			}
			// For int fields, a blank attribute gives 0 and other text is trimmed first, so " 3 "
			// gives 3. Non-numeric text throws NumberFormatException.
			if (f.getType() == int.class)
			{
				f.setInt(d, StringUtils.isBlank(value) ? 0 : Integer.parseInt(value.trim()));
			}
			else
			{
				// Every other field receives the attribute text as it stands, untrimmed.
				f.set(d, value);
			}
		}
		return d;
	}

	/**
	 * 把PLDefination写成文本
	 */
	public static String getPLDefinationText(PLDefination obj) throws IllegalAccessException
	{
		Element root = DocumentHelper.createElement(PLDefinationConstants.PLDEFINATION);
		// Each field is written as an attribute, null as "" and ints through toString. An int 0 is
		// written "0" and parses back to 0.
		for (Field f : definationFields())
		{
			Object value = f.get(obj);
			root.addAttribute(definationKey(f), value == null ? "" : value.toString());
		}
		return root.asXML();
	}

	/**
	 * Only fields declared by PLDefination itself are taken, not inherited ones. Statics are left
	 * out, so constants never become attributes.
	 */
	private static List<Field> definationFields()
	{
		List<Field> fields = new ArrayList<Field>();
		for (Field f : PLDefination.class.getDeclaredFields())
		{
			if (!Modifier.isStatic(f.getModifiers()))
			{
				// Fields are made accessible because reflective get and set on private fields
				// would otherwise throw IllegalAccessException.
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/** 属性名即字段名，解析信息的两个字段用常量中的大写写法 */
	private static String definationKey(Field f)
	{
		// Reader and writer both name attributes through this method, so they always agree. A
		// field matching a constant ignoring case is keyed by the constant's exact spelling.
		if (f.getName().equalsIgnoreCase(PLDefinationConstants.UIPARSER))
		{
			return PLDefinationConstants.UIPARSER;
		}
		if (f.getName().equalsIgnoreCase(PLDefinationConstants.EXTATTR))
		{
			return PLDefinationConstants.EXTATTR;
		}
		return f.getName();
	}

	/**
	 * 将数组转成List
	 */
	public static List<String> arrayToList(String[] array)
	{
		// The copy matters because Arrays.asList is fixed-size; the result is always a new mutable
		// list, and null gives an empty one.
		return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
	}

	/**
	 * List转换成逗号隔开的String
	 */
	public static String listToString(List<String> list)
	{
		// Null gives "". StringUtils.join writes null entries as empty, so ["a", null, "b"] gives
		// "a,,b".
		return list == null ? "" : StringUtils.join(list, ",");
	}
}
