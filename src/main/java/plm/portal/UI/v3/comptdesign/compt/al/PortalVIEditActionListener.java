/*
 * Opens the designer for the portal view named in the text field, with no popup list. A press
 * first runs the base handling, which notifies observers and stops because no dialog is returned.
 * It then takes the trimmed view name and the trimmed type name from a second field, fetches the
 * PortalVI for that pair and wraps the named link or object type as the designer's tree node. A
 * form view opens a DragTreemain and a table view opens a TableDialog; a lookup error shows a
 * message and opens neither.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.corba.common.VCIError;
import com.vci.mw.client.ClientContextVariable;

import java.awt.event.ActionEvent;
import java.util.List;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.portal.PortalVI;
import plm.portal.Formdesign.DragTreemain;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.PortalVIPopupDialog;
import plm.portal.platformPortal.TableDialog;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * 门户视图（表/表单）的编辑
 */
public class PortalVIEditActionListener extends BaseActionListener<PortalVIPopupDialog> {

    /**
     * The field holding the object or link type name; without it a press opens nothing.
     */
    private VCIJTextField txtBtmLinkType = null;
    private PortalVIType portalVIType = null;
    /**
     * Chooses whether the type name is looked up as a link type or an object type.
     */
    private PortalVITypeFlag portalVITypeFlag = null;

    //<editor-fold desc="带有参数的构造函数">

    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel              拥有这个组件的BaseComptPanel引用
     * @param ownedUIComptDesignDialog
     * @param txt
     * @param clearTxts
     * @param txtBtmLinkType               对象类型或关系类型名称所在的文本框
     * @param portalVIType
     * @param portalVITypeFlag
     */
    public PortalVIEditActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField txt, List<VCIJTextField> clearTxts, VCIJTextField txtBtmLinkType, PortalVIType portalVIType, PortalVITypeFlag portalVITypeFlag) {
        super(ownedComptPanel, ownedUIComptDesignDialog, txt, clearTxts);
        this.txtBtmLinkType = txtBtmLinkType;
        this.portalVIType = portalVIType;
        this.portalVITypeFlag = portalVITypeFlag;
    }
    //</editor-fold>

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // The base constructor allows a null field but this line requires one; text like " A1 " is
        // trimmed to "A1" before the lookup.
        String viName = this.getTxt().getText().trim();
        // An empty view name, a missing type field or an empty type name ends the press quietly
        // with no message.
        if ("".equals(viName)) {
            return;
        }
        if (txtBtmLinkType == null) {
            return;
        }
        String type = txtBtmLinkType.getText().trim();
        if ("".equals(type)) {
            return;
        }

        //带着name,type去找PortalVI
        try {
            // Both trimmed names are passed to the service; the returned view's typeFlag later
            // decides the flag passed to the designer.
            PortalVI vi = Tool.getService().getPortalVIByTypeNameAndVIName(type, viName);
            Object treeNode = null;
            // When the flag is neither LinkType nor BtmType the tree node stays null and is passed
            // on as null.
            if (portalVITypeFlag == PortalVITypeFlag.LinkType) {
                treeNode = new LinkTypeWrapper(LinkTypeStart.getService().getLinkType(type));
            } else if (portalVITypeFlag == PortalVITypeFlag.BtmType) {
                treeNode = new BtmItemWrapper(BtmClient.getService().getBtmItemByName(type));
            }
            // 按视图类型打开表单设计或表格设计对话框
            if (portalVIType == PortalVIType.Form) {
                // The designer receives the view's own typeFlag converted with getByIntVal, not
                // the flag stored on this listener; view types other than Form and Table open
                // nothing.
                DragTreemain dt = new DragTreemain(treeNode, portalVIType, vi, true, null,
                        PortalVITypeFlag.getByIntVal(vi.typeFlag), true);
                dt.setVisible(true);
            } else if (portalVIType == PortalVIType.Table) {
                TableDialog dialog = new TableDialog(vi, treeNode, portalVIType, true, null,
                        PortalVITypeFlag.getByIntVal(vi.typeFlag), true);
                dialog.setVisible(true);
            }
        } catch (VCIError ex) {
            // On a lookup error no designer opens and the user is told.
            ex.printStackTrace();
            // The error text is appended to a fixed "failed to read view" prefix and shown on the
            // client frame.
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "读取视图失败：" + ex.getMessage());
        }

    }

    @Override
    protected BasePopupDialog getBtnActionShowPopupDialog() {
        // Returning null makes btn_actionPerformed stop, so the designer opened above is the only
        // window this press shows.
        return null;
    }

    @Override
    protected Runnable getBtnActionShowPopupDialogCallback(PortalVIPopupDialog popupDialog) {
        // Never consulted, since no dialog is ever created.
        return null;
    }

    //<editor-fold desc="getter/setter">

    public VCIJTextField getTxtBtmLinkType() {
        return txtBtmLinkType;
    }

    public void setTxtBtmLinkType(VCIJTextField txtBtmLinkType) {
        this.txtBtmLinkType = txtBtmLinkType;
    }

    public PortalVIType getPortalVIType() {
        return portalVIType;
    }

    public void setPortalVIType(PortalVIType portalVIType) {
        this.portalVIType = portalVIType;
    }

    public PortalVITypeFlag getPortalVITypeFlag() {
        return portalVITypeFlag;
    }

    public void setPortalVITypeFlag(PortalVITypeFlag portalVITypeFlag) {
        this.portalVITypeFlag = portalVITypeFlag;
    }
    //</editor-fold>
}
