// Stand-in for the object-query module's query condition (plm.oq.objectQuery.common.Condition).
package plm.oq.objectQuery.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A tree: inner nodes join their children with "and"/"or", leaves compare one attribute with a value. */
public class Condition implements Serializable
{
	private static final long serialVersionUID = 1L;
	/** "and" or "or" for an inner node, null for a leaf. */
	public String op;
	public List<Condition> children = new ArrayList<Condition>();
	/** Leaf: the attribute name and the value (plain text = equals, "*" = any characters). */
	public String attr;
	public String value;

	/** True for an inner node without leaves below it: it constrains nothing. */
	public boolean isEmpty()
	{
		if (op == null)
			return false;
		for (Condition c : children)
		{
			if (!c.isEmpty())
				return false;
		}
		return true;
	}
}
