/*
 * Shows the page layout definitions linked to one business item in a searchable, paged table, and
 * lets the user add, edit, delete, clone, export, import and grant them. The table's data provider
 * asks the service for a page using the item's name and both search texts. It then filters that
 * page on the client and sorts it by code. Selecting a row rebuilds the right-hand tabs, with one
 * RegionDataPanel for each region whose show flag is 1. Each action that changes data reloads
 * through refreshUI, which also empties the region panels. buildUI must run before any refresh,
 * since the table panel is created there, and the item must be set before any query returns rows.
 */
package plm.portal.UI.v3;

import com.vci.base.common.process.QANProcessBar;
import com.vci.base.common.process.QANProcessBarFrame;
import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJSplitPane;
import com.vci.base.ui.swing.components.VCIJTabbedPane;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;
import com.vci.mw.client.ClientContextVariable;
import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.IntHolder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.UI.CloneDialog;
import plm.portal.UI.ExpDialog;
import plm.portal.UI.ImportExcel;
import plm.portal.UI.UIContextDialog;
import plm.portal.UI.dialog.VCIGrandUIDialog;
import plm.portal.utility.Tool;
import plm.portal.utility.UIServiceLocaleDisplay;

/**
 * 布局管理类
 */
public class ContextDataPanel extends VCIJPanel {

    private static final long serialVersionUID = 3650977100724911396L;
    /**
     * Business item whose name keys every layout query; while it is null, getDatas returns an
     * empty array without calling the service.
     */
    private BtmItem btmItem = null;
    /**
     * Read only by the grant action, which passes its getFuncObj() to the grant dialog, so it must
     * be set before granting.
     */
    private VCIBasePanel ownedModulePanel = null;

    public void refreshUI() {
        // A full reset: both search fields are emptied, then the list reloads from page 1.
        clearAndRefresh(true);
    }

    /**
     * With false the current search texts survive, which is how the refresh button reloads the
     * same query. In both cases the selection, the rows and the region panels are cleared before
     * page 1 is fetched again.
     */
    protected void clearAndRefresh(boolean clearSearchText) {
        if (clearSearchText) {
            clearSearchText();
        }
        clearTableTable();
        clearRegionTable();
        tablePanel.setPageIndex(1);
        tablePanel.refreshTableData();
    }

    protected void clearSearchText() {
        this.txtName.setText("");
        this.txtCode.setText("");
    }

    protected void clearTableTable() {
        // Clearing the selection before the rows means the selection listener sees row -1 and
        // returns without rebuilding the tabs.
        this.tablePanel.getTable().getSelectionModel().clearSelection();
        this.tablePanel.getTableModel().clear();
        this.tablePanel.getTableModel().fireTableDataChanged();
    }

    /**
     * Empties each region panel and drops its layout. The tabs stay as the last selection arranged
     * them until a new row is chosen.
     */
    protected void clearRegionTable() {
        this.navRegionPanel.clearUI();
        this.ctlRegionPanel.clearUI();
        this.optRegionPanel.clearUI();
        this.navRegionPanel.setPageLayoutDefination(null);
        this.ctlRegionPanel.setPageLayoutDefination(null);
        this.optRegionPanel.setPageLayoutDefination(null);
    }

    /**
     * 构造ContextTablePanel
     */
    public void buildUI() {
        // This must run once before refreshUI or any search, because the table panel and its data
        // provider are only created inside init.
        init();
    }

    private VCIJSplitPane jspLeftToRight = null;//左右分割面板

    /**
     * Right-hand tab pane; context_valueChange removes and re-adds its tabs on every settled
     * selection.
     */
    private VCIJTabbedPane tab = new VCIJTabbedPane();
    /**
     * One panel per region; getEastTabPanel fixes their area types as 1, 2 and 3 in this order,
     * and later refreshes change only their item and layout.
     */
    private RegionDataPanel navRegionPanel = new RegionDataPanel();
    private RegionDataPanel ctlRegionPanel = new RegionDataPanel();
    private RegionDataPanel optRegionPanel = new RegionDataPanel();

