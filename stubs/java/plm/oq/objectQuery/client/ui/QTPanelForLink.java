// Stand-in for the object-query module's template panel for link types (plm.oq.objectQuery.client.ui.QTPanelForLink).
package plm.oq.objectQuery.client.ui;

import java.awt.Dialog;

/** Lists the query templates of a link type (platform_qt.btmname holds the link type name). */
public class QTPanelForLink extends QTPanel
{
	private static final long serialVersionUID = 1L;

	public static QTPanelForLink getInstance(Object treeObj, boolean select, Dialog owner, int kind)
	{
		return new QTPanelForLink(typeName(treeObj), owner);
	}

	protected QTPanelForLink(String typeName, Dialog owner)
	{
		super(typeName, owner);
	}
}
