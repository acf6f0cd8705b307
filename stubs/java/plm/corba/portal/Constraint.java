// Stand-in for the portal service's IDL struct plm.corba.portal.Constraint: a (column, value) filter on actions.
package plm.corba.portal;

public final class Constraint
{
	public String key = "";
	public String value = "";

	public Constraint()
	{
	}

	public Constraint(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
}
