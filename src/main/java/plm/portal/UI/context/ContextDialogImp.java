/*
 * Implements the context-selection interface: each call builds and returns a new TabMainDiaolg
 * from the given layout definition, type name and display type.
 */
package plm.portal.UI.context;

import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.UI.TabMainDiaolg;

/**
 * 
 * 类名： ContextDialogImp<br>
 * 描述：选取上下文实现类<br>
 * 
 *
 */
public class ContextDialogImp implements ContextDialogInterface{

	@Override
	public TabMainDiaolg contextDialog(PLPageLayoutDefination context,String btmName,int disType){
		TabMainDiaolg contextDiaolg = new TabMainDiaolg(context,btmName,disType);
		return contextDiaolg;
	}
		

}
