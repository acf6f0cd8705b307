/*
 * Builds a split panel with a type tree and search controls on the left and a form table panel on
 * the right. Two grouped radio buttons choose whether the business-type tree or the link-type tree
 * sits in the left scroll pane. Clicking a tree node, switching trees, or searching by name all
 * end in disRightTable, which puts a new PlatformPortalTablePanel for the chosen node's user
 * object into the split pane. The constructor must call init before actionListener, because the
 * listeners attach to trees and buttons that init creates. disRightTable(null) then starts the
 * right side as an empty panel.
 */
package plm.portal.platformPortal;

import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.bs.omd.linktype.client.LinkTypeTree;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.grandright.client.utils.PostorderEnumeration;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.btm.ui.BtmTree;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

public class PlatformPortalClientMain extends VCIBasePanel {
	private static final long serialVersionUID = -6929857264098771182L;
	/**
	 * Static and overwritten by every constructor call, so it holds the FunctionObject of the
	 * panel built most recently; getinstance builds the shared instance from it.
	 */
	static FunctionObject object = new FunctionObject();

	private JTree btmTree; // 业务类型树
	private JTree linkTypeTree; // 链接类型树

	private ButtonGroup bg;
	private JRadioButton btmTerrBtn; // 业务类型树按钮
	private JRadioButton linktypeTreeBtn; // 链接类型树按钮

	private JPanel treePanel;
	private JSplitPane splitPane;
	private JPanel plmPortalTable;// PLM表单框
	private JTextField textField;

	/**
	 * Shared instance created lazily by getinstance; it is a different object from panels built
	 * directly through the constructor.
	 */
	private static PlatformPortalClientMain mainPanel = null;

	/**
	 * Set only by the radio button listeners, so it stays null until the user first clicks one;
	 * while it is null, flushTablePanel takes neither branch.
	 */
	private PortalVITypeFlag typeFlag;

	private JScrollPane scrollPane;

	public PlatformPortalClientMain(FunctionObject object) {
		super(object);
		PlatformPortalClientMain.object = object;

		init();
		actionListener();
		disRightTable(null);
	}

	/**
	 * Builds the shared panel on the first call from the static FunctionObject and returns that
	 * same object on every later call.
	 */
	private static PlatformPortalClientMain getinstance() {
		if (mainPanel == null) {
			mainPanel = new PlatformPortalClientMain(object);
		}
		return mainPanel;
	}

