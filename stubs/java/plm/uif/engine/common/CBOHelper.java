// Stand-in for the UI engine's business-object helper (plm.uif.engine.common.CBOHelper).
package plm.uif.engine.common;

import java.util.LinkedHashMap;
import java.util.Map;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;

public class CBOHelper
{
	/** One map per object: lower-cased attribute name to value. */
	@SuppressWarnings("unchecked")
	public static Map<String, String>[] getBOValueMap(BusinessObject[] bos)
	{
		Map<String, String>[] res = new Map[bos.length];
		for (int i = 0; i < bos.length; i++)
		{
			res[i] = new LinkedHashMap<String, String>();
			for (AttributeValue av : bos[i].hisAttrValList)
				res[i].put(av.attrName.toLowerCase(), av.attrVal);
		}
		return res;
	}
}
