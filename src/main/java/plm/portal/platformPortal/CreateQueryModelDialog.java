/*
 * Shows a modal, nearly full-screen dialog that holds a query-template panel chosen by the type
 * flag: QTPanel for BtmType and QTPanelForLink for LinkType. The constructor sets its fields
 * before init, because init reads typeFlag and selectNodeObject. Showing the modal dialog blocks
 * until it closes, and afterwards callers read the selected name from the matching getter.
 */
package plm.portal.platformPortal;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

import plm.oq.objectQuery.client.ui.QTPanel;
import plm.oq.objectQuery.client.ui.QTPanelForLink;
import plm.portal.utility.enums.PortalVITypeFlag;

public class CreateQueryModelDialog extends JDialog{

	private static final long serialVersionUID = 2634970268139197551L;

	private QTPanel panel;
	private QTPanelForLink linkpanel;
	private Object selectNodeObject;
	private PortalVITypeFlag typeFlag;

	public CreateQueryModelDialog(Dialog owner,Object selectNodeObject,PortalVITypeFlag typeFlag) {
		super(owner,true);
		Dimension screensize =Toolkit.getDefaultToolkit().getScreenSize();
		int width=(int)screensize.getWidth();
		int height=(int)screensize.getHeight();
		// Leaves a 50-pixel margin on each side: a 1920x1080 screen gives a 1820x980 dialog at
		// (50,50).
		setBounds(50, 50, width-100, height-100);
		this.selectNodeObject = selectNodeObject;
		this.typeFlag=typeFlag;
		init();
		setVisible(true);
	}

	public void init() {
		getContentPane().setLayout(new BorderLayout());
		// Any other flag adds no panel, so each getter works only after its own branch has run.
		if(typeFlag==PortalVITypeFlag.BtmType){
			panel=QTPanel.getInstance(selectNodeObject,true,this,1);
			getContentPane().add(panel);
			getSelectedBtmQtName();
		}else if(typeFlag==PortalVITypeFlag.LinkType){
			linkpanel=QTPanelForLink.getInstance(selectNodeObject,true,this,2);
			getContentPane().add(linkpanel);
			getSelectedLinkQtName();
		}
	}

	public String getSelectedBtmQtName(){
		return panel.getSelectedObjectName();
	}
	public String getSelectedLinkQtName(){
		return linkpanel.getSelectedObjectName();
	}

}
