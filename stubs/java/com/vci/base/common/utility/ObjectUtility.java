// Stand-in for the framework's object helper (com.vci.base.common.utility.ObjectUtility): new 36-character object ids.
package com.vci.base.common.utility;

import java.util.UUID;

public class ObjectUtility
{
	public String getNewObjectID36()
	{
		return UUID.randomUUID().toString();
	}
}
