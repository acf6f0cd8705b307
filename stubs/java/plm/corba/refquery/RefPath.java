// Stand-in for the server's IDL struct of one resolved reference path (plm.corba.refquery.RefPath).
package plm.corba.refquery;

public class RefPath
{
	public RefValue[] values = new RefValue[0];

	public RefPath()
	{
	}

	public RefPath(RefValue[] values)
	{
		this.values = values;
	}
}