    private void init() {
        setLayout(new BorderLayout());

        jspLeftToRight = new VCIJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        jspLeftToRight.setDividerSize(6);
        jspLeftToRight.setContinuousLayout(true);
        jspLeftToRight.setOneTouchExpandable(true);
        // The divider starts 600 pixels from the left, between the search and table side and the
        // region tabs.
        jspLeftToRight.setDividerLocation(600);
        jspLeftToRight.setLeftComponent(getWestPanel());
        jspLeftToRight.setRightComponent(getEastTabPanel());
        add(jspLeftToRight, BorderLayout.CENTER);
    }

    private VCIJPanel getWestPanel() {
        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        pal.add(getNorthPanel(), BorderLayout.NORTH);
        pal.add(getContextTablePanel(), BorderLayout.CENTER);
        return pal;
    }

    /**
     * 获得东边的导航区、控制区、操作区面板
     */
    private VCIJTabbedPane getEastTabPanel() {
        // Each panel gets no layout and its area type before buildUI, so it is built empty for its
        // region.
        this.navRegionPanel.setPageLayoutDefination(null);
        this.navRegionPanel.setAreaType(1);
        this.navRegionPanel.buildUI();
        this.ctlRegionPanel.setPageLayoutDefination(null);
        this.ctlRegionPanel.setAreaType(2);
        this.ctlRegionPanel.buildUI();
        this.optRegionPanel.setPageLayoutDefination(null);
        this.optRegionPanel.setAreaType(3);
        this.optRegionPanel.buildUI();

        // At first all three regions show. The first selection replaces these tabs with only the
        // regions its flags enable.
        this.tab.add("导航区", this.navRegionPanel);
        this.tab.add("控制区", this.ctlRegionPanel);
        this.tab.add("操作区", this.optRegionPanel);

        return this.tab;
    }

