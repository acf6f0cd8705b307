/*
 * Builds the searchable, paged table of query templates shown inside the popup dialog, and loads
 * each page from the platform_qt table with SQL. The table's data provider asks getDatasByPageInfo
 * for one page of rows and their total. The filter is built from the owning dialog's type field
 * and search field. The search and clear buttons reset to page 1 and refresh, which sends control
 * back through the provider. The dialog reads rows and selection through getTablePanel.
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

import plm.corba.qt.QTWrapper;
import plm.oq.objectQuery.client.QTClient;

public class QTPopupTablePanel extends VCIJPanel {
    private static final long serialVersionUID = -718487619680889638L;
    // 表格
    private final String COLUMN_NAME = "名称";
    private final String COLUMN_TYPE = "类型";
    // 按钮面板
    private VCIJButton btnSearch = VCISwingUtil.createVCIJButton("search", "查询", "查询", "search.gif", new ActionListener() {
        @Override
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
    // 查询面板
    private VCIJPanel searchInfoPanel = null;

    /**
     * Created in buildTablePanel; getTablePanel returns null until then.
     */
    private VCIJTableDataProvider<QTWrapper> dataProvider = null;
    private VCIJTablePanel<QTWrapper> tablePanel = null;
    public QTPopupTablePanel(QTPopupDialog popupDialog) {
        super();
        this.popupDialog = popupDialog;
    }

    private QTPopupDialog popupDialog = null;

    public void buildTablePanel() {
        setLayout(new BorderLayout());
        // The table panel calls getDatas on each refresh or page change.
        dataProvider = new AbstractVCIJTableDataProvider<QTWrapper>() {
            public String[] getSpecialColumns() {
                return new String[] { COLUMN_NAME, COLUMN_TYPE };
            }

            public int getTotal() {
                // Returns the count stored by the last successful getDatas.
                return super.total;
            }

            @Override
            public VCIJTableNode<QTWrapper> getNewRowNode(QTWrapper obj) {
                VCIJTableNode<QTWrapper> res = new VCIJTableNode<QTWrapper>(obj);
                // Each row shows the wrapper's name and type under the matching headers.
                res.setPropertyValue(COLUMN_NAME, obj.qtName);
                res.setPropertyValue(COLUMN_TYPE, obj.btmName);
                return res;
            }

            @Override
            public QTWrapper[] getDatas(int pageIndex, int pageSize) {
                QTWrapper[] datas = new QTWrapper[0];
                // On VCIError the user sees the message and the page shows empty, while total
                // keeps its earlier value.
                try {
                    ResData<QTWrapper> res = getDatasByPageInfo(pageIndex, pageSize);
                    datas = res.getDatas();
                    super.total = res.getTotal();
                } catch (VCIError e) {
                    e.printStackTrace();
                    VCIJOptionPane.showMessage(QTPopupTablePanel.this, "查询失败：" + e.getMessage());
                }
                return datas;
            }
        };
        tablePanel = new VCIJTablePanel<QTWrapper>(dataProvider);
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
        // Only the two buttons sit here, at grid columns 1 and 2 of row 0; the search text itself
        // lives in the dialog.
        pal.add(btnSearch, getGBC(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));
        pal.add(btnClear, getGBC(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));
        searchInfoPanel = pal;
        return pal;
    }

    private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor,
            int fill, int padxy) {
        // padxy serves as all four insets and as both internal paddings.
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy, padxy), padxy, padxy);
    }

    private ResData<QTWrapper> getDatasByPageInfo(int pageIndex, int pageSize) throws VCIError {
        QTWrapper[] datas = null;
        // Turns a page into an inclusive 1-based rownum range. Page 3 of size 20 gives 41 to 60,
        // and a page index of 0 or 1 gives 1 to pageSize.
        int start = pageIndex <= 1 ? 1 : (pageIndex - 1) * pageSize + 1;
        int end = pageIndex <= 1 ? pageSize : (pageIndex) * pageSize;
        // 1=1 lets each filter below be appended with "and", whether or not any are added.
        String where = " 1=1 ";
        String text = "";
        if (getPopupDialog() != null) {
            // When a type field exists, the template's type must equal its trimmed text. The
            // owner's search text is matched as a substring of the name unless the dialog says to
            // ignore it.
            if (getPopupDialog().getBtmLinKTypeTxt() != null) {
                text = getPopupDialog().getBtmLinKTypeTxt().getText().trim();
                // 单引号转义，防止拼接SQL被注入
                where += String.format(" and qt.btmname = '%s' ", text.replace("'", "''"));
            }
            if (!getPopupDialog().isIgnoreTxtInputValue()) {
                text = getPopupDialog().getSearchInputTxt().getText().trim().replace("'", "''");
                where += String.format(" and (qt.qtname like '%%%s%%') ", text, text);
            }
        }
        String fromWhere = String.format(" from platform_qt qt where %s ", where);
        String fromWhereOrderBy = String.format(" %s order by qt.qtname ", fromWhere);
        // Ordering happens inside the subquery before rownum is assigned, so the range slices the
        // sorted list.
        String sql = String.format("select * from(" + 
                " select row_.*,rownum rownum_ from(  " + " 	 select qt.qtname,qt.btmname  %s  " + 
                " ) row_ " + " ) where rownum_ >= %d and rownum_ <= %d ", fromWhereOrderBy, start, end);
        List<QTWrapper> list = new LinkedList<QTWrapper>();
        String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
        for (String[] row : rows) {
            QTWrapper wrapper = new QTWrapper();
            // Column positions follow the select list: name first, then type.
            wrapper.qtName = row[0];
            wrapper.btmName = row[1];
            list.add(wrapper);
        }
        datas = list.toArray(new QTWrapper[0]);
        // 总数
        sql = String.format("select count(1) count_ %s", fromWhere);
        rows = QTClient.getService().queryBySqlWithoutKey(sql);
        // The count query returns one row whose single value is parsed as the total.
        int total = Integer.valueOf(rows[0][0]);
        ResData<QTWrapper> res = new ResData<QTWrapper>();
        res.setDatas(datas);
        res.setTotal(total);
        return res;
    }

    private void btnSearch_actionPerformed(ActionEvent e) {
        // Going back to page 1 first keeps a narrower filter from asking for a page past its
        // results.
        tablePanel.setPageIndex(1);
        tablePanel.refreshTableData();
    }

    private void btnClear_actionPerformed(ActionEvent e) {
        tablePanel.setPageIndex(1);
        // Only the name search text is cleared; the type field keeps its text, so the type filter
        // still applies.
        if (getPopupDialog() != null && getPopupDialog().getSearchInputTxt() != null) {
            getPopupDialog().getSearchInputTxt().setText("");
        }
        tablePanel.refreshTableData();
    }

    public VCIJTablePanel<QTWrapper> getTablePanel() {
        return tablePanel;
    }

    public QTPopupDialog getPopupDialog() {
        return popupDialog;
    }

    public void setPopupDialog(QTPopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }
}
