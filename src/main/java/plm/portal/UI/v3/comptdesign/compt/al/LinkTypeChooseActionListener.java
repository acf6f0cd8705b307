package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.LinkTypePopupDialog;

/**
 * 关系类型的选择
 */
public class LinkTypeChooseActionListener extends BaseActionListener<LinkTypePopupDialog> {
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
    public LinkTypeChooseActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts, VCIJTextField btmLinkTypeTextField) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
        // Read each time a popup is created, not at construction of the popup.
        this.btmLinkTypeTextField = btmLinkTypeTextField;
    }
    //</editor-fold>

    private VCIJTextField btmLinkTypeTextField = null;

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // A new popup is created on every press and also receives btmLinkTypeTextField.
        return new LinkTypePopupDialog(getOwnedUIComptDesignDialog(), getTxt(), btmLinkTypeTextField);
    }

    @Override
    public Runnable getBtnActionShowPopupDialogCallback(final LinkTypePopupDialog popupDialog) {
        final LinkTypePopupDialog dialog = popupDialog;
        Runnable dialogCallback = new Runnable() {

            @Override
            public void run() {
                // On OK the selected link type name goes into the field and the fields in the
                // clear list are emptied. Any other result leaves them as they are.
                if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                    //TODO 需要各个不同的表格做响应，可能需要修改此处
                    String linkTypeName = dialog.getSelectedLinkTypeName();
                    if (getTxt() != null) {
                        getTxt().setText(linkTypeName);
                    }
                    //基类方法，清空相关的文本关联的对象。
                    clearTxtText();
                }
            }
        };
        return dialogCallback;
    }
}
