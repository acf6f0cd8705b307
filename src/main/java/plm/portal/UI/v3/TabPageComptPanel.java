/*
 * Shows the page definitions (components) attached to one tab page and lets the user add, edit,
 * delete, refresh, design buttons for, copy and paste them. The table's data provider asks the
 * service for the definitions of the current tabPage on every refresh, sorts them by seq, and
 * derives the type and search-type columns by parsing each definition's template text. Callers set
 * the tab page, item, layout and area type, then call refreshUI; with no tab page the table loads
 * empty. Each action reads the table selection, calls the service or a dialog, and reloads the
 * table on success, while any error is printed and shown in a message naming the clicked button.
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
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.NewNewUI.buttonmng.ButtonSettingDialog;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.portal.utility.UIServiceLocaleDisplay;
import plm.portal.utility.enums.ComponentType;

/**
 * 类说明: 此类作为tab区域里的构件视图
 */
public class TabPageComptPanel extends VCIJPanel
{
    private static final long serialVersionUID = 5115706634662248470L;
    private BtmItem btmItem = null;
    private PLPageLayoutDefination pageLayoutDefination = null;
    /**
     * The tab page whose components are listed; getDatas reads it on each refresh and returns
     * nothing while it is null.
     */
    private PLTabPage tabPage = null;

    /**
     * tablePanel is created by buildUI, so this must not be called before buildUI.
     */
    public void refreshUI()
    {
        tablePanel.refreshTableData();
    }

    /**
     * Clears the selection before the rows so no selection index points past the emptied model.
     */
    public void clearUI()
    {
        if (tablePanel != null)
        {
            tablePanel.getTable().getSelectionModel().clearSelection();
            tablePanel.getTableModel().clear();
            tablePanel.getTableModel().fireTableDataChanged();
        }
    }

    public void buildUI()
    {
        init();
    }

    private void init()
    {
        this.setLayout(new BorderLayout());
        this.add(getCenterTablePanel(), BorderLayout.CENTER);
    }

    /**
     * Orders definitions in ascending seq order by comparing the seq values as Integer objects.
     */
    private Comparator<PLPageDefination> pageDefinationComparator = new Comparator<PLPageDefination>()
    {
        @Override
        public int compare(PLPageDefination o1, PLPageDefination o2)
        {
            return new Integer(o1.seq).compareTo(new Integer(o2.seq));
        }
    };

    /**  本对象属性 */
    private final String SEARCH_TYPE_BTMTYPE = "  本对象属性";
    /**  关联对象属性 */
    private final String SEARCH_TYPE_LINKTYPE = "关联对象属性";

    /**
     * Built in getCenterTablePanel; it supplies both the row objects and their column values to
     * tablePanel.
     */
    private VCIJTableDataProvider<PLPageDefination> dataProvider = null;

    private VCIJTablePanel<PLPageDefination> tablePanel = null;

