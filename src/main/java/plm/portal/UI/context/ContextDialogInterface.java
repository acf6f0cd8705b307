/*
 * Declares one factory method that turns a page layout definition, a type name and a display type
 * into a TabMainDiaolg.
 */
package plm.portal.UI.context;

import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.UI.TabMainDiaolg;

/**
 * 
 * 类名： ContextDialogInterface<br>
 * 描述：选取上下文接口<br>
 * 
 *
 */
public interface ContextDialogInterface {

	public TabMainDiaolg contextDialog(PLPageLayoutDefination context,String btmName,int disType);
}
