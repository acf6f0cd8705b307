// Stand-in for the server's IDL struct of a query-template definition (plm.corba.qt.QTD).
package plm.corba.qt;

public class QTD
{
	public String name = "";
	public String btmName = "";
	public String linkTypeName = "";
	public String[] abNames = new String[0];

	public QTD()
	{
	}

	public QTD(String name, String btmName, String linkTypeName, String[] abNames)
	{
		this.name = name;
		this.btmName = btmName;
		this.linkTypeName = linkTypeName;
		this.abNames = abNames;
	}
}
