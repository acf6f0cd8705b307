/*
 * Hosts a horizontal split pane with a BtmLinkTypeTreePanel on the left and, once a BtmItem node
 * is selected, a ContextDataPanel on the right. Tree selection drives the right side: the first
 * BtmItem selection creates and builds the context panel, and later selections reuse it, swapping
 * in the new item and refreshing it.
 */
package plm.portal.UI.v3;

import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJSplitPane;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;

import java.awt.BorderLayout;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import plm.corba.btm.BtmItem;

/**
 * UI模板管理对外展现容器
 */
public class UIFManager extends VCIBasePanel {
    
    private static final long serialVersionUID = -1523364425874164381L;

    /**
     * The whole layout is built during construction, so the panel is ready as soon as it is
     * created.
     */
    public UIFManager(FunctionObject funcObj) {
        super(funcObj);
        init();
    }

    private void init() {
        initUI();
    }

    private VCIJSplitPane jspLeftToRight = null;

    private BtmLinkTypeTreePanel btmLinkTypeTreePanel = null;
    
    private ContextDataPanel contextDataPanel = null;

    private void initUI() {
        setLayout(new BorderLayout());
        jspLeftToRight = new VCIJSplitPane(VCIJSplitPane.HORIZONTAL_SPLIT);
        jspLeftToRight.setDividerSize(6);
        jspLeftToRight.setContinuousLayout(true);
        jspLeftToRight.setOneTouchExpandable(true);
        // The left tree starts 250 pixels wide.
        jspLeftToRight.setDividerLocation(250);

        btmLinkTypeTreePanel = new BtmLinkTypeTreePanel();
        btmLinkTypeTreePanel.buildUI();
        btmLinkTypeTreePanel.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                btmLinkTypeTree_valueChange(e);
            }
        });
        jspLeftToRight.add(btmLinkTypeTreePanel, VCIJSplitPane.LEFT);
        
        // An empty placeholder stays on the right until a BtmItem is selected.
        jspLeftToRight.setRightComponent(new VCIJPanel());

        add(jspLeftToRight, BorderLayout.CENTER);
    }
    
    /**
     * Cleared selections and nodes that do not hold a BtmItem return early and leave the right
     * side unchanged.
     */
    private void btmLinkTypeTree_valueChange(TreeSelectionEvent e) {
        
        if (null == e.getNewLeadSelectionPath()) {
            return ;
        }
        
        VCIBaseTreeNode treeNode = (VCIBaseTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
        Object obj = treeNode.getObj();
        if (!(obj instanceof BtmItem)) {
            return;
        }
        
        BtmItem btmItem = (BtmItem)obj;
        
        // The context panel is built once and then reused, so later selections only reload its
        // data.
        if (null == contextDataPanel) {
            contextDataPanel = new ContextDataPanel();
            contextDataPanel.setOwnedModulePanel(this);
            contextDataPanel.setBtmItem(btmItem);
            contextDataPanel.buildUI();
        } else {
            contextDataPanel.setBtmItem(btmItem);
            contextDataPanel.refreshUI();
        }
        
        jspLeftToRight.setRightComponent(contextDataPanel);
        // Sets the divider back to its current position after the right component is swapped, so
        // the new panel fills the same split.
        int location = jspLeftToRight.getDividerLocation();
        jspLeftToRight.setDividerLocation(location);
    }
}
