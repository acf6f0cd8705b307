/*
 * Modal dialog for picking one or more actions: a category tree on the left filters a table of
 * actions on the right, and the search fields above the table add further constraints. The
 * constructor builds everything, then blocks in setVisible(true) until OK or Cancel disposes the
 * dialog, so callers read getSelectedAction or getSelectedActions after it returns. Selecting a
 * category sets currentCls, and the Search button re-queries; both refresh the table. The table's
 * provider calls getTablePanelData, which turns the fields and currentCls into constraints through
 * getFilterConstraints, fetches matching actions from the service and sorts them by name. Each
 * returned action becomes a row through getTablePanelNode.
 */
package plm.portal.NewNewUI.actionmng;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJComboBox;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;
import com.vci.mw.client.ClientContextVariable;
import com.vci.rmip.allcommon.PinyinCommon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import plm.corba.portal.Constraint;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLActionCls;
import plm.portal.utility.Tool;
import plm.portal.utility.UIServiceUtilTool;

/***************************************************************************************
 * 该类用来从所有Action中选择需要的数据
 ***************************************************************************************/
public class ActionSelectDialog extends JDialog {
	/**
	 * Feeds the table panel: every refresh reloads the whole filtered, sorted array and builds
	 * each row by delegating to the dialog's methods.
	 */
	class ActionDataProvider extends AbstractVCIJTableDataProvider<PLAction> {

		@Override
		public PLAction[] getDatas(int pageIndex, int pageSize) {
			// The page index and size are not used: all matching actions are returned at once and
			// total is set to their count, so 230 matches give a total of 230.
			PLAction[] res = getTablePanelData();
			super.total = res.length;
			return res;
		}

		@Override
		public VCIJTableNode<PLAction> getNewRowNode(PLAction obj) {
			return getTablePanelNode(obj);
		}

		public String[] getSpecialColumns() {
			return headerName;
		}

		public int getTotal() {
			return total;
		}
	}

	private static final long serialVersionUID = 5783143146712146457L;
	private VCIJTablePanel<PLAction> actionTablePanel = null;
	private JTree clsTree;
	/**
	 * Column titles; the same strings are the property keys set in getTablePanelNode, so changing
	 * one here renames both the column and its key.
	 */
	String[] headerName = { "编号", "名称", "类路径", "链接地址","类型", "描述"};

	private VCIJLabel lblCode = new VCIJLabel("编号:");
	private VCIJTextField txtCode = new VCIJTextField("");
	private VCIJLabel lblName = new VCIJLabel("名称:");
	private VCIJTextField txtName = new VCIJTextField("");
	private VCIJLabel lblBSClass = new VCIJLabel("B/S类路径:");
	private VCIJTextField txtBSClass = new VCIJTextField("");
	private VCIJLabel lblCSClass = new VCIJLabel("C/S类路径:");
	private VCIJTextField txtCSClass = new VCIJTextField("");
	private VCIJLabel lblType = new VCIJLabel("业务类型:");
	/**
	 * The blank first entry means no type filter; the other two are mapped to stored codes in
	 * getFilterConstraints and back to display text in getTablePanelNode.
	 */
	private VCIJComboBox cbxType = new VCIJComboBox(new String[] { "", "业务类型", "链接类型" });
	private VCIJLabel lblDesc = new VCIJLabel("描述:");
	private VCIJTextField txtDesc = new VCIJTextField("");

	private VCIJButton btnSearch = VCISwingUtil.createVCIJButton("search", "查询", "查询", "search.png");
	private VCIJButton btnClear = VCISwingUtil.createVCIJButton("clear", "清空", "清空", "clear.gif");
	private JSplitPane mainSplitPanel;
	/**
	 * First row chosen on OK; stays null if the dialog is cancelled or closed.
	 */
	private PLAction selectedAction = null;
	/**
	 * Every row chosen on OK, in the order the table returns them; empty after Cancel.
	 */
	List<PLAction> list = new ArrayList<PLAction>();

	/**
	 * Because the dialog is modal, setVisible(true) does not return until OK or Cancel calls
	 * dispose, so the selection is ready when the constructor finishes.
	 */
	public ActionSelectDialog(JDialog owner) {
		super(owner, "选择Action", true);
		init();
		this.validate();
		this.setSize(800, 600);
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
	}

