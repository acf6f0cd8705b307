/*
 * Modal dialog for choosing the target components that copied buttons are pasted into. The west
 * side shows a searchable list of business types, fetched once in the background and then filtered
 * locally. Choosing a type runs SQL queries for its page layouts (contexts), then each context's
 * tab pages, then each tab's components, and builds a check-box tree of them under a fixed root.
 * Paste turns every checked node into component OIDs, stores them in targetComptOidList and hides
 * the dialog with OK; cancel hides it with CANCEL. Callers call buildDialog before showing the
 * dialog and read getTargetComptOidList after it returns.
 */
package plm.portal.NewNewUI.buttonmng;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJList;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.base.ui.tree.CheckBoxTreeManager;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.framework.client.rightConfig.modelConfig.ModuleTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import plm.corba.btm.BtmItem;
import plm.oq.objectQuery.client.QTClient;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * tab页之间按钮复制功能
 */
public class ButtonCopyToOtherComptDialog extends VCIJDialog {
    private static final long serialVersionUID = 6315797437233838187L;
    private ButtonSettingDialog ownedDialog = null;
    private VCIBaseTreeNode rootNode = null;
    private TreePath rootTreePath = null;
    /**
     * These initial model and tree instances wrap a null root; getCenterBtmTypeCtxListPanel
     * replaces both, along with rootNode and rootTreePath, during initUI.
     */
    private VCIBaseTreeModel treeModel = new VCIBaseTreeModel(rootNode);
    private VCIBaseTree tree = new VCIBaseTree(treeModel);

    /**
     * Modal and owned by the settings dialog; no components are built until buildDialog is called.
     */
    public ButtonCopyToOtherComptDialog(ButtonSettingDialog ownedDialog) {
        super(ownedDialog, true);
        this.ownedDialog = ownedDialog;
    }

    /**
     * initUI must come first: sizing is copied from the owner only once the content exists.
     */
    public void buildDialog() {
        initUI();
        setLocationAndSize();
    }

    private void setLocationAndSize() {
        setSize(this.ownedDialog.getSize());
        setLocation(this.ownedDialog.getLocation());
        // setLocationRelativeTo overrides the setLocation call just above, so the dialog ends up
        // centred over the owner at the owner's size.
        setLocationRelativeTo(this.ownedDialog);

    }

