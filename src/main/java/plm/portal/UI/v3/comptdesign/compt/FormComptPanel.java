/*
 * "Form" component panel: it reuses the table panel unchanged, except that view lookups ask for
 * the Form view type.
 */
package plm.portal.UI.v3.comptdesign.compt;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.enums.PortalVIType;

/**
 * "表单"组建界面
 */
public class FormComptPanel extends TableComptPanel {

	private static final long serialVersionUID = -6409284954799995092L;

	public FormComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		super(ownedUIComptDesignDialog);
	}

	@Override
	protected PortalVIType getPortalVIType() {
		return PortalVIType.Form;
	}
}
