/*
 * Shows an undecorated popup listing query templates and records the name of the one the user
 * picks. buildDialog lays out the template table panel with OK and Cancel buttons, and loadData
 * refreshes that table, which reads the search and type fields passed in. A pick comes from a
 * click on a table cell or from the OK button, and sets selectedQTName. Each way out goes through
 * close, which stores the dialog result, runs the inherited callback and then hides the window, so
 * callers read getSelectedQTName from that callback or after hiding.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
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

import plm.corba.qt.QTWrapper;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.UIServiceLocaleDisplay;

public class QTPopupDialog extends BasePopupDialog {
    private static final long serialVersionUID = -7290990397315653210L;
    /**
     * Type field handed in by the owner; the table panel reads its text to limit the listed
     * templates to that type.
     */
    private VCIJTextField btmLinKTypeTxt = null;
    private QTPopupTablePanel queryTemplateTablePanel = null;
    /**
     * OK always passes true, so the handler takes the checked-rows path.
     */
    private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png", new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            btnOk_actionPerformed(e, true);
        }
    });
    private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png", new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            btnCancel_actionPerformed(e);
        }
    });
    /**
     * The search field goes to the base class, where the table panel later reads it through
     * getSearchInputTxt.
     */
    public QTPopupDialog(UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField searchInputTxt, VCIJTextField btmLinkTypeTxt) {
        super(ownedUIComptDesignDialog, searchInputTxt);
        btmLinKTypeTxt = btmLinkTypeTxt;
    }

    /**
     * Creates the components before marking the build completed; loadData uses the table panel
     * made here, so buildDialog must run first.
     */
    @Override
    public void buildDialog() {
        init();
        super.setBuildCompleted(true);
    }

    private void init() {
        initUI();
    }

    private void initUI() {
        // With the window frame removed, the black line border on pal is the popup's only visible
        // edge.
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);// 去除边框
        setLayout(new BorderLayout());
        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        pal.setBorder(new LineBorder(Color.black));
        queryTemplateTablePanel = new QTPopupTablePanel(this);
        queryTemplateTablePanel.buildTablePanel();
        // One click on a data row picks it at once. A row below 0 means the click hit no row, and
        // column 0 is skipped, so only clicks in later columns select and close.
        queryTemplateTablePanel.getTablePanel().getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = queryTemplateTablePanel.getTablePanel().getTable().rowAtPoint(e.getPoint());
                int column = queryTemplateTablePanel.getTablePanel().getTable().columnAtPoint(e.getPoint());
                if (row < 0) {
                    return;
                } else if (column <= 0) {
                    return;
                }
                setQTNameTableRowIndex(row);
            }
        });
        pal.add(queryTemplateTablePanel, BorderLayout.CENTER);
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
     * fromBtnOk true uses the table's selected row objects; false uses the table's current row
     * index instead.
     */
    private void btnOk_actionPerformed(ActionEvent e, boolean fromBtnOk) {
        // No checked rows and no highlighted row prompts the user. Two or more checked rows is
        // refused. No checked rows but a highlighted row falls back to that row. Exactly one
        // checked row is taken directly. For example, checking rows 2 and 5 shows the one-item
        // message, and the dialog stays open.
        if (fromBtnOk) {
            QTWrapper[] sels = queryTemplateTablePanel.getTablePanel().getSelectedRowObjectsList().toArray(new QTWrapper[0]);
            if (sels.length == 0 && isSelected() == false) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            } else if (sels.length >= 2) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
                return;
            } else if (sels.length == 0) {
                setQTNameTableRowIndex(queryTemplateTablePanel.getTablePanel().getTable().getSelectedRow());
                return;
            }
            setSelectedQTName(sels[0]);
            close(VCIJDialog.DialogResult.OK);
        } else {
            int row = queryTemplateTablePanel.getTablePanel().getTable().getSelectedRow();
            setQTNameTableRowIndex(row);
        }
    }

    private void setQTNameTableRowIndex(int rowIndex) {
        // Ignores indexes outside the loaded page, such as -1 from getSelectedRow when nothing is
        // highlighted, so the dialog stays open.
        if (rowIndex < 0 || rowIndex >= queryTemplateTablePanel.getTablePanel().getTableModel().getList().size()) {
            return;
        }
        QTWrapper wrapper = queryTemplateTablePanel.getTablePanel().getSpecialObjectByRowIndex(rowIndex);
        this.setSelectedQTName(wrapper);
        this.close(VCIJDialog.DialogResult.OK);
    }

    private void setSelectedQTName(QTWrapper qt) {
        // Only the name is kept; the chosen wrapper's type is not stored.
        this.selectedQTName = qt.qtName;
    }

    /**
     * Cancel does not reset this, so it stays empty until a pick, or keeps the last pick.
     */
    private String selectedQTName = "";

    public String getSelectedQTName() {
        return selectedQTName;
    }

    private boolean isSelected() {
        if (queryTemplateTablePanel.getTablePanel().getTable().getSelectedRow() >= 0) {
            return true;
        }
        return false;
    }

    private void btnCancel_actionPerformed(ActionEvent e) {
        close(VCIJDialog.DialogResult.CANCEL);
    }

    private void close(VCIJDialog.DialogResult dialogRes) {
        // The result is set before the callback runs, so the callback sees it. The dialog is only
        // hidden, not disposed.
        setDialogResult(dialogRes);
        if (super.getDialogCallback() != null) {
            super.getDialogCallback().run();// 调用成功后执行方法
        }
        this.setVisible(false);
    }

    public QTPopupTablePanel getQueryTemplateTablePanel() {
        return queryTemplateTablePanel;
    }

    public void setQueryTemplateTablePanel(QTPopupTablePanel queryTemplateTablePanel) {
        this.queryTemplateTablePanel = queryTemplateTablePanel;
    }

    /**
     * Refetches the current page using the current contents of the text fields.
     */
    @Override
    public void loadData() {
        queryTemplateTablePanel.getTablePanel().refreshTableData();
    }

    public VCIJTextField getBtmLinKTypeTxt() {
        return btmLinKTypeTxt;
    }
}
