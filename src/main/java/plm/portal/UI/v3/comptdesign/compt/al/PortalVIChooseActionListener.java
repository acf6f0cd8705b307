/*
 * Lets the user pick a portal view (table or form) for a text field. Each press creates a
 * PortalVIPopupDialog from the design dialog, the target field, the field holding the object or
 * link type name and the view type, and the base class shows it below the field. On OK the
 * callback writes the selected view name into the field and then empties the fields in the clear
 * list.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.PortalVIPopupDialog;
import plm.portal.utility.enums.PortalVIType;

/**
 * 门户视图（表/表单）的选择
 */
public class PortalVIChooseActionListener extends BaseActionListener<PortalVIPopupDialog> {
    //<editor-fold desc="带有参数的构造函数">

    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel              拥有这个组件的BaseComptPanel引用
     * @param ownedUIComptDesignDialog
     * @param txt
     * @param clearTxts
     * @param btmLinkTypeTextField
     * @param portalVIType
     */
    public PortalVIChooseActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts, VCIJTextField btmLinkTypeTextField, PortalVIType portalVIType) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
        // The field whose text names the object or link type; it is handed to each new dialog.
        this.btmLinkTypeTextField = btmLinkTypeTextField;
        this.portalVIType = portalVIType;
    }
    //</editor-fold>

    private VCIJTextField btmLinkTypeTextField = null;
    /**
     * Table is only the initial value; the constructor always overwrites it with its argument,
     * null included.
     */
    private PortalVIType portalVIType = PortalVIType.Table;

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // Built fresh on every press, so the dialog sees the type field's text and the view type
        // as they are at press time.
        return new PortalVIPopupDialog(getOwnedUIComptDesignDialog(), getTxt(), btmLinkTypeTextField, portalVIType);
    }

    @Override
    public Runnable getBtnActionShowPopupDialogCallback(final PortalVIPopupDialog popupDialog) {
        final PortalVIPopupDialog dialog = popupDialog;
        Runnable dialogCallback = new Runnable() {

            @Override
            public void run() {
                // Any result other than OK leaves the field and the clear list untouched; on OK
                // the name is written before the dependent fields are cleared.
                if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                    //TODO 需要各个不同的表格做响应，可能需要修改此处
                    String viName = dialog.getSelectedPortalVIName();
                    if (getTxt() != null) {
                        getTxt().setText(viName);
                    }
                    //基类方法，清空相关的文本关联的对象。
                    clearTxtText();
                }
            }
        };
        return dialogCallback;
    }
}
