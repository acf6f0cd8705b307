// Stand-in for the object-query module's list of system attributes (plm.oq.objectQuery.common.SystemAttribute).
package plm.oq.objectQuery.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemAttribute
{
	private static final String[] BO = { "OID", "REVISIONOID", "NAMEOID", "BTMNAME", "ISLASTR", "ISFIRSTR", "ISLASTV",
			"ISFIRSTV", "CREATOR", "CREATETIME", "LASTMODIFIER", "LASTMODIFYTIME", "REVISIONRULE", "VERSIONRULE",
			"REVISIONSEQ", "REVISIONVALUE", "VERSIONSEQ", "VERSIONVALUE", "LCTID", "LCSTATUS", "TS", "ID", "NAME",
			"DESCRIPTION", "OWNER", "CHECKINBY", "CHECKINTIME", "CHECKOUTBY", "CHECKOUTTIME", "COPYFROMVERSION" };
	private static final String[] LO = { "OID", "CREATOR", "CREATETIME", "LASTMODIFIER", "LASTMODIFYTIME", "F_OID",
			"F_REVISIONOID", "F_NAMEOID", "F_BTWNAME", "T_OID", "T_REVISIONOID", "T_NAMEOID", "T_BTWNAME", "TS" };

	/** The system attributes of a business object, upper-case. */
	public static List<String> sysAttList()
	{
		return new ArrayList<String>(Arrays.asList(BO));
	}

	/** The system attributes of a link object, upper-case. */
	public static List<String> losysAttList()
	{
		return new ArrayList<String>(Arrays.asList(LO));
	}
}
