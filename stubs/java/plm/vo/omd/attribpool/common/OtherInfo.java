// Stand-in for the attribute-pool client's parsed meta text (plm.vo.omd.attribpool.common.OtherInfo): enum and reference settings of an attribute.
package plm.vo.omd.attribpool.common;

import java.util.Map;

public class OtherInfo
{
	private final Map<String, String> values;

	OtherInfo(Map<String, String> values)
	{
		this.values = values;
	}

	/** The enum the attribute takes its values from, "" when none. */
	public String getEnumName()
	{
		return values.getOrDefault("enumName", "");
	}

	/** -1 when the attribute refers to nothing, 0 when it refers to a business type, 1 to a link type. */
	public int getRefFlag()
	{
		String v = values.getOrDefault("refFlag", "");
		return v.isEmpty() ? -1 : Integer.parseInt(v);
	}

	/** The name of the referenced business or link type, "" when none. */
	public String getRefTypeName()
	{
		return values.getOrDefault("refTypeName", "");
	}
}
