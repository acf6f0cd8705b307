// Stand-in for the attribute-pool client's helpers (plm.vo.omd.attribpool.common.CommonTool): parses an attribute's meta text "key=value;key=value".
package plm.vo.omd.attribpool.common;

import java.util.HashMap;
import java.util.Map;

public class CommonTool
{
	public static OtherInfo getOtherInfoByText(String other)
	{
		return new OtherInfo(parse(other));
	}

	static Map<String, String> parse(String other)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (other == null)
			return map;
		for (String pair : other.split(";"))
		{
			int i = pair.indexOf('=');
			if (i > 0)
				map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
		}
		return map;
	}
}
