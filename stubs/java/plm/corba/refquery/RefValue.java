// Stand-in for the element struct of a resolved reference path (the values of plm.corba.refquery.RefPath).
package plm.corba.refquery;

public class RefValue
{
	public String value = "";

	public RefValue()
	{
	}

	public RefValue(String value)
	{
		this.value = value;
	}
}
