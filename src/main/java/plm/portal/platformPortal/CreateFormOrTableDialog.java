/*
 * Shows a modal dialog that hosts a PlatformPortalTablePanel built from the given object and type
 * settings. The constructor stores its arguments before init runs, because init passes them to the
 * panel. The dialog is modal, so setVisible blocks until it closes, and only then can callers read
 * the selection through getSelectedObject.
 */
package plm.portal.platformPortal;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;

import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;

/**
 * 弹出表格或者单据面板
 */
public class CreateFormOrTableDialog extends JDialog{

	private static final long serialVersionUID = -3578068218926110733L;

	private Object object;

	private PortalVITypeFlag typeFlag;
	private PortalVIType portalVIType;
	private boolean isLinkType;
	private PlatformPortalTablePanel panel;


	public CreateFormOrTableDialog(Dialog owner,Object object,PortalVITypeFlag typeFlag,
			PortalVIType portalVIType,boolean isLinkType) {
		super(owner, true);
		setBounds(100, 100, 900, 750);
		this.object=object;
		this.typeFlag=typeFlag;
		this.portalVIType=portalVIType;
		this.isLinkType=isLinkType;
		init();
		// Centres the dialog on the screen, replacing the 100,100 origin given to setBounds.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void init() {
		this.getContentPane().setLayout(new BorderLayout());
		panel=new PlatformPortalTablePanel(object,typeFlag,true,this,portalVIType,isLinkType);
		getContentPane().add(panel);
		getSelectedObject();
	}

	public String getSelectedObject(){
		return panel.getSelectedObjectName();
	}

}