    /**
     * tablePanel
     * @return VCIJTablePanel<PLPageDefination>
     */
    private VCIJTablePanel<PLPageDefination> getCenterTablePanel()
    {
        // The provider fetches rows from the service and turns each definition into a row node
        // whose values are keyed by column title.
        dataProvider = new AbstractVCIJTableDataProvider<PLPageDefination>()
        {
            public String[] getSpecialColumns()
            {
                // getNewRowNode fills values in this same order through its running index, so
                // reordering these titles requires reordering the assignments there.
                return new String[]{"编号", "名称", "类型", "搜索类型", "描述"};
            }

            public int getTotal()
            {
                // total is set by getDatas to the number of definitions fetched.
                return super.total;
            }

            @Override
            public VCIJTableNode<PLPageDefination> getNewRowNode(PLPageDefination dataObj)
            {
                VCIJTableNode<PLPageDefination> dataNode = new VCIJTableNode<PLPageDefination>(dataObj);
                int i = 0;
                String[] columns = getSpecialColumns();
                dataNode.setPropertyValue(columns[i++], dataObj.seq);
                dataNode.setPropertyValue(columns[i++], dataObj.name);
                // Both strings stay empty when parsing fails or the component type has no
                // search-type rule below.
                String comptTypeString = "";// 构件类型
                String searchTypeString = "";// 搜索类型
                try
                {
                    // Any failure while parsing the template, converting its type number or
                    // looking up the type is caught below; the row is still added, with whichever
                    // of the type and search-type values were set before the failure.
                    PLDefination d = Tool.getPLDefination(dataObj.plDefination);
                    ComponentType comptType = ComponentType.getByVal(Integer.valueOf(d.getTemplateType()));
                    // The type column shows the type label followed by its numeric value in
                    // parentheses.
                    comptTypeString = comptType.getLabel() + "(" + comptType.getIntVal() + ")";
                    String searchType = d.getSearchTarger();

                    if (comptType == ComponentType.Table || comptType == ComponentType.TreeTable
                            || comptType == ComponentType.Form)
                    {// 表格和表单 || 树表
                        // For tables, tree tables and forms, search target "1" shows this-object
                        // attributes and "2" linked-object attributes; any other value leaves the
                        // column blank.
                        if ("1".equals(searchType))
                        {
                            searchTypeString = SEARCH_TYPE_BTMTYPE;
                        }
                        else if ("2".equals(searchType))
                        {
                            searchTypeString = SEARCH_TYPE_LINKTYPE;
                        }
                    }
                    else if (comptType == ComponentType.Tree)
                    {// 树
                        // For trees an empty link type means this object's attributes; any other
                        // value, null included, means linked-object attributes.
                        if ("".equals(d.getLinkType()))
                        {
                            searchTypeString = SEARCH_TYPE_BTMTYPE;
                        }
                        else
                        {
                            searchTypeString = SEARCH_TYPE_LINKTYPE;
                        }
                    }
                } catch (Throwable e)
                {
                    // The error is only printed, so one bad definition does not stop the table
                    // from loading.
                    e.printStackTrace();
                }
                dataNode.setPropertyValue(columns[i++], comptTypeString);
                dataNode.setPropertyValue(columns[i++], searchTypeString);
                dataNode.setPropertyValue(columns[i++], dataObj.desc);

                return dataNode;
            }

            @Override
            public PLPageDefination[] getDatas(int pageIndex, int pageSize)
            {
                // pageIndex and pageSize are ignored; all definitions of the tab page are returned
                // at once, matching the disabled paging below.
                PLTabPage tabPage = getTabPage();
                PLPageDefination[] res = new PLPageDefination[0];
                if (tabPage == null)
                {
                    return res;
                }
                try
                {
                    // If the service throws VCIError, res stays the empty array and total becomes
                    // 0.
                    res = Tool.getService().getPLPageDefinationsByPageContextOId(tabPage.plOId);
                } catch (VCIError e)
                {
                    e.printStackTrace();
                }
                super.total = res.length;
                // 数据排序
                Arrays.sort(res, pageDefinationComparator);
                return res;
            }
        };
        tablePanel = new VCIJTablePanel<PLPageDefination>(dataProvider);
        tablePanel.setShowRowNumber(false);
        HashMap<Integer, Integer> columnWidthMaps = new HashMap<Integer, Integer>();
        columnWidthMaps.put(2, 40);
        columnWidthMaps.put(3, 200);
        columnWidthMaps.put(4, 60);
        columnWidthMaps.put(5, 80);
        tablePanel.setColumnWidthMaps(columnWidthMaps);
        tablePanel.setShowExport(false);
        tablePanel.setShowPaging(false);
        // Columns without an entry in the width map above get 150 pixels.
        tablePanel.setColumnDefaultWidth(new Integer(150));
        tablePanel.setCustomButtonFlowAlign(FlowLayout.CENTER);
        // The buttons are field initialisers set when the panel is constructed, so they all exist
        // when buildUI reaches this call.
        tablePanel.setCustomButtons(Arrays
                .asList(new VCIJButton[]{btnAdd, btnEdit, btnDelete, btnRefresh, btnBtnDef, btnCopy, btnPaste}));
        tablePanel.buildTablePanel();
        // At build time the tab page is usually still null, so this first load shows an empty
        // table.
        tablePanel.refreshTableData();
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
            }
        });
        return tablePanel;
    }

    /**
     * VCIJButton : 添加构件
     */
    private VCIJButton btnAdd = VCISwingUtil.createVCIJButton("add", "添加", "添加", "add.png", new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            add_actionPerformed(e);
        }
    });
    /**
     * VCIJButton : 修改构件
     */
    private VCIJButton btnEdit = VCISwingUtil.createVCIJButton("edit", "修改", "修改", "edit.png", new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            edit_actionPerformed(e);
        }
    });
    /**
     * VCIJButton : 删除构件
     */
    private VCIJButton btnDelete = VCISwingUtil.createVCIJButton("del", "删除", "删除", "delete.png",
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    delete_actionPerformed(e);
                }
            });
    /**
     * VCIJButton : 刷新
     */
    private VCIJButton btnRefresh = VCISwingUtil.createVCIJButton("refresh", "刷新", "刷新", "sync.gif",
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    refresh_actionPerformed(e);
                }
            });
    /**
     * VCIJButton : 按钮管理
     */
    private VCIJButton btnBtnDef = VCISwingUtil.createVCIJButton("btnDef", "按钮设计", "按钮设计", "table_key.png",
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    btnDef_actionPerformed(e);
                }
            });
    /**
     * VCIJButton : 复制
     */
    private VCIJButton btnCopy = VCISwingUtil.createVCIJButton("copy", "复制", "复制", "copy.gif", new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            copy_actionPerformed(e);

        }
    });
    /**
     * VCIJButton : 粘贴
     */
    private VCIJButton btnPaste = VCISwingUtil.createVCIJButton("paste", "粘贴", "粘贴", "paste.gif", new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            paste_actionPerformed(e);
        }
    });

    private boolean isSelected()
    {
        // A negative selected row means no row is selected.
        if (tablePanel.getTable().getSelectedRow() >= 0)
        {
            return true;
        }
        return false;
    }

    private void add_actionPerformed(ActionEvent e)
    {
        try
        {
            // 判断是否选择了页签
            if (getTabPage() == null)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("请先选择UI上下文及区域里的页签！"));
                return;
            }
            // 添加构件，调用模板引擎设计此页签的模板,返回此模板的页面定义对象
            UIComptDesignDialog dialog = showAddOrEditDiaolg(null);
            // 添加完模板再,刷新UI
            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK)
            {
                this.refreshUI();
                dialog.dispose();
            }
        } catch (Throwable ex)
        {
            // Any failure is printed and reported with the clicked button's text and the exception
            // text.
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    private void edit_actionPerformed(ActionEvent e)
    {
        try
        {
            List<PLPageDefination> selected = tablePanel.getSelectedRowObjectsList();
            PLPageDefination[] pageDefs = selected.toArray(new PLPageDefination[0]);
            // Editing works on exactly one definition: an empty selection and a multi-row
            // selection each stop with a message.
            if (!isSelected() || pageDefs.length == 0)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
            else if (pageDefs.length >= 2)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
                return;
            }
            UIComptDesignDialog dialog = showAddOrEditDiaolg(pageDefs[0]);
            if (dialog.getDialogResult() == VCIJDialog.DialogResult.OK)
            {
                this.refreshUI();
                dialog.dispose();
            }
        } catch (Throwable ex)
        {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    /**
     * Shared by add and edit: a null definition means a new component, otherwise the given one is
     * edited; both use the current tab page.
     */
    private UIComptDesignDialog showAddOrEditDiaolg(PLPageDefination pageDefination)
    {
        UIComptDesignDialog dialog = new UIComptDesignDialog(ClientContextVariable.getFrame(), true);
        dialog.setTabPage(getTabPage());
        dialog.setPageDefination(pageDefination);
        dialog.setWidth(750);
        dialog.setHeight(750);
        dialog.setTitle("页面设计窗口");
        dialog.setRelativeToCompt(ClientContextVariable.getFrame());
        dialog.buildDialog(); // 对话框必须重绘
        dialog.setVisible(true);
        return dialog;
    }

    private void delete_actionPerformed(ActionEvent e)
    {
        try
        {
            // Unlike edit, delete accepts several selected definitions at once.
            List<PLPageDefination> dels = tablePanel.getSelectedRowObjectsList();
            PLPageDefination[] pageDefs = dels.toArray(new PLPageDefination[0]);
            if (!isSelected() || pageDefs.length == 0)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }

            // Only OK continues; any other answer cancels the delete.
            int optRes = VCIJOptionPane.showConfirm(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.confirmDelete"));
            if (optRes != JOptionPane.OK_OPTION)
                return;
            // Collects the oid of each selected definition in selection order for a single service
            // call.
            String[] oids = new String[pageDefs.length];
            for (int i = 0; i < oids.length; i++)
            {
                oids[i] = pageDefs[i].plOId;
            }
            // The cascade delete runs as one call; the table reloads only if it returns without an
            // exception.
            Tool.getService().deletePLPageDefinationByOidsForCascade(oids);
            refreshUI();
        } catch (Throwable ex)
        {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    private void refresh_actionPerformed(ActionEvent e)
    {
        refreshUI();
    }

    /**
     * 方法名: btnDef_actionPerformed <br/>
     * 详述: 定制按钮设计 <br/>
     * 输出说明<br/>
     * @param e
     */
    private void btnDef_actionPerformed(ActionEvent e)
    {
        try
        {
            List<PLPageDefination> selected = tablePanel.getSelectedRowObjectsList();
            PLPageDefination[] pageDefs = selected.toArray(new PLPageDefination[0]);
            // Button design works on one definition; empty and multi-row selections stop with a
            // message.
            if (!isSelected() || pageDefs.length == 0)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                        UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
                return;
            }
            else if (pageDefs.length >= 2)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "一次只能选择一条数据进行此操作！");
                return;
            }
            // 定制按钮
            ButtonSettingDialog dialog = new ButtonSettingDialog(ClientContextVariable.getFrame(), pageDefs[0],
                    this.getPageLayoutDefination(),"tab");

            // The table is reloaded and the dialog disposed right after the dialog object is
            // created.
            refreshUI();
            dialog.dispose();

        } catch (Throwable ex)
        {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    /**
     * 方法名: copy_actionPerformed <br/>
     * 详述: 复制 <br/>
     * 输出说明<br/>
     * @param e
     */
    private void copy_actionPerformed(ActionEvent e)
    {
        try
        {
            List<PLPageDefination> selected = tablePanel.getSelectedRowObjectsList();
            PLPageDefination[] pageDefs = selected.toArray(new PLPageDefination[0]);

            // Copy accepts several selected definitions.
            if (!isSelected() || pageDefs.length == 0)
            {
                VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "请选择数据后再进行此操作！");
                return;
            }

            String[] pageDefOids = new String[pageDefs.length];
            for (int i = 0; i < pageDefOids.length; i++)
            {
                pageDefOids[i] = pageDefs[i].plOId;
            }
            // Only oids are put on the clipboard, so paste has to load the definitions again from
            // the service.
            UICopyClipboardUtil.addStringContent(pageDefOids);

        } catch (Throwable ex)
        {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    /**
     * 方法名: paste_actionPerformed <br/>
     * 详述: 将复制的构件应用到页签上 <br/>
     * 输出说明<br/>
     * @param e
     */
    private void paste_actionPerformed(ActionEvent e)
    {
        try
        {
            // Reads back the oids stored by copy.
            String[] pageDefOids = UICopyClipboardUtil.getStringContents();
            // 判断之前复制的页面数据是否可用【存在】
            for (String pageDefOid : pageDefOids)
            {
                // Each copied oid is looked up again; the first one that returns null or an empty
                // oid cancels the whole paste before anything is copied.
                PLPageDefination pd = Tool.getService().getPLPageDefinationById(pageDefOid);
                if (pd == null || "".equals(pd.plOId))
                {
                    VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                            UIServiceLocaleDisplay.getIl18n("剪贴板中数据无效，无法执行粘贴！"));
                    return;
                }
            }

            // All copied components are copied to the tab page shown now, which may differ from
            // the one they came from.
            Tool.getService().copyComptToTabPage(pageDefOids, this.getTabPage());
            this.refreshUI();

        } catch (Throwable ex)
        {
            ex.printStackTrace();
            VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
                    UIServiceLocaleDisplay.getIl18n("common.msg.executingHasError", getSourceButtonText(e), ex.toString()));
        }
    }

    /**
     * 获取触发事件的按钮名称
     * @param e
     * @return 方法名: getSourceButtonText <br/>
     *         详述: 获取触发事件的按钮名称 <br/>
     *         输出说明<br/>
     */
    private String getSourceButtonText(ActionEvent e)
    {
        // Fallback text used when the event did not come from a VCIJButton.
        String res = "此操作";
        if (e.getSource() instanceof VCIJButton)
        {
            res = ((VCIJButton)e.getSource()).getText();
        }
        return res;
    }

    /**
     * @return 返回 btmItem
     */
    public BtmItem getBtmItem()
    {
        return btmItem;
    }

    /**
     * @param 对btmItem进行赋值
     */
    public void setBtmItem(BtmItem btmItem)
    {
        // Only stores the item; it is not read anywhere in this class.
        this.btmItem = btmItem;
    }

    /**
     * @return 返回 pageLayoutDefination
     */
    public PLPageLayoutDefination getPageLayoutDefination()
    {
        return pageLayoutDefination;
    }

    /**
     * @param 对pageLayoutDefination进行赋值
     */
    public void setPageLayoutDefination(PLPageLayoutDefination pageLayoutDefination)
    {
        // Only stores the layout, which the button design dialog receives.
        this.pageLayoutDefination = pageLayoutDefination;
    }

    /**
     * @return 返回 tabPage
     */
    public PLTabPage getTabPage()
    {
        return tabPage;
    }

    /**
     * @param 对tabPage进行赋值
     */
    public void setTabPage(PLTabPage tabPage)
    {
        // Only stores the tab page; call refreshUI afterwards to load its components.
        this.tabPage = tabPage;
    }
    

    /**
     * Null until buildUI has run.
     */
    public VCIJTablePanel<PLPageDefination> getTablePanel() {
		return tablePanel;
	}

	public void setTablePanel(VCIJTablePanel<PLPageDefination> tablePanel) {
		this.tablePanel = tablePanel;
	}

    private int areaType = 1;

    /**
     * @return 返回 areaType
     */
    public int getAreaType()
    {
        return areaType;
    }

    /**
     * @param 对areaType进行赋值
     */
    public void setAreaType(int areaType)
    {
        this.areaType = areaType;
    }
}
