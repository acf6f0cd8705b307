/*
 * Contract the component-design dialog uses to load a saved page definition into a panel and to
 * build an updated definition from its inputs.
 */
package plm.portal.UI.v3.comptdesign.compt;

import plm.corba.portal.PLPageDefination;
import plm.portal.utility.PLDefination;

/**
 * 组件面板接口
 */
public interface ComptPanelInterface {
	public void setDataToUI(PLPageDefination pageDefination);
    public boolean isCompleted();
    public void setPageDefination(PLPageDefination pageDefination);
    public PLPageDefination getPageDefination();
    
    public PLDefination getNewPLDefination(PLDefination defination);
}
