/*
 * Lists the tab pages of one page layout and one area in a table, and lets the user add, edit,
 * delete, refresh, copy and paste them through service calls. A caller sets the page layout
 * definition and area type and then calls buildUI, which builds the table and its data provider.
 * The provider reads those two fields on each load, fetches the tab pages from the service and
 * sorts them by sequence. Refresh, delete and paste, and add or edit when their dialog closes with
 * OK, end in refreshUI, which reloads the table and then calls every registered refresh listener.
 * Copy puts the selected tab page oids on the system clipboard through UICopyClipboardUtil, and
 * paste reads them back to copy those pages into the current layout and area.
 */
package plm.portal.UI.v3;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;
import com.vci.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.UI.TabDialog;
import plm.portal.utility.Tool;
import plm.portal.utility.UIServiceLocaleDisplay;

/**
 * Tab页签信息主面板
 */
public class TabPagePanel extends VCIJPanel {
    
	private static final long serialVersionUID = -5793508549754292664L;

    private BtmItem btmItem = null;
    
    /**
     * Page layout whose tab pages are listed; while it is null the table loads no rows and add
     * refuses to open its dialog.
     */
    private PLPageLayoutDefination pageLayoutDefination = null;
    
    // 标记属于页面的哪一个区域（-1 未初始化）
    private int areaType = -1;
    
    /**
     * Public entry point for an outside reload; listeners then receive a null event, so they must
     * not rely on an event source.
     */
    public void refreshUI() {
        refreshUI(null);
    }
    
    /**
     * Clears the model and fires the change before reloading, so rows from a previous layout are
     * not left behind if the reload fails; listeners are notified even when the table has not been
     * built yet.
     */
    private void refreshUI(ActionEvent e) {
        if (tablePanel != null) {
            tablePanel.getTableModel().clear();
            tablePanel.getTableModel().fireTableDataChanged();
            tablePanel.refreshTableData();
        }
        
        notifyTablePanelDataChange(e);
    }
    
    /**
     * Call this only after setPageLayoutDefination and setAreaType, because the table is refreshed
     * as soon as it is built and the provider reads both fields.
     */
    public void buildUI() {
        init();
    }

    /**
     * Each call builds a new table panel and data provider and adds it to the center.
     */
    private void init() {
        setLayout(new BorderLayout());
        add(getCenterTablePanel(), BorderLayout.CENTER);
    }
    
    /**
     * Orders tab pages by ascending plSeq; for example, sequences 3, 1, 2 display as 1, 2, 3.
     * Comparing boxed Integers avoids the overflow that subtracting two ints could cause.
     */
    private Comparator<PLTabPage> tabPageComparator = new Comparator<PLTabPage>() {
        
        @Override
        public int compare(PLTabPage o1, PLTabPage o2) {
            return new Integer(o1.plSeq).compareTo(new Integer(o2.plSeq));
        }
    };
    
    private VCIJTableDataProvider<PLTabPage> dataProvider = null;

    private VCIJTablePanel<PLTabPage> tablePanel = null;

    private VCIJTablePanel<PLTabPage> getCenterTablePanel() {
        
        // On every load the provider asks the service for the complete list and ignores pageIndex
        // and pageSize; paging is switched off below.
        dataProvider = new AbstractVCIJTableDataProvider<PLTabPage>() {
            
            public String[] getSpecialColumns() {
                // Header labels double as property keys, so their order must match the
                // setPropertyValue calls in getNewRowNode.
                return new String[] { "序号", "编码", "名称", "是否启用", "显示表达式", "UI解析类", "扩展属性", "描述" };
            }

            // Returns the count stored by the most recent getDatas call.
            public int getTotal() {
                return super.total;
            }

            public VCIJTableNode<PLTabPage> getNewRowNode(PLTabPage dataObj) {
                VCIJTableNode<PLTabPage> dataNode = new VCIJTableNode<PLTabPage>(dataObj);
                // i walks the column array, so the eight values below must stay in header order.
                int i = 0;
                String[] columns = getSpecialColumns();
                dataNode.setPropertyValue(columns[i++], dataObj.plSeq);
                dataNode.setPropertyValue(columns[i++], dataObj.plCode);
                dataNode.setPropertyValue(columns[i++], dataObj.plName);
                // Only a plIsOpen of 1 shows as enabled; 0 or any other value shows as not
                // enabled.
                dataNode.setPropertyValue(columns[i++], 1 == dataObj.plIsOpen ? "启用" : "未启用");
                dataNode.setPropertyValue(columns[i++], dataObj.plOpenExpression);
                dataNode.setPropertyValue(columns[i++], dataObj.plUIParser);
                dataNode.setPropertyValue(columns[i++], dataObj.plExtAttr);
                dataNode.setPropertyValue(columns[i++], dataObj.plDesc);
                return dataNode;
            }

            public PLTabPage[] getDatas(int pageIndex, int pageSize) {
                
                PLTabPage[] res = new PLTabPage[0];
                
                PLPageLayoutDefination pld = getPageLayoutDefination();
                // With no layout chosen, this returns before total is assigned, so total keeps the
                // value from the previous load.
                if (null == pld) {
                    return res;
                }
                
                // On a service error the user is told and the empty array is kept, so the table
                // shows no rows and total becomes 0.
                try {
                    res = Tool.getService().getTabPagesByContextIdAndType(pld.plOId, getAreaType());
                } catch (VCIError e) {
                    e.printStackTrace();
                    VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "读取页签失败：" + e.getMessage());
                }
                // Set from the array actually returned, so total is 0 after a service error.
                super.total = res.length;
                
                // Sorts the service's array in place, which is the array handed to the table.
                Arrays.sort(res, tabPageComparator);
                
                return res;
            }
        };
        