	private void init() {
		// Both trees are created once and kept, and switching only swaps which one sits in
		// treePanel, so each tree keeps its own selection while hidden.
		btmTree = new BtmTree();// 业务类型树
		linkTypeTree = new LinkTypeTree();// 链接类型树

		this.setLayout(new BorderLayout(0, 0));

		splitPane = new JSplitPane();
		this.add(splitPane);

		// ===========处理左侧树形结构
		{
			bg = new ButtonGroup();

			JPanel panel = new JPanel();
			splitPane.setLeftComponent(panel);
			panel.setLayout(new BorderLayout(0, 0));

			// 添加搜索内容面板
			{
				JPanel radioBtn = new JPanel();
				panel.add(radioBtn, BorderLayout.NORTH);

				btmTerrBtn = new JRadioButton("业务类型树");
				// Starts selected to match the tree first placed in treePanel below, so
				// disRightTable uses BtmType until the link button is chosen.
				btmTerrBtn.setSelected(true);
				linktypeTreeBtn = new JRadioButton("链接类型树");

				this.textField = new JTextField(20);
				JButton sel = new JButton("定位");
				radioBtn.setLayout(new GridBagLayout());

				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;

				gbc.weightx = 0.7;
				gbc.weighty = 0.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				radioBtn.add(this.textField, gbc);
				// Added without constraints, so GridBagLayout uses default constraints and the
				// button takes the next cell after the text field in the first row.
				radioBtn.add(sel);

				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				gbc.gridx = 0;
				gbc.gridy = 1;
				// Both radio buttons share cell (0,1). The right inset of 100 here and the left
				// inset of 80 on the next button offset them within that cell so they appear side
				// by side.
				gbc.insets = new Insets(5, 0, 0, 100);
				radioBtn.add(btmTerrBtn, gbc);

				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.insets = new Insets(5, 80, 0, 0);
				radioBtn.add(linktypeTreeBtn, gbc);

				// The group makes the two buttons mutually exclusive, so btmTerrBtn.isSelected()
				// alone decides which tree the search handlers and disRightTable use.
				bg.add(btmTerrBtn);
				bg.add(linktypeTreeBtn);

				// Finds the first node in postorder whose name equals the trimmed text exactly
				// (case-sensitive), selects it and shows its list. Children are visited before their
				// parents, so on duplicate names the deeper node wins.
				sel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String typeName = textField.getText().trim();
						if (btmTerrBtn.isSelected()) {
							// 刷新树
							DefaultTreeModel model = (DefaultTreeModel) btmTree.getModel();
							// Reload fires a structure-changed event for the whole model before
							// the walk. setSelectionPath below then expands the match's ancestors,
							// because JTree expands selected paths by default.
							model.reload();
							TreeNode root = (TreeNode) model.getRoot();
							PostorderEnumeration enumeration = new PostorderEnumeration(root);
							while (enumeration.hasMoreElements()) {
								DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
								if (element.getUserObject() instanceof BtmItemWrapper) {
									BtmItemWrapper wrapper = (BtmItemWrapper) element.getUserObject();
									// Only nodes holding a wrapper with a btmItem are compared;
									// nodes with other user objects, such as a plain-label root,
									// are passed over.
									if (wrapper != null && wrapper.btmItem != null)
										if (wrapper.btmItem.name.equals(typeName)) {
											TreeNode[] path = element.getPath();
											TreePath treePath = new TreePath(path);
											btmTree.setSelectionPath(treePath);
											// Passes the user object, as the mouse listeners do,
											// so a found node and a clicked node produce the same
											// right panel.
											disRightTable(element.getUserObject());
											return;
										}
								}
							}
							// Reached only when nothing matched. Empty text gets a prompt to enter
							// a type, and any other text gets a not-found message naming it: for
							// example, "abc" gives "{ abc }业务类型不存在".
							if (typeName.equals(""))
								JOptionPane.showMessageDialog(LogonApplication.frame, "请输入业务类型", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							else
								JOptionPane.showMessageDialog(LogonApplication.frame, "{ " + typeName + " }业务类型不存在",
										"提示", JOptionPane.INFORMATION_MESSAGE);
						} else {
							// 刷新树
							DefaultTreeModel model = (DefaultTreeModel) linkTypeTree.getModel();
							// Same walk as the business branch, this time over linkTypeTree,
							// matching LinkTypeWrapper.linkType.name.
							model.reload();
							TreeNode root = (TreeNode) model.getRoot();
							PostorderEnumeration enumeration = new PostorderEnumeration(root);
							while (enumeration.hasMoreElements()) {
								DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
								if (element.getUserObject() instanceof LinkTypeWrapper) {
									LinkTypeWrapper wrapper = (LinkTypeWrapper) element.getUserObject();
									if (wrapper != null && wrapper.linkType != null)
										if (wrapper.linkType.name.equals(typeName)) {
											TreeNode[] path = element.getPath();
											TreePath treePath = new TreePath(path);
											linkTypeTree.setSelectionPath(treePath);
											disRightTable(element.getUserObject());
											return;
										}
								}

							}
							if (typeName.equals(""))
								JOptionPane.showMessageDialog(LogonApplication.frame, "请输入链接类型", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							else
								JOptionPane.showMessageDialog(LogonApplication.frame, "{ " + typeName + " }链接类型不存在",
										"提示", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
				// Pressing Enter in the field runs the same search as the 定位 button. It reads the
				// text from the event source, which is this same field.
				textField.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						JTextField text = ((JTextField) e.getSource());
						String typeName = text.getText().trim();
						if (btmTerrBtn.isSelected()) {
							// 刷新树
							DefaultTreeModel model = (DefaultTreeModel) btmTree.getModel();
							model.reload();
							TreeNode root = (TreeNode) model.getRoot();
							PostorderEnumeration enumeration = new PostorderEnumeration(root);
							while (enumeration.hasMoreElements()) {
								DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
								if (element.getUserObject() instanceof BtmItemWrapper) {
									BtmItemWrapper wrapper = (BtmItemWrapper) element.getUserObject();
									if (wrapper != null && wrapper.btmItem != null)
										if (wrapper.btmItem.name.equals(typeName)) {
											TreeNode[] path = element.getPath();
											TreePath treePath = new TreePath(path);
											btmTree.setSelectionPath(treePath);
											disRightTable(element.getUserObject());
											return;
										}
								}

							}
							if (typeName.equals(""))
								JOptionPane.showMessageDialog(LogonApplication.frame, "请输入业务类型", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							else
								JOptionPane.showMessageDialog(LogonApplication.frame, "{ " + typeName + " }业务类型不存在",
										"提示", JOptionPane.INFORMATION_MESSAGE);
						} else {
							// 刷新树
							DefaultTreeModel model = (DefaultTreeModel) linkTypeTree.getModel();
							model.reload();
							TreeNode root = (TreeNode) model.getRoot();
							PostorderEnumeration enumeration = new PostorderEnumeration(root);
							while (enumeration.hasMoreElements()) {
								DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
								if (element.getUserObject() instanceof LinkTypeWrapper) {
									LinkTypeWrapper wrapper = (LinkTypeWrapper) element.getUserObject();
									if (wrapper != null && wrapper.linkType != null)
										if (wrapper.linkType.name.equals(typeName)) {
											TreeNode[] path = element.getPath();
											TreePath treePath = new TreePath(path);
											linkTypeTree.setSelectionPath(treePath);
											disRightTable(element.getUserObject());
											return;
										}
								}

							}
							if (typeName.equals(""))
								JOptionPane.showMessageDialog(LogonApplication.frame, "请输入链接类型", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							else
								JOptionPane.showMessageDialog(LogonApplication.frame, "{ " + typeName + " }链接类型不存在",
										"提示", JOptionPane.INFORMATION_MESSAGE);
						}
					}

				});

			}

			treePanel = new JPanel();
			treePanel.setLayout(new BorderLayout());
			// The business-type tree is shown first. The radio listeners only swap treePanel's
			// child, so the scroll pane around it is never replaced.
			treePanel.add(btmTree);

			scrollPane = new JScrollPane();
			scrollPane.setViewportView(treePanel);
			panel.add(scrollPane, BorderLayout.CENTER);

		}
	}

	/**
	 * Each radio listener sets typeFlag before calling flushTablePanel, which reads it. Each tree
	 * listener sends the selected node's user object straight to disRightTable.
	 */
	private void actionListener() {
		// 业务按钮事件监听
		btmTerrBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// removeAll followed by add leaves exactly one tree in treePanel. flushTablePanel
				// then shows the node that the newly shown tree still has selected, or leaves the
				// right side as it was if that tree has no selection.
				treePanel.removeAll();
				treePanel.add(btmTree);
				typeFlag = PortalVITypeFlag.BtmType;
				flushTreePanel();
				flushTablePanel();
			}
		});

		// 链接按钮事件监听
		linktypeTreeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.removeAll();
				treePanel.add(linkTypeTree);
				typeFlag = PortalVITypeFlag.LinkType;
				flushTreePanel();
				flushTablePanel();
			}
		});

		// 业务树监听
		btmTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Reads the selection rather than the clicked point, so a click on empty space
				// shows the already selected node again. Both checks cover clicks made before any
				// node is chosen.
				if (btmTree.getSelectionPath() == null)
					return;
				if (btmTree.getSelectionPath().getLastPathComponent() == null)
					return;

				DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) (btmTree.getSelectionPath()
						.getLastPathComponent());
				Object object = selectNode.getUserObject();
				disRightTable(object);
			}
		});

		// 链接树监听
		linkTypeTree.addMouseListener(new MouseAdapter() {
			// 点击事件
			@Override
			public void mouseClicked(MouseEvent e) {
				// Same handling as the business tree: the current selection, not the click
				// position, decides what is shown.
				if (linkTypeTree.getSelectionPath() == null)
					return;
				if (linkTypeTree.getSelectionPath().getLastPathComponent() == null)
					return;

				DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) (linkTypeTree.getSelectionPath()
						.getLastPathComponent());
				Object object = selectNode.getUserObject();
				disRightTable(object);
			}
		});

	}

	/**
	 * 刷新左侧树形框
	 */
	private void flushTreePanel() {
		// updateUI reinstalls the panel's look-and-feel delegate, which revalidates and repaints
		// it with the newly added tree.
		treePanel.updateUI();
	}

	/**
	 * 刷新右侧表单框
	 */
	private void flushTablePanel() {

		// Chooses the tree by the typeFlag field rather than by the radio buttons.
		if (typeFlag == PortalVITypeFlag.BtmType) {
			if (btmTree.getSelectionPath() == null)
				return;
			if (btmTree.getSelectionPath().getLastPathComponent() == null)
				return;

			DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) (btmTree.getSelectionPath()
					.getLastPathComponent());
			Object object = selectNode.getUserObject();
			disRightTable(object);

		} else if (typeFlag == PortalVITypeFlag.LinkType) {
			if (linkTypeTree.getSelectionPath() == null)
				return;
			if (linkTypeTree.getSelectionPath().getLastPathComponent() == null)
				return;
			DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) (linkTypeTree.getSelectionPath()
					.getLastPathComponent());
			Object object = selectNode.getUserObject();
			disRightTable(object);
		}
	}

	/**
	 * Builds a new right-hand component on every call, and a null argument gives an empty JPanel.
	 * The local flag comes from the radio buttons, not from the typeFlag field, so it is set
	 * correctly even before either button has been clicked.
	 */
	private void disRightTable(Object selectNode) {
		if (selectNode == null) {
			plmPortalTable = new JPanel();
		} else {
			PortalVITypeFlag typeFlag = PortalVITypeFlag.BtmType;
			if (linktypeTreeBtn.isSelected()) {
				typeFlag = PortalVITypeFlag.LinkType;
			}
			plmPortalTable = new PlatformPortalTablePanel(selectNode, typeFlag, true, true, true, null,
					"表单表格管理", true);
		}
		// setRightComponent replaces the previous right panel, so whatever the old table panel
		// held is dropped on each new selection.
		splitPane.setRightComponent(plmPortalTable);
	}

}
