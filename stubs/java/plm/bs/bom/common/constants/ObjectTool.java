// Stand-in for the business-object module's attribute helper (plm.bs.bom.common.constants.ObjectTool).
package plm.bs.bom.common.constants;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;

public class ObjectTool
{
	/** The value of the attribute (name case ignored; the last match wins), or null when the object has none. */
	public static String getBOAttributeValue(BusinessObject bo, String attrName)
	{
		String res = null;
		for (AttributeValue av : bo.hisAttrValList)
		{
			if (av.attrName.equalsIgnoreCase(attrName))
				res = av.attrVal;
		}
		return res;
	}
}
