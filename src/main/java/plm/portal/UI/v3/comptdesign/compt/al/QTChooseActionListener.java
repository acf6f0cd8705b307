/*
 * Lets the user pick a QT for a text field through a QTPopupDialog that the base class shows below
 * the field. Each press creates a new dialog from the design dialog, the target field and the
 * field holding the object or link type name. On OK the callback writes the selected QT name into
 * the field and then empties the fields in the clear list.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.QTPopupDialog;

/**
 * QT的选择
 */
public class QTChooseActionListener extends BaseActionListener<QTPopupDialog> {
    /**
     * The field holding the object or link type name; it is passed to each new dialog.
     */
    private VCIJTextField btmLinkTypeTextField = null;

    public VCIJTextField getBtmLinkTypeTextField() {
        return btmLinkTypeTextField;
    }

    /**
     * Because a dialog is created on every press, a field set here is used from the next press on.
     */
    public void setBtmLinkTypeTextField(VCIJTextField btmLinkTypeTextField) {
        this.btmLinkTypeTextField = btmLinkTypeTextField;
    }

    //<editor-fold desc="带有参数的构造函数">

    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel              拥有这个组件的BaseComptPanel引用
     * @param ownedUIComptDesignDialog
     * @param txt
     * @param clearTxts
     * @param btmLinkTypeTextField
     */
    public QTChooseActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts, VCIJTextField btmLinkTypeTextField) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
        this.btmLinkTypeTextField = btmLinkTypeTextField;
    }
    //</editor-fold>


    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // Built fresh each press from the current btmLinkTypeTextField, so no earlier selection
        // carries over.
        return new QTPopupDialog(getOwnedUIComptDesignDialog(), getTxt(), btmLinkTypeTextField);
    }

    @Override
    public Runnable getBtnActionShowPopupDialogCallback(final QTPopupDialog popupDialog) {
        final QTPopupDialog dialog = popupDialog;
        Runnable dialogCallback = new Runnable() {

            @Override
            public void run() {
                // Any result other than OK leaves the field and the clear list untouched; on OK
                // the QT name is written before the dependent fields are cleared, so their
                // document listeners fire after the new value is set.
                if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                    //TODO 需要各个不同的表格做响应，可能需要修改此处
                    String qtName = dialog.getSelectedQTName();
                    if (getTxt() != null) {
                        getTxt().setText(qtName);
                    }
                    //基类方法，清空相关的文本关联的对象。
                    clearTxtText();
                }
            }
        };
        return dialogCallback;
    }
}
