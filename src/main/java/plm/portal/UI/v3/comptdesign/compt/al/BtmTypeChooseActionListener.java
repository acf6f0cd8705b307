/*
 * Lets the user pick an object type for a text field through a BtmTypePopupDialog shown by the
 * base class below the field. Each press creates a new dialog, and on OK its callback writes the
 * selected type name into the field and then empties the fields in the clear list.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BtmTypePopupDialog;

/**
 * 对象类型的选择
 */
public class BtmTypeChooseActionListener extends BaseActionListener<BtmTypePopupDialog> {
    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel 拥有这个组件的BaseComptPanel引用
     * @param txt             相关文本框
     * @param clearTxts       清空指定文本框
     */
    public BtmTypeChooseActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
    }

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // A new dialog per press, built on the design dialog and the field, so no selection
        // carries over from an earlier press.
        return new BtmTypePopupDialog(getOwnedUIComptDesignDialog(), getTxt());
    }

    @Override
    public Runnable getBtnActionShowPopupDialogCallback(final BtmTypePopupDialog popupDialog) {
        final BtmTypePopupDialog dialog = popupDialog;
        Runnable dialogCallback = new Runnable() {

            @Override
            public void run() {
                // Any result other than OK leaves the field and the clear list untouched; on OK
                // the name is written before the dependent fields are cleared.
                if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                    //TODO 需要各个不同的表格做响应，可能需要修改此处
                    String btmName = dialog.getSelectedBtmTypeName();
                    if (getTxt() != null) {
                        getTxt().setText(btmName);
                    }
                    //基类方法，清空相关的文本关联的对象。
                    clearTxtText();
                }
            }
        };
        return dialogCallback;
    }
}
