/*
 * Handles this panel's button action. It runs the base listener's handling first, then shows a
 * fixed localized notice on the client frame. It gives the base class neither a popup dialog nor a
 * callback.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.mw.client.ClientContextVariable;

import java.awt.event.ActionEvent;
import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.QTPopupDialog;
import plm.portal.utility.UIServiceLocaleDisplay;

public class QTEditActionListener extends BaseActionListener<QTPopupDialog> {

    public QTEditActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("敬请期待！", ""));
    }

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // Returns null, so no QTPopupDialog is handed to the base class to show.
        return null;
    }

    @Override
    protected Runnable getBtnActionShowPopupDialogCallback(QTPopupDialog popupDialog) {
        return null;
    }

}
