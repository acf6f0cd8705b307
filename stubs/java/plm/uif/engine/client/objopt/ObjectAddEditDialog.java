// Stand-in for the UI engine's object add/edit dialog (plm.uif.engine.client.objopt.ObjectAddEditDialog); only its operation modes.
package plm.uif.engine.client.objopt;

public class ObjectAddEditDialog
{
	public enum OperateType
	{
		ADD, BROWSER, SELECT
	}
}