	private void init() {
		initUI();
		initActionListener();
		clsTree.expandRow(0);
		// Selecting the root fires clsTreeSelectionListener, which clears currentCls and refreshes
		// the table. This must come after initUI, because the listener uses actionTablePanel,
		// which getActionPanel creates.
		clsTree.setSelectionRow(0);
	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		// getTreePanel creates clsTree, so it has to run before refreshClsTree fills the tree from
		// row 0, the root.
		JPanel treePanel = getTreePanel();
		this.refreshClsTree(clsTree.getPathForRow(0));
		// Building this panel already loads the table once, with no category filter.
		JPanel actionPanel = getActionPanel();
		actionPanel.setBorder(BorderFactory.createTitledBorder("Action列表"));

		mainSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPanel.setDividerSize(2);
		mainSplitPanel.setDividerLocation(0.2);
		mainSplitPanel.add(treePanel, JSplitPane.LEFT);
		mainSplitPanel.add(actionPanel, JSplitPane.RIGHT);

		FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
		fl.setHgap(10);
		JPanel btnPanel = new JPanel(fl);
		JButton okBtn = new JButton("确定");
		okBtn.setSize(50, 25);
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBtnListener();
			}
		});
		JButton cancelBtn = new JButton("取消");
		cancelBtn.setSize(50, 25);
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelBtnListener();
			}
		});
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(mainSplitPanel, BorderLayout.CENTER);
		this.getContentPane().add(btnPanel, BorderLayout.SOUTH);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// A proportional divider location has no effect until the split pane is laid out
				// on screen, so it is set again on each resize to keep the tree at about a fifth
				// of the width.
				mainSplitPanel.setDividerLocation(0.2);
			}
		});
	}

	/***************************************************************************************
	 * 监听确定按钮，依次把所选的值加入list数组
	 ***************************************************************************************/
	private void okBtnListener() {
		// With no row selected, a notice is shown and the dialog stays open.
		int[] selectedRows = actionTablePanel.getSelectedRowIndexs();
		if (selectedRows == null || selectedRows.length < 1) {
			JOptionPane.showMessageDialog(this, "请选择Action!", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		for (int i = 0; i < selectedRows.length; i++) {
			list.add(actionTablePanel.getSpecialObjectByRowIndex(selectedRows[i]));
		}
		// The single-action getter returns the first selected row, which is also the first element
		// added to list.
		selectedAction = actionTablePanel.getSpecialObjectByRowIndex(selectedRows[0]);
		this.dispose();
	}

	private void cancelBtnListener() {
		this.dispose();
	}

	/***************************************************************************************
	 * 分类树
	 ***************************************************************************************/
	private void refreshClsTree(TreePath tp) {
		try {
			// Fetches every category and rebuilds the children of the node at tp. On a service
			// error the message is shown with the main client frame as parent, and the node gets
			// no children, not even the 未分类 entry.
			PLActionCls[] clses = UIServiceUtilTool.getService().getPLActionClsArray();
			DefaultTreeModel dtml = (DefaultTreeModel) this.clsTree.getModel();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
			addClsTreeNode(dtml, node, clses);
		} catch (VCIError e1) {
			e1.printStackTrace();
			String info = "刷新分类树异常：" + e1.getMessage();
			JOptionPane.showMessageDialog(ClientContextVariable.getFrame(), info, "系统异常", JOptionPane.ERROR_MESSAGE);
		}
	}

	/***************************************************************************************
	 * 界面左边树形结构
	 ***************************************************************************************/
	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Action分类");
		DefaultTreeModel dtml = new DefaultTreeModel(root);
		clsTree = new JTree(dtml);
		clsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		clsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				clsTreeSelectionListener(e); 
			}
		});  
		JScrollPane scrollPane = new JScrollPane(clsTree);
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	/***************************************************************************************
	 * 添加分类树中的节点
	 ***************************************************************************************/
	private void addClsTreeNode(DefaultTreeModel dtml, DefaultMutableTreeNode node, PLActionCls[] clses) {
		// Existing children are removed first, so calling this again rebuilds the subtree instead
		// of duplicating it.
		node.removeAllChildren();
		String pid = "";
		Object userObject = node.getUserObject();
		// Only the root holds a plain String, so its pid stays empty and top-level categories are
		// those whose pid is empty; deeper nodes match children by their own category id.
		if (!(userObject instanceof String)) {
			PLActionCls pac = ((ClientPLActionCls) userObject).getPac();
			pid = pac.id;
		}
		for (PLActionCls plac : clses) {
			if (plac.pid.equals(pid)) {
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(new ClientPLActionCls(plac));
				dtml.insertNodeInto(child, node, node.getChildCount());
				// Recurses so the whole subtree is built: with A (empty pid) and B (pid equal to
				// A's id), the root gets A and A gets B.
				addClsTreeNode(dtml, child, clses);
			}
		}
		// Only under the root, a synthetic 未分类 category with an empty id is appended last;
		// getFilterConstraints recognises it by that name.
		if (pid.equals("")) { 
			PLActionCls plac = new PLActionCls("", "未分类", "", "", "", "", 0);
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(new ClientPLActionCls(plac));
			dtml.insertNodeInto(child, node, node.getChildCount());
		}
		// reload makes the tree redraw the rebuilt subtree.
		dtml.reload(node);
	}

	/***************************************************************************************
	 * 存储被选中的node节点
	 ***************************************************************************************/
	 private PLActionCls currentCls = null; 
	private void clsTreeSelectionListener(TreeSelectionEvent e){
		TreePath tp = e.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
		Object userObject = node.getUserObject();
		if (userObject instanceof String) { // 根节点，不按分类过滤
			this.currentCls = null;
		} else {
			ClientPLActionCls pac = (ClientPLActionCls) userObject;
			this.currentCls = pac.getPac();
		}
		// Any category change re-queries at once, and the query also uses the current contents of
		// the search fields.
		actionTablePanel.refreshTableData();  
	}

	/***************************************************************************************
	 * 界面右边Action表格
	 ***************************************************************************************/
	private JPanel getActionPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		
		VCIJPanel queryPanel = new VCIJPanel(new GridBagLayout());
		int gridx = 0;
        int gridy = 0;
        int padxy = 2;
        int anchor = GridBagConstraints.NORTHWEST;
        int fill = GridBagConstraints.BOTH;
        // Three rows of label/field pairs. Labels sit at columns 0 and 2 with weight 0 and keep
        // their width, while fields sit at columns 1 and 3 with weight 1 and share the extra
        // width. gridx++ moves one column per component and is reset to 0 for each new row.
        queryPanel.add(lblCode,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(txtCode,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        queryPanel.add(lblName,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(txtName,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
         
        gridx = 0;
        gridy = gridy + 1;
        queryPanel.add(lblBSClass,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(txtBSClass,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        queryPanel.add(lblCSClass,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(txtCSClass,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        
        gridx = 0;
        gridy = gridy + 1;
        queryPanel.add(lblType,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(cbxType,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        queryPanel.add(lblDesc,  getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        queryPanel.add(txtDesc,  getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
         
        VCIJPanel pb = new VCIJPanel();
        pb.add(btnSearch);
        pb.add(btnClear);
        
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
         
        VCIJPanel pp = new VCIJPanel(new BorderLayout());
        pp.add(queryPanel, BorderLayout.NORTH);
        pp.add(pb, BorderLayout.CENTER);
        pp.add(btnPanel, BorderLayout.SOUTH);
        
		actionTablePanel = new VCIJTablePanel<>(new ActionDataProvider());
		actionTablePanel.setPageSizeList(new int[] { 100, 150, 200, 250, 300, 350, 400 });
		HashMap<Integer, Integer> columnWidthMap = new HashMap<Integer, Integer>();
		columnWidthMap.put(1, 150);
		columnWidthMap.put(2, 250);
		columnWidthMap.put(3, 400);
		columnWidthMap.put(4, 500);
		columnWidthMap.put(5, 300);
		columnWidthMap.put(6, 200);
		columnWidthMap.put(7, 500);
		actionTablePanel.setColumnWidthMaps(columnWidthMap);
		actionTablePanel.setLastClickRowToChecked(true);
		actionTablePanel.setShowCheckbox(false); //是否设置为多选
		actionTablePanel.buildTablePanel();
		// Initial load; currentCls is still null here, so actions from every category are
		// included.
		actionTablePanel.refreshTableData();

		topPanel.add(pp, BorderLayout.NORTH);
		topPanel.add(actionTablePanel, BorderLayout.CENTER);
		return topPanel;
	}

	/***************************************************************************************
	 * 获得Action表格数据
	 ***************************************************************************************/
	private PLAction[] getTablePanelData() {
		PLAction[] res = null;
		try {
			// Filtering happens in the service call; this method only orders the result.
			res = Tool.getService().getPLActionsByConsArray(getFilterConstraints());
		} catch (VCIError e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "查询Action异常：" + e.getMessage(), "系统异常", JOptionPane.ERROR_MESSAGE);
		}
		// A failed call (after its message) or a null reply yields an empty array, so sorting and
		// the row count still work.
		if (res == null) {
			// A failed call (after its message) or a null reply yields an empty array, so sorting
			// and the row count still work.
			res = new PLAction[0];
		}
		// Actions are ordered by comparing, with String.compareTo, the strings
		// PinyinCommon.getPingYin returns for each plName.
		Arrays.sort(res, new Comparator<PLAction>() {
		    @Override
		    public int compare(PLAction o1, PLAction o2) {
		        String py1 = PinyinCommon.getPingYin(o1.plName);
		        String py2 = PinyinCommon.getPingYin(o2.plName);
		        return py1.compareTo(py2);
		    }
		});
		return res;
	}

	/***************************************************************************************
	 * 数据过滤
	 ***************************************************************************************/
	 
	private Constraint[] getFilterConstraints() {
		// The array has seven slots when a category is selected and six otherwise, so the class
		// constraint is left out for the root. For example, selecting the root gives six
		// constraints, while selecting a category gives seven, with plactioncls last.
		Constraint[] consArray = new Constraint[7];
		if (this.currentCls == null) {
			consArray = new Constraint[6];
		}
		// Text is trimmed, and an empty value is still sent as a constraint.
		consArray[0] = new Constraint("plcode", txtCode.getText().trim());
		consArray[1] = new Constraint("plname", txtName.getText().trim());
		consArray[2] = new Constraint("plbsurl", txtBSClass.getText().trim());
		consArray[3] = new Constraint("plcsclass", txtCSClass.getText().trim());
		// The combo's display text is translated: 业务类型 becomes business, 链接类型 becomes link, and
		// the blank entry stays empty.
		String type = cbxType.getSelectedItem().toString();
		if (type.equals("业务类型"))
			type = "business";
		else if (type.equals("链接类型"))
			type = "link";
		consArray[4] = new Constraint("pltypetype", type);
		consArray[5] = new Constraint("pldesc", txtDesc.getText().trim());
		
		if (this.currentCls != null) {
			// The synthetic 未分类 node asks for actions whose plactioncls is empty; any other
			// category filters by its id.
			if (this.currentCls.name.equals("未分类")) {
				consArray[6] = new Constraint("plactioncls", "");
			} else {
				consArray[6] = new Constraint("plactioncls", this.currentCls.id);
			}
		}
		return consArray;
	}

	/***************************************************************************************
	 * 界面表格生产node
	 ***************************************************************************************/
	private VCIJTableNode<PLAction> getTablePanelNode(PLAction obj) {
		VCIJTableNode<PLAction> res = new VCIJTableNode<PLAction>(obj);
		// The column headed 类路径 shows the C/S class, and the column headed 链接地址 shows the B/S URL.
		res.setPropertyValue(headerName[0], obj.plCode);
		res.setPropertyValue(headerName[1], obj.plName);
		res.setPropertyValue(headerName[2], obj.plCSClass);
		res.setPropertyValue(headerName[3], obj.plBSUrl);
		// This reverses the combo mapping: business and link are shown in Chinese, and any other
		// code gives an empty cell.
		String plTypeType = obj.plTypeType;
		String disType = "";
		if (plTypeType.equals("business")) {
			disType = "业务类型";
		} else if (plTypeType.equals("link")) {
			disType = "链接类型";
		}
		res.setPropertyValue(headerName[4], disType);
		res.setPropertyValue(headerName[5], obj.plDesc);
		return res;
	}

	/***************************************************************************************
	 * 清空
	 ***************************************************************************************/
	private void clear() {
		txtCode.setText("");
		txtName.setText("");
		txtBSClass.setText("");
		txtCSClass.setText("");
		// Index 0 is the blank entry, meaning no type filter. Clearing does not re-query; the
		// table changes only on the next Search or category selection.
		cbxType.setSelectedIndex(0);
		cbxType.setSelectedItem("");
		txtDesc.setText("");
	}

	/***************************************************************************************
	 * 监听
	 ***************************************************************************************/
	private void initActionListener() {
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionTablePanel.refreshTableData();
			}
		});
	}

	/***************************************************************************************
	 * 布局
	 ***************************************************************************************/
	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, int padxy) {
		// padxy is used for all four insets and for ipadx and ipady, so a value of 2 gives a
		// 2-pixel margin on every side plus 2 pixels of internal padding.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
				new Insets(padxy, padxy, padxy, padxy), padxy, padxy);
	}

	public PLAction getSelectedAction() {
		return this.selectedAction;
	}

	/***************************************************************************************
	 * 用来获得list数组
	 ***************************************************************************************/
	public List<PLAction> getSelectedActions() {
		// Returns the field itself, so changes the caller makes to the list also change the
		// dialog's list.
		return this.list;
	}

}