        tablePanel = new VCIJTablePanel<PLTabPage>(dataProvider);
        tablePanel.setShowRowNumber(false);
        // Keys are column positions handed to the table panel; every column not listed here gets
        // the 150 default set below.
        HashMap<Integer, Integer> columnWidthMaps = new HashMap<Integer, Integer>();
        columnWidthMaps.put(2, 40);
        columnWidthMaps.put(4, 200);
        columnWidthMaps.put(5, 60);
        tablePanel.setColumnWidthMaps(columnWidthMaps);
        
        tablePanel.setShowExport(false);
        tablePanel.setShowPaging(false);
        tablePanel.setColumnDefaultWidth(new Integer(150));
        tablePanel.setCustomButtonFlowAlign(FlowLayout.CENTER);
        // The button fields are initialized when the panel is constructed, so they already exist
        // by the time buildUI reaches this line, even though they are declared further down.
        tablePanel.setCustomButtons(Arrays.asList(new VCIJButton[] {
                btnAdd,
                btnEdit,
                btnDelete,
                btnRefresh,
                btnCopy,
                btnPaste
        }));
        tablePanel.buildTablePanel();
        tablePanel.refreshTableData();
        
        return tablePanel;
    }
    
    private VCIJButton btnAdd = VCISwingUtil.createVCIJButton("add", "添加", "添加", "add.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            add_actionPerformed(e);
        }
    });

    private VCIJButton btnEdit = VCISwingUtil.createVCIJButton("edit", "修改", "修改", "edit.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            edit_actionPerformed(e);
        }
    });

    private VCIJButton btnDelete = VCISwingUtil.createVCIJButton("del", "删除", "删除", "delete.png", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            delete_actionPerformed(e);
        }
    });
    
    private VCIJButton btnRefresh = VCISwingUtil.createVCIJButton("refresh", "刷新", "刷新", "sync.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            refresh_actionPerformed(e);
        }
    });
    
    private VCIJButton btnCopy = VCISwingUtil.createVCIJButton("copy", "复制", "复制", "copy.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            copy_actionPerformed(e);
        }
    });

    private VCIJButton btnPaste = VCISwingUtil.createVCIJButton("paste", "粘贴", "粘贴", "paste.gif", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            paste_actionPerformed(e);
        }
    });
    
    /**
     * getSelectedRow returns -1 when nothing is selected, so any value of 0 or above means at
     * least one row is selected.
     */
    private boolean isSelected() {
        if (tablePanel.getTable().getSelectedRow() >= 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Opens TabDialog in add mode, with false and no existing page, for the current area. The
     * table reloads only when the dialog result is OK. Any failure, including one thrown by the
     * dialog, is caught and reported with the button's label.
     */
    private void add_actionPerformed(ActionEvent e) {
        
        try {
            
            if (null == getPageLayoutDefination()) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("请先选择UI上下文！"));
                return ;
            }
            
            TabDialog dialog = new TabDialog(getPageLayoutDefination(), false, null, getAreaType());

            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                refreshUI(e);
                dialog.dispose();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }
    
    /**
     * Edit needs exactly one selected row; zero rows and several rows both produce the same
     * choose-data message. The single selected page is then passed to TabDialog in edit mode.
     */
    private void edit_actionPerformed(ActionEvent e) {
        
        try {
            
            PLTabPage tabPages[] = tablePanel.getSelectedRowObjectsList().toArray(new PLTabPage[0]);

            if (!isSelected() || tabPages.length == 0) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return ;
            }
            
            if (tabPages.length >= 2) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return ;
            }

            TabDialog dialog = new TabDialog(getPageLayoutDefination(), true, tabPages[0], getAreaType());

            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK) {
                refreshUI(e);
                dialog.dispose();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }
    
    /**
     * After the user confirms, the oids of all selected tab pages go to
     * deletePLTabPageByOidsForCascade in a single call, followed by a reload. Answering anything
     * other than OK leaves the data untouched.
     */
    private void delete_actionPerformed(ActionEvent e) {
        
        try {
            
            PLTabPage tabPages[] = tablePanel.getSelectedRowObjectsList().toArray(new PLTabPage[0]);
            
            if (isSelected() && tabPages.length != 0) {
                int optRes = VCIJOptionPane.showConfirm(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.confirmDelete"));
                if (optRes != JOptionPane.OK_OPTION) {
                    return ;
                }
                
                String oids[] = new String[tabPages.length];
                for (int i = 0; i < oids.length; i++) {
                    oids[i] = tabPages[i].plOId;
                }
                
                Tool.getService().deletePLTabPageByOidsForCascade(oids);
                
                refreshUI(e);
            } else {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }
    
    private void refresh_actionPerformed(ActionEvent e) {
        refreshUI(e);
    }
    
    /**
     * Runs after the table reload, passing each listener the event that started the refresh.
     */
    private void notifyTablePanelDataChange(ActionEvent e) {
        
        TabPageRefreshActionListener als[] = customEventListenerList.getListeners(TabPageRefreshActionListener.class);

        if (als != null) {
            for (TabPageRefreshActionListener l : als) {
                l.actionPerformed(e);
            }
        }
    }
    
    /**
     * Puts the oids of all selected rows on the clipboard, each followed by the separator; for
     * example, oids a and b become "a", separator, "b", separator. The table is not reloaded.
     */
    private void copy_actionPerformed(ActionEvent e) {
        
        try {
            
            PLTabPage tabPages[] = tablePanel.getSelectedRowObjectsList().toArray(new PLTabPage[0]);
            
            if (isSelected() && tabPages.length != 0) {

                String[] tabPageOids = new String[tabPages.length];
                for (int i = 0; i < tabPageOids.length; i++) {
                    tabPageOids[i] = tabPages[i].plOId;
                }
                
                UICopyClipboardUtil.addStringContent(tabPageOids);
            } else {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }
    
    /**
     * Each clipboard id must resolve to a tab page with a non-empty plOId before anything is
     * copied. The first id that fails aborts the whole paste, so the service copy runs either for
     * all ids or for none.
     */
    private void paste_actionPerformed(ActionEvent e) {
        
        try {
            
            // 判断剪切板中的数据是否有效
            String tabPageOids[] = UICopyClipboardUtil.getStringContents();
            // Null means the clipboard held no text, or empty text.
            if (null == tabPageOids) {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("剪贴板中数据无效，无法执行粘贴！"));
                return ;
            }
            PLTabPage tp = null;
            for (String tabPageOid : tabPageOids) {
                tp = Tool.getService().getPLTabPageById(tabPageOid);
                if (null == tp || "".equals(tp.plOId)) {
                    VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("剪贴板中数据无效，无法执行粘贴！"));
                    return ;
                }
            }

            // Copies the pages into the layout and area this panel currently shows, not into their
            // source, then reloads.
            Tool.getService().copyTabPageToPageLayout(tabPageOids, getPageLayoutDefination(), getAreaType());
            
            refreshUI(e);
        } catch (Throwable ex) {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }
    
    /**
     * Names the failed action in error messages: the label of the button that fired the event, or
     * a default phrase when the source is not a VCIJButton.
     */
    private String getSourceButtonText(ActionEvent e) {
        
        String res = "此操作";
        if (e.getSource() instanceof VCIJButton) {
            res = ((VCIJButton)e.getSource()).getText();
        }
        return res;
    }

    public BtmItem getBtmItem() {
        return btmItem;
    }

    public void setBtmItem(BtmItem btmItem) {
        this.btmItem = btmItem;
    }

    public PLPageLayoutDefination getPageLayoutDefination() {
        return pageLayoutDefination;
    }

    public void setPageLayoutDefination(PLPageLayoutDefination pageLayoutDefination) {
        this.pageLayoutDefination = pageLayoutDefination;
    }

    /**
     * Stays -1 until a caller sets it, and is passed unchanged to the service and the dialog.
     */
    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public VCIJTablePanel<PLTabPage> getTablePanel() {
        return tablePanel;
    }

    /**
     * Replaces only the reference used by refreshUI and the button handlers; the component that
     * init already added to the layout stays where it is.
     */
    public void setTablePanel(VCIJTablePanel<PLTabPage> tablePanel) {
        this.tablePanel = tablePanel;
    }
    
    private EventListenerList customEventListenerList = new EventListenerList();
    
    /**
     * Listeners added here run at the end of every refreshUI, after the table has been reloaded.
     */
    public void addRefreshUIActionListener(TabPageRefreshActionListener l) {
        customEventListenerList.add(TabPageRefreshActionListener.class, l);
    }
}
