/*
 * Button listener for editing a link type that opens no popup: the base press handling runs, so
 * observing listeners hide their popups, and then a "stay tuned" message is shown instead of an
 * editor.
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
import plm.portal.UI.v3.comptdesign.compt.popupcompt.LinkTypePopupDialog;
import plm.portal.utility.UIServiceLocaleDisplay;

/**
 * 关系类型编辑
 */
public class LinkTypeEditActionListener extends BaseActionListener<LinkTypePopupDialog> {
    //<editor-fold desc="带有参数的构造函数">

    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel              拥有这个组件的BaseComptPanel引用
     * @param ownedUIComptDesignDialog
     * @param txt
     * @param clearTxts
     */
    public LinkTypeEditActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
    }
    //</editor-fold>


    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Shown after the base handling, which stops at once because no dialog is returned; the
        // text passes through UIServiceLocaleDisplay.getIl18n with an empty second argument.
        VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("敬请期待！", ""));
    }

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // Returning null makes btn_actionPerformed stop before building or showing anything.
        return null;
    }

    @Override
    protected Runnable getBtnActionShowPopupDialogCallback(LinkTypePopupDialog popupDialog) {
        // Never consulted, since no dialog is ever created.
        return null;
    }
}
