/*
 * Builds the paged, searchable table inside BtmTypePopupDialog, filled from plbtmtype through SQL
 * sent by QTClient. The table panel asks the anonymous data provider for a page, and getDatas
 * calls getBtmNames. That method turns the page number into a row range and adds a name/label
 * filter from the dialog's search field unless the dialog ignores it. It then runs one query for
 * the rows and one for the total count. Search and Clear both return to page 1 and refresh.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import plm.corba.btm.BtmItem;
import plm.oq.objectQuery.client.QTClient;

public class BtmTypePopupTablePanel extends VCIJPanel {

    private static final long serialVersionUID = 8891383036571391327L;

    /**
     * These strings serve both as column headers and as property keys in getNewRowNode, so the two
     * uses must stay identical.
     */
    private final String COLUMN_NAME = "名称";
    private final String COLUMN_LABEL = "标签";
    
    private VCIJButton btnSearch = VCISwingUtil.createVCIJButton("search", "查询", "查询", "search.gif",new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnSearch_actionPerformed(e);
        }
    });

    private VCIJButton btnClear = VCISwingUtil.createVCIJButton("clear", "清空", "清空查询条件", "clear.gif", new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            btnClear_actionPerformed(e);
        }
    });
    private VCIJPanel searchInfoPanel = null;
    private VCIJTableDataProvider<BtmItem> dataProvider = null;
    private VCIJTablePanel<BtmItem> tablePanel = null;
    private BtmTypePopupDialog popupDialog = null;
    
    public BtmTypePopupTablePanel(BtmTypePopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }
    
    public void buildTablePanel(){
        setLayout(new BorderLayout());
        
        dataProvider = new AbstractVCIJTableDataProvider<BtmItem>() {
            
            public String[] getSpecialColumns() {
                return new String[] { COLUMN_NAME, COLUMN_LABEL};
            }
            
            // Returns the count stored by the last successful getDatas call.
            public int getTotal() {
                return super.total;
            }
            
            @Override
            public VCIJTableNode<BtmItem> getNewRowNode(BtmItem obj) {
                VCIJTableNode<BtmItem> res = new VCIJTableNode<BtmItem>(obj);
                res.setPropertyValue(COLUMN_NAME, obj.name);
                res.setPropertyValue(COLUMN_LABEL, obj.label);
                return res;
            }
            
            // On a VCIError the message is shown, an empty page is returned, and total keeps its
            // previous value.
            @Override
            public BtmItem[] getDatas(int pageIndex, int pageSize) {
                BtmItem[] datas = new BtmItem[] {};
                try {
                    ResData<BtmItem> res = getBtmNames(pageIndex, pageSize);
                    datas = res.getDatas();
                    super.total = res.getTotal();
                } catch (VCIError e) {
                    e.printStackTrace();
                    VCIJOptionPane.showMessage(BtmTypePopupTablePanel.this, "查询失败：" + e.getMessage());
                }
                
                return datas;
            }
        };
        
        tablePanel = new VCIJTablePanel<BtmItem>(dataProvider);
        tablePanel.setShowExport(false);
        tablePanel.setColumnDefaultWidth(250);
        tablePanel.setPageSizeList(new int[] { 10, 20, 30, 40, 50, 100, 10 });
        tablePanel.buildTablePanel();
        
        searchInfoPanel = getNorthSearchPanel();
        
        add(searchInfoPanel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
    }
    
    private VCIJPanel getNorthSearchPanel() {
        VCIJPanel pal = new VCIJPanel(new GridBagLayout());
        pal.add(btnSearch, getGBC(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));
        pal.add(btnClear, getGBC(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));
        // Also stores the panel in searchInfoPanel, which buildTablePanel then assigns again with
        // the same value.
        searchInfoPanel = pal;
        
        return pal;
    }
    
    /**
     * padxy is used for all four insets and for both internal paddings.
     */
    private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
            double weighty, int anchor, int fill, int padxy) {
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
                new Insets(padxy, padxy, padxy, padxy), padxy, padxy);
    }
    
    private ResData<BtmItem> getBtmNames(int pageIndex, int pageSize) throws VCIError {
        BtmItem[] btmNames = null;

        // Turns a 1-based page into an inclusive rownum range. Page 0 or 1 gives 1..pageSize, and
        // page 3 with size 20 gives 41..60.
        int start = pageIndex <= 1 ? 1 : (pageIndex - 1) * pageSize + 1;
        int end = pageIndex <= 1 ? pageSize : pageIndex * pageSize;

        String where = " 1=1 ";
        String text = "";
        // With no dialog, or with ignoreTxtInputValue left at its default true, where stays 1=1
        // and every row is listed. Otherwise input ab'c becomes ab''c and matches names or labels
        // that contain it.
        if(getPopupDialog() != null){
            if(!getPopupDialog().isIgnoreTxtInputValue()){
                // 转义单引号，避免输入内容破坏SQL
                text = getPopupDialog().getSearchInputTxt().getText().trim().replace("'", "''");
                where += String.format(" and (bt.name like '%%%s%%' or bt.label like '%%%s%%')", text, text);
            }
        }

        String fromWhere = String.format(" from plbtmtype bt where %s ", where);
        String fromWhereOrderBy = String.format(" %s order by bt.name", fromWhere);

        // The middle query numbers the ordered rows with rownum and the outer query cuts the
        // range. This applies the range after the order by, so rownum_ is each row's position in
        // name order.
        String sql = String.format(""
                + "select * from("
                + "  select row_.*,rownum rownum_ from(" + "          select bt.name, bt.label %s" + "  ) row_ "
                + ") where rownum_ >= %d and rownum_ <= %d ", fromWhereOrderBy, start, end);

        List<BtmItem> list = new LinkedList<>();
        String[][] kvss = QTClient.getService().queryBySqlWithoutKey(sql);
        // Each result row has the name at index 0 and the label at index 1, matching the select
        // column order.
        for (String[] kvs : kvss) {
            BtmItem bi = new BtmItem();
            bi.name = kvs[0];
            bi.label = kvs[1];

            list.add(bi);
        }
        btmNames = list.toArray(new BtmItem[] {});

        // The count reuses fromWhere without order by, so it counts every matching type rather
        // than just this page. kvss[0][0] is that single count value.
        sql = String.format("select count(1) count_ %s", fromWhere);
        kvss = QTClient.getService().queryBySqlWithoutKey(sql);
        int total = Integer.valueOf(kvss[0][0]);

        ResData<BtmItem> res = new ResData<>();
        res.setDatas(btmNames);
        res.setTotal(total);

        return res;
    }

    /**
     * Goes back to page 1 so a new filter never starts on a page past its results.
     */
    private void btnSearch_actionPerformed(ActionEvent e) {
        tablePanel.setPageIndex(1);
        tablePanel.refreshTableData();
    }

    /**
     * Empties the shared search field before refreshing, so the refreshed query carries no text
     * filter even when filtering is on.
     */
    private void btnClear_actionPerformed(ActionEvent e) {
        tablePanel.setPageIndex(1);
        if(getPopupDialog() != null  && getPopupDialog().getSearchInputTxt() != null){
            getPopupDialog().getSearchInputTxt().setText("");
        }
        tablePanel.refreshTableData();
    }

    public VCIJTablePanel<BtmItem> getTablePanel() {
        return tablePanel;
    }

    public BtmTypePopupDialog getPopupDialog() {
        return popupDialog;
    }

    public void setPopupDialog(BtmTypePopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }
    
    
}
