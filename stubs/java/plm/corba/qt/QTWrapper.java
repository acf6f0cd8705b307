// Stand-in for the server's IDL struct of a stored query template (plm.corba.qt.QTWrapper).
package plm.corba.qt;

public class QTWrapper
{
	public String qtName = "";
	public String btmName = "";
	public String qtText = "";

	public QTWrapper()
	{
	}

	public QTWrapper(String qtName, String btmName, String qtText)
	{
		this.qtName = qtName;
		this.btmName = btmName;
		this.qtText = qtText;
	}
}