    /**
     * Placeholders only; initUI rebuilds both panels and the split pane, which then hold the real
     * content.
     */
    private VCIJPanel palWestPanel = new VCIJPanel();
    private VCIJPanel palCenterPanel = new VCIJPanel();
    private VCIJList listBtmTypes = new VCIJList();
    private JSplitPane jspWestCenter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, palWestPanel, palCenterPanel);

    /**
     * Both side panels are built before the split pane because it takes them at construction; a
     * 300-pixel divider gives the type list its starting width.
     */
    private void initUI() {
        this.setLayout(new BorderLayout());
        palWestPanel = getWestBtmTypeListPanel();
        palCenterPanel = getCenterBtmTypeCtxListPanel();
        VCIJPanel palSouthBtns = getSouthButtonPanel();

        jspWestCenter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, palWestPanel, palCenterPanel);
        jspWestCenter.setDividerSize(10);
        jspWestCenter.setDividerLocation(300);
        jspWestCenter.setContinuousLayout(true);
        jspWestCenter.setOneTouchExpandable(true);

        this.add(jspWestCenter, BorderLayout.CENTER);
        this.add(palSouthBtns, BorderLayout.SOUTH);

    }

    /**
     * Field initializers run before the constructor body, so both buttons exist by the time
     * getSouthButtonPanel adds them.
     */
    private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok",// 按钮名称
            "粘贴", // 文本
            "粘贴", // 提示
            "paste.gif", // 图片
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ok();
                }
            });

    private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel",// 按钮名称
            "取消", // 文本
            "取消", // 提示
            "cancel.gif", // 图片
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancel();
                }
            });

    private VCIJPanel getSouthButtonPanel() {
        VCIJPanel pal = new VCIJPanel();
        pal.add(btnOk);
        pal.add(btnCancel);
        return pal;
    }

    /**
     * Reassigns palWestPanel itself as well as returning it. The search field sits in row 0 with
     * weighty 0, so the list in row 1 takes all the extra height.
     */
    private VCIJPanel getWestBtmTypeListPanel() {
        this.palWestPanel = new VCIJPanel();
        palWestPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        VCIJTextField txtSearch = new VCIJTextField("");

        txtSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String searchKey = txtSearch.getText();
                // Each key release starts a new filter pass over the cached type array; it does
                // not query the server again.
                fillBtmTypeList(searchKey);
            }

        });
        palWestPanel.add(txtSearch, c);

        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        palWestPanel.setBorder(new TitledBorder("业务类型列表"));
        palWestPanel.add(new VCIJScrollPane(listBtmTypes), c);

        // 这个时候，需要进行加载业务类型列表
        fillBtmTypeList("");

        listBtmTypes.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate drag events and the null selection caused when
                // fillBtmTypeList swaps in a new model.
                if (e.getValueIsAdjusting() || listBtmTypes.getSelectedValue() == null) {
                    return;
                }
                BtmItemWrapper biw = (BtmItemWrapper) listBtmTypes.getSelectedValue();
                btmTypeChange(biw);
            }
        });

        return palWestPanel;
    }

    /**
     * Cache of every business type: it is filled on the first fillBtmTypeList pass and reused by
     * every later search.
     */
    private BtmItem[] allBtmItems = null;

    /**
     * Loads or reuses the type array off the event thread, then builds a new list model in done().
     * A type matches when the key is empty or appears in its name or label; contains is
     * case-sensitive, so key "Part" matches name "PartA" but not "part". If the load fails, the
     * stack trace is printed and the list keeps its old model.
     */
    private void fillBtmTypeList(final String searchKey) {
        SwingWorker<BtmItem[], Void> worker = new SwingWorker<BtmItem[], Void>() {
            @Override
            protected BtmItem[] doInBackground() throws Exception {
                if (allBtmItems == null) {
                    allBtmItems = BtmClient.getService().getAllBtmItem("");
                }
                return allBtmItems;
            }

            @Override
            protected void done() {
                try {
                    BtmItem[] btmItems = get();
                    DefaultListModel model = new DefaultListModel();
                    for (BtmItem bi : btmItems) {
                        if ("".equals(searchKey) || bi.name.contains(searchKey) || bi.label.contains(searchKey)) {
                            BtmItemWrapper biw = new BtmItemWrapper(bi) {
                                @Override
                                public String toString() {
                                    // Display text is a leading space, then name and label, e.g. "
                                    // Part(零件)".
                                    return " " + this.btmItem.name + "(" + this.btmItem.label + ")";
                                }
                            };
                            model.addElement(biw);
                        }
                    }
                    listBtmTypes.setModel(model);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        };
        worker.execute();
    }

    /**
     * Rebuilds the whole tree for the chosen type. Calling run() instead of execute() runs the
     * three levels of queries and then done() on the calling thread, so the tree is refilled
     * before this method returns.
     */
    private void btmTypeChange(final BtmItemWrapper biw) {
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            String[][] btmCtxs = null;

            @Override
            protected Object doInBackground() throws Exception {
                btmCtxs = getCtxNames(biw.btmItem.name);
                return btmCtxs;
            }

            @Override
            protected void done() {
                try {
                    // Old contexts are removed first so switching types does not stack trees from
                    // several types.
                    rootNode.removeAllChildren();
                    tree.updateUI();
                    fillTree(btmCtxs);
                    // rootTreePath is the path built together with rootNode, so expanding it opens
                    // every context, tab and component level.
                    tree.expandAllTreeNode(rootTreePath, true);
                    tree.updateUI();

                } catch (VCIError e) {
                    e.printStackTrace();
                }
            }
        };
        worker.run();
    }

    /**
     * Tags stored in SimpleDataStruct.type to mark a node's level; addComptToList compares against
     * TREE_NODE_COMPT to find the nodes whose OIDs are collected.
     */
    private String TREE_NODE_CONTEXT = "ctx";
    private String TREE_NODE_TAB = "tab";
    private String TREE_NODE_COMPT = "compt";

    /**
     * Each row is [oid, code, name] in the select order of getCtxNames. Loading is depth-first,
     * with one query per context and one per tab, so 2 contexts with 3 tabs each cost 1 + 2 + 6 =
     * 9 queries in all.
     */
    private void fillTree(String[][] btmCtxs) throws VCIError {
        for (String[] ctxs : btmCtxs) {
            SimpleDataStruct sds = new SimpleDataStruct(ctxs[0], // oid
                    ctxs[1], ctxs[2], TREE_NODE_CONTEXT);
            VCIBaseTreeNode newChild = getNewTreeNod(sds, true, false);
            treeModel.insertNodeInto(newChild, rootNode, rootNode.getChildCount());

            // 下面，需要加载其下的tab页信息
            loadTabPage(sds, newChild);
        }

    }

    /**
     * Context and tab nodes are created as non-leaf nodes, so they still show as expandable even
     * when a query returns no children.
     */
    private void loadTabPage(SimpleDataStruct ctxData, VCIBaseTreeNode parentNode) throws VCIError {
        String[][] tabs = getTabNames(ctxData.getOid());
        for (String[] tab : tabs) {
            SimpleDataStruct sds = new SimpleDataStruct(tab[0], // oid
                    tab[1], tab[2], TREE_NODE_TAB);
            VCIBaseTreeNode newChild = getNewTreeNod(sds, true, false);
            treeModel.insertNodeInto(newChild, parentNode, parentNode.getChildCount());

            loadCompt(sds, newChild);
        }
    }

    /**
     * Component nodes are the only leaves and the only nodes whose OIDs reach targetComptOidList.
     */
    private void loadCompt(SimpleDataStruct tabData, VCIBaseTreeNode parentNode) throws VCIError {
        String[][] compts = getComptNames(tabData.getOid());
        for (String[] compt : compts) {
            SimpleDataStruct sds = new SimpleDataStruct(compt[0], // oid
                    compt[1], compt[2], TREE_NODE_COMPT);
            VCIBaseTreeNode newChild = getNewTreeNod(sds, true, true);
            treeModel.insertNodeInto(newChild, parentNode, parentNode.getChildCount());
        }
    }

    /**
     * The node's label is the struct's toString, and the struct itself is kept as the node object,
     * which addComptToList reads back with getObj.
     */
    private VCIBaseTreeNode getNewTreeNod(SimpleDataStruct sds, boolean isExpand, boolean isLeaf) {
        VCIBaseTreeNode newChild = new VCIBaseTreeNode(sds.toString(), sds);
        newChild.setExpand(isExpand);
        newChild.setLeaf(isLeaf);
        return newChild;
    }

    /**
     * Returns one row per page layout whose related type is btmType; the single quotes in the name
     * are doubled by quoteLiteral before it is put into the SQL literal.
     */
    private String[][] getCtxNames(String btmType) throws VCIError {
        String sql = "select ploid,plcode,plname from plpagelayoutdefination pld " + "where pld.plrelatedtype='" + quoteLiteral(btmType) + "'";
        return QTClient.getService().queryBySqlWithoutKey(sql);
    }

    private String[][] getTabNames(String ctxOid) throws VCIError {
        String sql = "select ploid,plcode,plname from pltabpage tp  " + "where tp.plpagedefinationoid='" + quoteLiteral(ctxOid) + "'";
        return QTClient.getService().queryBySqlWithoutKey(sql);
    }

    /**
     * Here the second and third columns are plname and pldesc, so for components
     * SimpleDataStruct.code holds the name and name holds the description.
     */
    private String[][] getComptNames(String tabOid) throws VCIError {
        String sql = "select ploid,plname,pldesc from plpagedefination pd " + "where pd.plpagecontextoid='" + quoteLiteral(tabOid) + "'";
        return QTClient.getService().queryBySqlWithoutKey(sql);
    }

    /**
     * Doubles each single quote, so O'B becomes O''B inside a literal. null is returned as is, and
     * the concatenation then writes the text null.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * One tree node's data: a row's OID, code and name, plus one of the three level tags.
     */
    private class SimpleDataStruct {
        private String oid = "";
        private String name = "";
        private String code = "";
        private String type = "";

        // ctx context表示是context，tab表示tab页，compt表示共com面板

        public SimpleDataStruct(String oid, String code, String name, String type) {
            this.oid = oid;
            this.code = code;
            this.name = name;
            this.type = type;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Code "C1" with name "" shows "C1", and with name "Main" it shows "C1(Main)". A null
            // name is not equal to "", so it shows "C1(null)".
            if ("".equals(name)) {
                return code;
            } else {
                return code + "(" + name + ")";
            }
        }
    }

    /**
     * Creates the root, path, model, tree and check-box manager together. This must run before
     * btmTypeChange or ok, which use rootNode, rootTreePath and treeCheckBoxManager.
     */
    private VCIJPanel getCenterBtmTypeCtxListPanel() {
        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        rootNode = new VCIBaseTreeNode("UI上下文选项", "root");
        rootTreePath = new TreePath(rootNode);
        treeModel = new VCIBaseTreeModel(rootNode);
        tree = new VCIBaseTree(treeModel, getLocalModuleTreeCellRenderer());
        treeCheckBoxManager = new CheckBoxTreeManager(tree);
        pal.add(new VCIJScrollPane(tree));
        return pal;
    }

    private CheckBoxTreeManager treeCheckBoxManager = null;

    private ModuleTreeCellRenderer getLocalModuleTreeCellRenderer() {
        return this.localTreeCellRender;
    }

    /**
     * Passes every call straight to the base renderer, so nodes are drawn exactly as
     * ModuleTreeCellRenderer draws them.
     */
    private ModuleTreeCellRenderer localTreeCellRender = new ModuleTreeCellRenderer() {

        private static final long serialVersionUID = -1759276070762570639L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }
    };

    /**
     * 被选中的目标面板最终会放到该list里面
     */
    private List<String> targetComptOidList = new LinkedList<String>();

    /**
     * Holds the OIDs from the last paste. A dialog that was only cancelled still returns the
     * earlier list, which starts out empty.
     */
    public List<String> getTargetComptOidList() {
        return targetComptOidList;
    }

    public void setTargetComptOidList(List<String> targetComptOidList) {
        this.targetComptOidList = targetComptOidList;
    }

    private void ok() {
        // A checked root, context or tab stands for every component beneath it; addComptToList
        // expands each checked path down to component OIDs.
        TreePath[] selTreePaths = treeCheckBoxManager.getSelectionModel().getSelectionPaths();
        // getSelectionPaths returns null when no box is checked, so the dialog stays open and
        // shows a prompt.
        if (selTreePaths == null) {
            JOptionPane.showMessageDialog(this, "请勾选要粘贴到的组件！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A fresh list replaces any earlier result instead of adding to it.
        List<String> comptOidList = new LinkedList<String>();
        for (TreePath tp : selTreePaths) {
            VCIBaseTreeNode treeNode = (VCIBaseTreeNode) tp.getLastPathComponent();
            addComptToList(treeNode, comptOidList);
        }
        this.setTargetComptOidList(comptOidList);
        close(VCIJDialog.DialogResult.OK);
    }

    /**
     * 抽取下面的所有面板的OID出来
     * 
     * @param parentNode
     * @param comptOidList
     */
    private void addComptToList(VCIBaseTreeNode parentNode, List<String> comptOidList) {
        // The root carries the text "root", not a SimpleDataStruct; like a context it stands for
        // every component beneath it.
        SimpleDataStruct sds = parentNode.isRoot() ? null : (SimpleDataStruct) parentNode.getObj();
        // Non-component nodes recurse into every child, and component nodes add their own OID. A
        // checked context with two tabs of two components each yields four OIDs.
        if (sds == null || !(TREE_NODE_COMPT).equals(sds.getType())) {
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                VCIBaseTreeNode childNode = (VCIBaseTreeNode) parentNode.getChildAt(i);
                addComptToList(childNode, comptOidList);
            }
        } else {
            comptOidList.add(sds.getOid());
        }
    }

    /**
     * Leaves targetComptOidList unchanged, so the caller must check the dialog result before using
     * it.
     */
    private void cancel() {
        close(VCIJDialog.DialogResult.CANCEL);
    }

    /**
     * The dialog is hidden, not disposed, so the caller can still read the result and the OID list
     * afterwards.
     */
    private void close(VCIJDialog.DialogResult res) {
        this.setDialogResult(res);
        this.setVisible(false);
    }

}
