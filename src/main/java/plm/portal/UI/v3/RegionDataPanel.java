/*
 * Lays out a vertical split with a tab-page table on top and, below it, the component table for
 * whichever tab page is selected. The business item, page layout definition and area type held
 * here are pushed into both child panels when buildUI creates them, and the item and layout
 * setters forward later changes. Selecting a row above hands that row's tab page to the lower
 * panel and reloads it, while a refresh signal from the upper panel empties the lower one and
 * drops its tab page. buildUI must run before refreshUI, which uses the upper panel without a null
 * check.
 */
package plm.portal.UI.v3;

import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;

public class RegionDataPanel extends VCIJPanel
{

    private static final long serialVersionUID = 8416846864932132684L;
    /**
     * 上下分割：上方为页签列表，下方为所选页签的构件列表
     */
    private VCIJSplitPane jspUpDwon = null;
    private BtmItem btmItem = null;
    private PLPageLayoutDefination pageLayoutDefination = null;

    /**
     * Empties both tables first, which also leaves the lower panel with no tab page, then reloads
     * the tab-page list using the current item, layout and area type.
     */
    public void refreshUI()
    {
        clearUI();
        tabPagePanel.setBtmItem(this.getBtmItem());
        tabPagePanel.setPageLayoutDefination(this.getPageLayoutDefination());
        tabPagePanel.setAreaType(getAreaType());
        tabPagePanel.refreshUI();
    }

    /**
     * Null checks let this run before buildUI has created the child panels.
     */
    public void clearUI()
    {
        if (tabPagePanel != null)
        {
            tabPagePanel.getTablePanel().getTableModel().clear();
            tabPagePanel.getTablePanel().getTableModel().fireTableDataChanged();
        }
        if (tabPageComptPanel != null)
        {
            // With its tab page set to null, a later refresh of the lower panel loads no rows
            // until a tab page is chosen again.
            tabPageComptPanel.setPageLayoutDefination(null);
            tabPageComptPanel.setTabPage(null);
            tabPageComptPanel.getTablePanel().getTableModel().clear();
            tabPageComptPanel.getTablePanel().getTableModel().fireTableDataChanged();
        }
    }

    public void buildUI()
    {
        init();
    }

    private TabPagePanel tabPagePanel = null;
    private TabPageComptPanel tabPageComptPanel = null;

    private void init()
    {

        setLayout(new BorderLayout());
        jspUpDwon = new VCIJSplitPane(JSplitPane.VERTICAL_SPLIT);
        jspUpDwon.setDividerSize(6);
        jspUpDwon.setContinuousLayout(true);
        jspUpDwon.setOneTouchExpandable(true);
        // The upper table starts 250 pixels high; the one-touch arrows can collapse either side.
        jspUpDwon.setDividerLocation(250);

        tabPagePanel = new TabPagePanel();
        tabPagePanel.setBtmItem(this.getBtmItem());
        tabPagePanel.setPageLayoutDefination(this.getPageLayoutDefination());
        tabPagePanel.setAreaType(this.getAreaType());
        tabPagePanel.buildUI();
        // Selection changes in the tab-page table drive what the lower component table shows.
        tabPagePanel.getTablePanel().getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                tabPage_valueChange();
            }

        });

        // The listener reads the tabPageComptPanel field only when it fires, so it must not fire
        // before the lower panel is created further down in this method.
        tabPagePanel.addRefreshUIActionListener(new TabPageRefreshActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // 模板设计 关联更新 页签更换刷新
                tabPageComptPanel.clearUI();
                tabPageComptPanel.setTabPage(null);
                tabPageComptPanel.refreshUI();
            }
        });

        tabPageComptPanel = new TabPageComptPanel();
        tabPageComptPanel.setBtmItem(this.getBtmItem());
        tabPageComptPanel.setPageLayoutDefination(this.getPageLayoutDefination());
        tabPageComptPanel.setTabPage(null);
        tabPageComptPanel.setAreaType(getAreaType());
        tabPageComptPanel.buildUI();

        jspUpDwon.setLeftComponent(tabPagePanel);
        jspUpDwon.setRightComponent(tabPageComptPanel);
        add(jspUpDwon, BorderLayout.CENTER);
    }

    /**
     * 页签选择变化时，刷新下方的构件列表
     */
    private void tabPage_valueChange()
    {
        int row = this.tabPagePanel.getTablePanel().getTable().getSelectedRow();
        // A negative row means nothing is selected, for example after the table was cleared, so
        // the lower panel is left as it is.
        if (row < 0)
            return;
        PLTabPage tabPage = this.tabPagePanel.getTablePanel().getSpecialObjectByRowIndex(row);

        // Item, layout and area type are pushed again on every selection, so the lower panel uses
        // current values, including the area type, which setAreaType does not forward.
        tabPageComptPanel.setBtmItem(this.getBtmItem());
        tabPageComptPanel.setPageLayoutDefination(this.getPageLayoutDefination());
        tabPageComptPanel.setTabPage(tabPage);
        tabPageComptPanel.setAreaType(getAreaType());
        tabPageComptPanel.refreshUI();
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
        // Forwards to the child panels only once they exist; neither is refreshed here.
        this.btmItem = btmItem;
        if (tabPagePanel != null)
            tabPagePanel.setBtmItem(btmItem);
        if (tabPageComptPanel != null)
            tabPageComptPanel.setBtmItem(btmItem);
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
        // Like setBtmItem, this only forwards the value; callers call refreshUI to reload.
        this.pageLayoutDefination = pageLayoutDefination;
        if (tabPagePanel != null)
            tabPagePanel.setPageLayoutDefination(pageLayoutDefination);
        if (tabPageComptPanel != null)
            tabPageComptPanel.setPageLayoutDefination(this.getPageLayoutDefination());
    }

    /**
     * Stays -1 until set; it is read when the children are built, refreshed or given a new tab
     * page.
     */
    private int areaType = -1;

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
