/*
 * Shows an undecorated popup that lists LinkType entries in a LinkTypePopupTablePanel and records
 * the name the user picks, following the same flow as BtmTypePopupDialog. buildDialog must run
 * before loadData, since loadData refreshes the table panel created there. A row click, or OK with
 * one chosen row, stores the name in selectedLinkTypeName. close then sets the result, runs the
 * dialog callback and hides the window. The third text field from the constructor is kept for
 * callers through getBtmLinKTypeTxt.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

import plm.corba.linkTypeManager.LinkType;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.UIServiceLocaleDisplay;

public class LinkTypePopupDialog extends BasePopupDialog {
    
    private static final long serialVersionUID = -8179948797311106093L;

    private VCIJTextField btmLinKTypeTxt = null;
    private LinkTypePopupTablePanel linkTypeTablePanel = null;
    
    /**
     * OK passes true, so the choice goes through the checks in btnOk_actionPerformed.
     */
    private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnOk_actionPerformed(e, true);
        }
    });

    private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消",
            "cancel.png", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancel_actionPerformed(e);
                }
            });
    
    public LinkTypePopupDialog(UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField searchInputTxt, VCIJTextField btmLinkTypeTxt) {
        super(ownedUIComptDesignDialog, searchInputTxt);
        btmLinKTypeTxt = btmLinkTypeTxt;
    }
    
    @Override
    public void buildDialog() {
        init();

        super.setBuildCompleted(true);
    }

    private void init() {
        initUI();
    }

    private void initUI() {
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);

        setLayout(new BorderLayout());

        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        pal.setBorder(new LineBorder(Color.black));

        // The table panel receives this dialog, which gives it the search field and filter flag
        // from the base class through their public getters.
        linkTypeTablePanel = new LinkTypePopupTablePanel(this);
        linkTypeTablePanel.buildTablePanel();

        linkTypeTablePanel.getTablePanel().getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = linkTypeTablePanel.getTablePanel().getTable().rowAtPoint(e.getPoint());
                int column = linkTypeTablePanel.getTablePanel().getTable().columnAtPoint(e.getPoint());
                // Column 0 and clicks below the last row, where rowAtPoint gives -1, are ignored.
                // Any other cell picks its row and closes the dialog at once.
                if (row >= 0 && column > 0) {
                    setLinkTypeNameTableRowIndex(row);
                }
            }
        });

        pal.add(linkTypeTablePanel, BorderLayout.CENTER);
        pal.add(getSouthButtonPanel(), BorderLayout.SOUTH);

        add(pal, BorderLayout.CENTER);
    }


    private VCIJPanel getSouthButtonPanel() {
        VCIJPanel pal = new VCIJPanel();
        pal.add(btnOk);
        pal.add(btnCancel);

        return pal;
    }

    /**
     * With fromBtnOk true, the cases are these. Nothing selected anywhere shows a choose-data
     * message. Two or more selected objects show a choose-one message. None but a highlighted
     * table row picks that row. Exactly one picks it and closes with OK. For example, selecting
     * one LinkType named L leaves selectedLinkTypeName as L.
     */
    private void btnOk_actionPerformed(ActionEvent e, boolean fromBtnOk) {
        if(fromBtnOk){
            LinkType[] sels = linkTypeTablePanel.getTablePanel().getSelectedRowObjectsList()
                    .toArray(new LinkType[0]);
            if (sels.length == 0 && !isSelected()) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
            if (sels.length >= 2) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
                return;
            }
            // 仅有表格选中行时，按选中行取值
            if (sels.length == 0) {
                setLinkTypeNameTableRowIndex(linkTypeTablePanel.getTablePanel().getTable().getSelectedRow());
                return;
            }
            
            setSelectedLinkTypeName(sels[0]);
            close(DialogResult.OK);
        }else{
           int row = linkTypeTablePanel.getTablePanel().getTable().getSelectedRow();
           setLinkTypeNameTableRowIndex(row); 
        }
    }
    
    /**
     * Guards against -1 and against indexes beyond the model list. In that case nothing changes
     * and the dialog stays open.
     */
    private void setLinkTypeNameTableRowIndex(int rowIndex){
        if (rowIndex >= 0
                && rowIndex < linkTypeTablePanel.getTablePanel().getTableModel().getList()
                        .size()) {
            LinkType lt =  linkTypeTablePanel.getTablePanel().getSpecialObjectByRowIndex(rowIndex);
            setSelectedLinkTypeName(lt); 
            close(DialogResult.OK);
        }
    }
    
    private void setSelectedLinkTypeName(LinkType lt) {
        selectedLinkTypeName = lt.name;
    }
    
    /**
     * Empty until the first pick and never reset, so after a cancel the earlier name is still
     * readable.
     */
    private String selectedLinkTypeName = "";
    public String getSelectedLinkTypeName() {
        return selectedLinkTypeName;
    }

    private boolean isSelected() {
        int row = linkTypeTablePanel.getTablePanel().getTable().getSelectedRow();
        if (row >= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    private void btnCancel_actionPerformed(ActionEvent e) {
        close(DialogResult.CANCEL);
    }
    
    /**
     * Sets the result before the callback, so the callback sees OK or CANCEL along with the chosen
     * name. Hiding comes last and does not dispose the dialog.
     */
    private void close(DialogResult dialogRes) {
        setDialogResult(dialogRes);
        if (getDialogCallback() != null) {
            getDialogCallback().run();
        }
        setVisible(false);
    }


    public LinkTypePopupTablePanel getLinkTypeTablePanel() {
        return linkTypeTablePanel;
    }


    @Override
    public void loadData() {
        linkTypeTablePanel.getTablePanel().refreshTableData();
    }

    public VCIJTextField getBtmLinKTypeTxt() {
        return btmLinKTypeTxt;
    }
    
}