    /**
     * 新建事件
     */
    private VCIJButton btnAdd = VCISwingUtil.createVCIJButton("add", "添加", "添加", "add.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            add_actionPerformed(e);
        }
    });

    /**
     * 修改事件
     */
    private VCIJButton btnEdit = VCISwingUtil.createVCIJButton("edit", "修改", "修改", "edit.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            edit_actionPerformed(e);
        }
    });

    /**
     * 删除事件
     */
    private VCIJButton btnDelete = VCISwingUtil.createVCIJButton("del", "删除", "删除", "delete.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            delete_actionPerformed(e);
        }
    });

    private boolean isSelected() {
        // JTable reports -1 when no row is selected, so any index of 0 or more counts as a
        // selection.
        if (this.tablePanel.getTable().getSelectedRow() >= 0) {
            return true;
        }
        return false;
    }

    private void add_actionPerformed(ActionEvent e) {
        try {
            // false with a null layout opens the dialog as an add form; edit passes true with the
            // one selected layout.
            UIContextDialog dialog = new UIContextDialog(getBtmItem(), false, null);

            // Only an OK result reloads the list and disposes the dialog.
            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                refreshUI();
                dialog.dispose();
            }
        } catch (Throwable ex) {
            // Any Throwable is printed and shown together with the clicked button's text from
            // getSourceButtonText and the exception text.
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void edit_actionPerformed(ActionEvent e) {
        try {
            // The selected objects are read first; both a selected row index and a non-empty list
            // are needed to continue.
            PLPageLayoutDefination[] pageDefs = this.tablePanel.getSelectedRowObjectsList().toArray(new PLPageLayoutDefination[]{});
            if (!isSelected() || pageDefs.length == 0) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            } else if (pageDefs.length >= 2) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
                return;
            }
            UIContextDialog dialog = new UIContextDialog(getBtmItem(), true, pageDefs[0]);
            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                refreshUI();
                dialog.dispose();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void delete_actionPerformed(ActionEvent e) {
        try {
            // Delete accepts any number of selected layouts, all removed in one call.
            PLPageLayoutDefination pageLayouts[] = getMultiSelectedPLDs().toArray(new PLPageLayoutDefination[]{});
            if (!isSelected() || pageLayouts.length == 0) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }

            int optRes = VCIJOptionPane.showConfirm(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.confirmDelete"));
            // Only OK continues to the delete. Any other answer cancels.
            if (optRes != JOptionPane.OK_OPTION) return;

            // Collects plOId of each selected layout in list order; for example, two selected rows
            // give a two-element oid array.
            String oids[] = new String[pageLayouts.length];
            for (int i = 0; i < oids.length; i++) {
                oids[i] = pageLayouts[i].plOId;
            }
            // If this call throws, the catch reports it and refreshUI is skipped, so the table
            // keeps showing the rows it had.
            Tool.getService().deletePLPageLayoutDefinationByOidsForCascade(oids);
            refreshUI();
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void clone_actionPerformed(ActionEvent e) {
        try {
            PLPageLayoutDefination contexts[] = getMultiSelectedPLDs().toArray(new PLPageLayoutDefination[]{});
            if (!isSelected() || contexts.length == 0) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            } else if (contexts.length >= 2) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
                return;
            }
            // The clone dialog gets no owner and the single selected layout. The list reloads once
            // setVisible returns, whatever the user chose.
            CloneDialog dialog = new CloneDialog(null, contexts[0]);
            dialog.setVisible(true);
            refreshUI();
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void export_actionPerformed(ActionEvent e) {
        try {
            PLPageLayoutDefination contexts[] = getMultiSelectedPLDs().toArray(new PLPageLayoutDefination[]{});
            if (!isSelected() || contexts.length == 0) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
            // Export hands every selected layout to the dialog and does not reload the table.
            ExpDialog dialog = new ExpDialog(getBtmItem(), contexts);
            dialog.setVisible(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void import_actionPerformed(ActionEvent e) {
        try {
            // Import needs no selection.
            ImportExcel imp = new ImportExcel(getBtmItem());
            // The list reloads and the success message shows only when impExcel returns true.
            if (imp.impExcel()) {
                refreshUI();
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "导入成功!");
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", new String[]{getSourceButtonText(e), ex.toString()}));
        }
    }

    private void grant_actionPerformed(ActionEvent e) {
        // Final so the Runnable below can pass it to the grant dialog.
        final PLPageLayoutDefination contexts[] = getMultiSelectedPLDs().toArray(new PLPageLayoutDefination[]{});
        if (!isSelected() || contexts.length == 0) {
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
            return;
        }

        // Shared with the worker thread, which writes status text to it and cancels the progress
        // bar.
        final QANProcessBarFrame frame = new QANProcessBarFrame();
        // The grant dialog is built inside a Runnable run by QANProcessBar, with
        // LogonApplication.frame as parent. The finally block cancels the bar even when building
        // the dialog throws.
        QANProcessBar bar = new QANProcessBar(new Thread(new Runnable() {
            public void run() {
                try {
                    frame.setContent("正在构建UI授权界面，请稍等...");
                    // Needs getOwnedModulePanel() to be non-null, because its function object is
                    // read. The selected array is passed as both of the last two arguments.
                    VCIGrandUIDialog dialog = new VCIGrandUIDialog(getBtmItem(), getOwnedModulePanel().getFuncObj(), contexts, contexts);
                    frame.setContent("");
                    frame.setProcessBarCancel(true);
                    dialog.setLocationAndSize();
                } finally {
                    frame.setProcessBarCancel(true);
                }
            }
        }), LogonApplication.frame, frame, "", false);
        String title = "UI授权";
        frame.setTitle(title);
        bar.setTitle(title);
        bar.setVisible(true);

    }

    private String getSourceButtonText(ActionEvent e) {
        // Default label used when the event source is not a VCIJButton, so the error message still
        // names an operation.
        String res = "此操作";
        if (e.getSource() instanceof VCIJButton) {
            res = ((VCIJButton) e.getSource()).getText();
        }
        return res;
    }

    /**
     * 刷新事件
     */
    private VCIJButton btnRefresh = VCISwingUtil.createVCIJButton("refresh", "刷新", "刷新", "sync.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Reloads page 1 but keeps the search texts, unlike refreshUI.
            clearAndRefresh(false);
        }
    });

    /**
     * Clone事件
     */
    private VCIJButton btnClone = VCISwingUtil.createVCIJButton("clone", "克隆", "克隆", "copy.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            clone_actionPerformed(e);
        }
    });

    /**
     * 导出事件
     */
    private VCIJButton btnExport = VCISwingUtil.createVCIJButton("export", "导出", "导出", "export.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            export_actionPerformed(e);
        }
    });

    /**
     * 导入事件
     */
    private VCIJButton btnImport = VCISwingUtil.createVCIJButton("import", "导入", "导入", "import.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            import_actionPerformed(e);
        }
    });

    /**
     * 授权事件
     */
    private VCIJButton btnGrant = VCISwingUtil.createVCIJButton("grant", "授权", "授权", "group_key.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            grant_actionPerformed(e);
        }
    });

    /**
     * 获得西边上方的查询与按钮面板
     */
    private VCIJPanel getNorthPanel() {
        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        // The search row sits at the top, and the two button rows below it in a scroll pane.
        pal.add(new VCIJScrollPane(getWestNorthBtnPanel()), BorderLayout.SOUTH);
        pal.add(getWestNorthSearchPanel(), BorderLayout.NORTH);
        return pal;
    }

    private VCIJLabel lblName = new VCIJLabel("名称");
    /**
     * Both text fields are read, trimmed, on every getDatas call, so each load uses their current
     * content.
     */
    private VCIJTextField txtName = new VCIJTextField("");

    private VCIJLabel lblCode = new VCIJLabel("UI上下文");
    private VCIJTextField txtCode = new VCIJTextField("");

    private VCIJButton btnSearch = VCISwingUtil.createVCIJButton("search", "查询", "查询", "search.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Searching reloads from page 1.
            tablePanel.setPageIndex(1);
            tablePanel.refreshTableData();
        }
    });

    /**
     * 清空查询条件事件
     */
    private VCIJButton btnClear = VCISwingUtil.createVCIJButton("clear", "清空", "清空查询条件", "clear.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Empties both fields and reloads page 1, the same as refreshUI.
            refreshUI();
        }
    });

    private VCIJPanel getWestNorthSearchPanel() {
        VCIJPanel pal = new VCIJPanel(new GridBagLayout());

        // One row: the labels and buttons keep their size, while each text field has weight 1 and
        // shares the extra width.
        pal.add(this.lblName, getGBC(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1));
        pal.add(this.txtName, getGBC(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1));
        pal.add(this.lblCode, getGBC(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1));
        pal.add(this.txtCode, getGBC(3, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1));

        pal.add(this.btnSearch, getGBC(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1));
        pal.add(this.btnClear, getGBC(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1));

        return pal;
    }

    /**
     * 获得西北左边的按钮面板
     */
    private VCIJPanel getWestNorthBtnPanel() {
        // Row 0 holds add, edit, delete and refresh; row 1 holds clone, export, import and grant.
        VCIJPanel pal1 = new VCIJPanel();
        pal1.add(this.btnAdd);
        pal1.add(this.btnEdit);
        pal1.add(this.btnDelete);
        pal1.add(this.btnRefresh);

        VCIJPanel pal2 = new VCIJPanel();
        pal2.add(this.btnClone);
        pal2.add(this.btnExport);
        pal2.add(this.btnImport);
        pal2.add(this.btnGrant);

        VCIJPanel panel = new VCIJPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.CENTER;
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 1.0;
        g.weighty = 1.0;
        g.fill = GridBagConstraints.NONE;
        panel.add(pal1, g);
        g.gridy = 1;
        panel.add(pal2, g);
        // Width 0 leaves the width to the parent layout, and the height is fixed at 55 pixels for
        // the two button rows.
        panel.setPreferredSize(new Dimension(0, 55));

        return panel;
    }

    private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                                      int anchor, int fill, int padxy) {
        // padxy is used for all four insets and for both internal paddings. With padxy 1, each
        // side gets a 1-pixel inset, plus 1 pixel of ipadx and 1 of ipady.
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy, padxy), padxy, padxy);
    }

    /**
     * Orders layouts by plCode with String.compareTo, so case counts. For example, "B" sorts
     * before "a" because uppercase letters come first.
     */
    private Comparator<PLPageLayoutDefination> pageLayoutComparator = new Comparator<PLPageLayoutDefination>() {
        @Override
        public int compare(PLPageLayoutDefination o1, PLPageLayoutDefination o2) {
            return o1.plCode.compareTo(o2.plCode);
        }
    };
    /**
     * Created in getContextTablePanel; null until buildUI has run.
     */
    private VCIJTablePanel<PLPageLayoutDefination> tablePanel = null;

    private VCIJTableDataProvider<PLPageLayoutDefination> dataProvider = null;

    /**
     * 构造Context表格面板
     */
    private VCIJTablePanel<PLPageLayoutDefination> getContextTablePanel() {
        dataProvider = new AbstractVCIJTableDataProvider<PLPageLayoutDefination>() {
            public String[] getSpecialColumns() {
                // This order must match the order of the setPropertyValue calls in getNewRowNode,
                // which walks these names by index.
                return new String[]{"名称", "UI上下文", "导航区", "控制区", "操作区"};
            }

            public int getTotal() {
                // Returns the total that getDatas stored from the service's holder.
                return super.total;
            }

            @Override
            public VCIJTableNode<PLPageLayoutDefination> getNewRowNode(PLPageLayoutDefination dataObj) {
                VCIJTableNode<PLPageLayoutDefination> nodeOjb = new VCIJTableNode<PLPageLayoutDefination>(dataObj);
                int i = 0;
                String[] columns = getSpecialColumns();
                nodeOjb.setPropertyValue(columns[i++], dataObj.plName);
                nodeOjb.setPropertyValue(columns[i++], dataObj.plCode);
                // Each flag shows 显示 only when it equals 1. For example, plIsShowNavigator 0 puts
                // 不显示 in the 导航区 column.
                nodeOjb.setPropertyValue(columns[i++], dataObj.plIsShowNavigator == 1 ? "显示" : "不显示");
                nodeOjb.setPropertyValue(columns[i++], dataObj.plIsShowForm == 1 ? "显示" : "不显示");
                nodeOjb.setPropertyValue(columns[i++], dataObj.plIsShowTab == 1 ? "显示" : "不显示");
                return nodeOjb;
            }

            @Override
            public PLPageLayoutDefination[] getDatas(int pageIndex, int pageSize) {
                // Starts as an empty array, so a missing item or a failed query still returns
                // something that can be sorted.
                PLPageLayoutDefination res[] = new PLPageLayoutDefination[]{};
                if (getBtmItem() == null) return res;
                IntHolder total = new IntHolder(0);
                try {
                    // The service gets the item name, both trimmed search texts, the page and the
                    // total holder. The page it returns is then filtered again by
                    // getSearchFilterData.
                    res = Tool.getService().getPLPageLayoutDefinationsByRelatedTypeAndQueryInfo(getBtmItem().name, txtName.getText().trim(), txtCode.getText().trim(), pageIndex, pageSize, total);
                    res = getSearchFilterData(res);
                } catch (VCIError e) {
                    e.printStackTrace();
                    // On a VCIError, res stays the empty array and the user sees the message with
                    // the error text.
                    VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "查询UI上下文失败：" + e.getMessage());
                }
                // The total comes from the service's holder, set before the client-side filter
                // shortens the page.
                super.total = total.value;
                // Sorting by plCode is applied only within the current page.
                Arrays.sort(res, pageLayoutComparator);
                return res;
            }

        };

        this.tablePanel = new VCIJTablePanel<PLPageLayoutDefination>(dataProvider);
        this.tablePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.tablePanel.setShowExport(false);
        // Columns default to 200 pixels. The loop below narrows to 60 each column whose header
        // contains 区, such as the three region flag columns.
        this.tablePanel.setColumnDefaultWidth(new Integer(200));
        String[] cols = dataProvider.getColumns();
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < cols.length; i++) {
            String col = cols[i];
            if (col.contains("区")) {
                map.put(i, 60);
            }
        }
        this.tablePanel.setColumnWidthMaps(map);
        this.tablePanel.buildTablePanel();
        // This first load runs at build time; if no item is set yet, getDatas returns an empty
        // page.
        this.tablePanel.refreshTableData();


        this.tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events flagged as still adjusting return here; the settled selection reaches the
                // region refresh below.
                if (e.getValueIsAdjusting()) return;
                context_valueChange();
                // The divider is set back to its own location, so the split pane lays out again
                // after the tabs change while keeping the user's position.
                int location = jspLeftToRight.getDividerLocation();
                jspLeftToRight.setDividerLocation(location);
            }
        });

        return this.tablePanel;
    }

    private boolean hasSearchText() {
        // Returns false only when both trimmed fields are empty, so spaces alone count as no
        // search.
        if (this.txtName.getText().trim().length() == 0 && this.txtCode.getText().trim().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Keeps a layout when either non-empty field matches. For example, with name "ab" and code
     * "x", a layout named "abc" with code "y" is kept, because the name part alone is enough.
     */
    private PLPageLayoutDefination[] getSearchFilterData(PLPageLayoutDefination[] plds) {
        if (!hasSearchText()) {
            return plds;
        }

        List<PLPageLayoutDefination> res = new ArrayList<PLPageLayoutDefination>();
        for (PLPageLayoutDefination pld : plds) {
            String name = this.txtName.getText().trim();
            String code = this.txtCode.getText().trim();
            if ((!"".equals(name) && pld.plName.contains(name)) || (!"".equals(code) && pld.plCode.contains(code))) {
                res.add(pld);
            }
        }
        return res.toArray(new PLPageLayoutDefination[]{});
    }

    private void context_valueChange() {
        // With several rows selected, getSelectedRow gives the first, so only that layout drives
        // the tabs.
        int row = this.tablePanel.getTable().getSelectedRow();
        // No selection leaves the tabs as they are; clearing the selection in clearTableTable ends
        // here.
        if (row < 0) return;
        PLPageLayoutDefination pld = this.tablePanel.getSpecialObjectByRowIndex(row);
        // All tabs are removed, then one is re-added for each flag equal to 1, in navigator, form
        // and tab order. A layout with all three flags at 0 leaves the pane empty.
        tab.removeAll();

        if (pld.plIsShowNavigator == 1)
            refreshRegion(pld, navRegionPanel, "导航区");

        if (pld.plIsShowForm == 1)
            refreshRegion(pld, ctlRegionPanel, "控制区");

        if (pld.plIsShowTab == 1)
            refreshRegion(pld, optRegionPanel, "操作区");

        // Refreshes the tab pane's look after its tabs were replaced.
        tab.updateUI();
    }

    /**
     * Returns the table's own selected-row list.
     */
    private List<PLPageLayoutDefination> getMultiSelectedPLDs() {
        return this.tablePanel.getSelectedRowObjectsList();
    }

    private void refreshRegion(PLPageLayoutDefination pld, RegionDataPanel regionPanel, String title) {
        // The item and layout are set before refreshUI, so the panel loads that layout's data for
        // this item.
        regionPanel.setBtmItem(getBtmItem());
        regionPanel.setPageLayoutDefination(pld);
        regionPanel.refreshUI();
        regionPanel.updateUI();
        // Puts back the same panel instance that removeAll took out, now titled for its region.
        tab.addTab(title, regionPanel);
    }

    public BtmItem getBtmItem() {
        return btmItem;
    }

    public void setBtmItem(BtmItem btmItem) {
        // Setting the item does not reload anything; the next refreshUI or search queries with the
        // new item's name.
        this.btmItem = btmItem;
    }

    public VCIBasePanel getOwnedModulePanel() {
        return ownedModulePanel;
    }

    public void setOwnedModulePanel(VCIBasePanel ownedModulePanel) {
        // Only stored here; grant reads it later through getOwnedModulePanel.
        this.ownedModulePanel = ownedModulePanel;
    }


}
