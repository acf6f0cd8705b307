/*
 * Hosts an editor for UI context records: the user picks a business type in the left tree, and the
 * right-hand context tree shows that type's page layouts and, when expanded, their areas, tab
 * pages and page definitions. Clicking a type rebuilds the whole context tree through
 * initContextTtreePanel, which ends by calling initTreeNode to list the layouts. Children are
 * fetched from Tool.getService() only on first expansion. Clicking a context node embeds a
 * designer panel in dynamicPanel. The toolbar buttons create, delete, cascade-delete, clone,
 * export and import records, and most of them call initTreeNode afterwards so the context tree
 * shows the new state.
 */
package plm.portal.NewUI;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.table.VCIBaseTableModel;
import com.vci.base.ui.tree.CheckBoxTreeManager;
import com.vci.base.ui.tree.VCIBaseTree;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.framework.client.rightConfig.modelConfig.ModuleTreeCellRenderer;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.grandright.client.utils.PostorderEnumeration;
import plm.portal.NewNewUI.buttonmng.ButtonSettingDialog;
import plm.portal.UI.ExpDialog;
import plm.portal.UI.TabDialog;
import plm.portal.UI.UIContextDialog;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.Tool;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * Built around two trees: btTree (types) drives everything, and contextTree, with contextTreeModel
 * and contextTreerootNode, is replaced as a whole each time the type selection is clicked.
 */
public class UIFManager extends VCIBasePanel {
	private static final long serialVersionUID = 7438323020031787177L;
	private JSplitPane jSplitPane;
	private JSplitPane jrightSplitPane;
	private JPanel btnPanel;
	private JPanel uifMangerTreePanel;
	private TableRowSorter<TableModel> tableSorter;
	private VCIBaseTableModel uiFMangerTableModel;
	private JPanel contextTreePanel;
	private JButton delBtn;
	private JButton createBtn;
	private JPanel mainPanel;
	private JPanel contentPanel;
	/**
	 * Label of the context tree root; the root node's object is the String "root", which the
	 * create button tests to decide it should open a new-layout dialog.
	 */
	private static final String UI_CONTEXT = "UIContext树";
	private JTree btTree;
	/**
	 * Right-click menu on the type tree; its only item reloads the type list from BtmProvider.
	 */
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem menuitem = new JMenuItem("刷新");
	Object[][] strings = null;
	String[] columnHeaders = { "名称", "UI上下文" };
	Class[] types = new Class[] { String.class, String.class, };
	/**
	 * Name of the type most recently loaded by initTreeNode or by a node expansion; it is
	 * overwritten on each load.
	 */
	private String btname = "";
	private JScrollPane jscrollPanel;
	private JButton clonebtn;
	private JButton expBtn;
	private JButton impBtn;
	private JScrollPane scrollPane;
	private JTree contextTree;
	private VCIBaseTreeModel contextTreeModel;
	private VCIBaseTreeNode contextTreerootNode;
	private CheckBoxTreeManager treeManager;
	/**
	 * The last area nodes added on expansion; each expansion of a layout node overwrites these
	 * fields.
	 */
	private VCIBaseTreeNode btnTreeNode;
	private VCIBaseTreeNode btnFormNode;
	private VCIBaseTreeNode btntabNode;
	private JPanel dynamicPanel;
	private JSplitPane splitPane;
	private JButton reloadBtn;
	private JButton relabutton;
	private JButton allExpBtn;

	/**
	 * The whole UI, including an empty context tree, is built here, so the panel is ready once the
	 * constructor returns.
	 */
	public UIFManager(FunctionObject funcObj) {
		super(funcObj);
		this.initGUI();
	}

	private JPanel left = new JPanel();
	private JPanel leftTopPanel = new JPanel();
	private JButton sel;
	private JTextField textField;

	/**
	 * Left side: search field, locate button and type tree; right side: the toolbar over the
	 * context tree (WEST) and dynamicPanel (CENTER) for designers. Any exception while building is
	 * printed, which can leave the panel partly built.
	 */
	private void initGUI() {
		try {

			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				jSplitPane = new JSplitPane();
				jrightSplitPane = new JSplitPane();
				add(jSplitPane);

				sel = new JButton("定位");
				textField = new JTextField(20);
				final GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				// Weight 0.7 with horizontal fill lets the text field take the extra width; the
				// locate button keeps default constraints.
				gbc.weightx = 0.7;
				gbc.weighty = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				leftTopPanel.setLayout(new GridBagLayout());
				leftTopPanel.add(textField, gbc);
				leftTopPanel.add(sel);

				left.setLayout(new BorderLayout());
				left.add(leftTopPanel, BorderLayout.NORTH);
				popupMenu.add(menuitem);
				btTree = new JTree();
				jscrollPanel = new JScrollPane();
				jscrollPanel.setViewportView(btTree);
				left.add(jscrollPanel, BorderLayout.CENTER);
				jSplitPane.add(left, "left");
				// createTreeModel may throw VCIError, which the outer catch only prints.
				btTree.setModel(createTreeModel());
				sel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Reloading the model collapses the tree before the search; nodes are then
						// walked in post-order, so children come before their parent and the first
						// String user object equal to the trimmed text is selected.
						String searchText = textField.getText().trim();
						DefaultTreeModel model = (DefaultTreeModel) btTree.getModel();
						model.reload();
						TreeNode root = (TreeNode) model.getRoot();
						PostorderEnumeration enumeration = new PostorderEnumeration(root);
						while (enumeration.hasMoreElements()) {
							DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
							if (element.getUserObject() instanceof String) {
								String nodeName = (String) element.getUserObject();
								if (nodeName != null) {
									if (nodeName.equals(searchText)) {
										TreeNode[] path = element.getPath();
										TreePath treePath = new TreePath(path);
										btTree.setSelectionPath(treePath);
										return;
									}
								}
							}
						}
						// Reached only when nothing matched: blank input asks for a type name,
						// anything else is echoed back as not found, for example "{ part }"
						// followed by the not-found text.
						if (searchText.equals("")) {
							JOptionPane.showMessageDialog(LogonApplication.frame, "请输入业务类型", "提示",
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(LogonApplication.frame,
									"{ " + searchText + " }" + "业务类型不存在", "提示", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
				// Pressing Enter in the field runs the same search as the locate button.
				textField.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						JTextField text = (JTextField) e.getSource();
						String searchText = text.getText().trim();
						DefaultTreeModel model = (DefaultTreeModel) btTree.getModel();
						model.reload();
						TreeNode root = (TreeNode) model.getRoot();
						PostorderEnumeration enumeration = new PostorderEnumeration(root);
						while (enumeration.hasMoreElements()) {
							DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration.nextElement();
							if (element.getUserObject() instanceof String) {
								String nodeName = (String) element.getUserObject();
								if (nodeName != null) {
									if (nodeName.equals(searchText)) {
										TreeNode[] path = element.getPath();
										TreePath treePath = new TreePath(path);
										btTree.setSelectionPath(treePath);
										return;
									}
								}
							}
						}
						if (searchText.equals("")) {
							JOptionPane.showMessageDialog(LogonApplication.frame, "请输入业务类型", "提示",
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(LogonApplication.frame,
									"{ " + searchText + " }" + "业务类型不存在", "提示", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				});
				// Every click, including a right click, throws away the current context tree and
				// builds a new one for whatever is now selected in the type tree.
				btTree.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						initContextTtreePanel();
					}
					public void mouseReleased(MouseEvent e) {
						super.mouseReleased(e);
						// The popup trigger is tested on release only.
						if (e.isPopupTrigger()) {
								popupMenu.show(btTree, e.getX(), e.getY());
						}
					}
				});
				menuitem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							// Setting a new model clears the type tree's selection; the context
							// tree keeps its content until the next click on a type.
							btTree.setModel(createTreeModel());
						} catch (VCIError e1) {
							e1.printStackTrace();
						}
					}
				});

			}

			{

				mainPanel = new JPanel();
				jSplitPane.add(mainPanel, "right");
				mainPanel.setLayout(new BorderLayout());

				{
					contentPanel = new JPanel();
					mainPanel.add(contentPanel, BorderLayout.WEST);
					BorderLayout jPanel2Layout1 = new BorderLayout();
					contentPanel.setLayout(jPanel2Layout1);

					{
						btnPanel = new JPanel();
						FlowLayout jPanel1Layout = new FlowLayout();
						contentPanel.add(btnPanel, BorderLayout.NORTH);
						btnPanel.setLayout(jPanel1Layout);
						{
							// Refills the layout level for the selected type without rebuilding
							// the panel; all expanded children are dropped.
							reloadBtn = new JButton("刷新");
							reloadBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									initTreeNode();
								}
							});
							btnPanel.add(reloadBtn);
						}
						{
							createBtn = new JButton();
							btnPanel.add(createBtn);
							createBtn.setText("创建");
							createBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									viewInfo();
								}

								// Needs a type node holding a BtmItem and a selected context node,
								// then chooses by the context node's object: "root" opens a
								// new-layout dialog, an area key "1" to "3" opens a new-tab-page
								// dialog for that area, a PLTabPage opens the page designer, and
								// anything else is refused. Example: selecting the control area
								// node, whose object is "2", opens TabDialog with area type 2.
								private void viewInfo() {
									TreePath path =btTree.getSelectionPath();
									String message = "请选择业务类型!";
									if (path == null) {
										VCIOptionPane.showMessage(LogonApplication.frame,
												message);
										return;
									}
									VCIBaseTreeNode node = (VCIBaseTreeNode) path
											.getLastPathComponent();
									// A null object and the type tree root, whose object is a
									// String, get the same prompt.
									if (node.getObj() == null) {
										VCIOptionPane.showMessage(LogonApplication.frame,
												message);
										return;
									}
									if (node.getObj() instanceof String) {
										VCIOptionPane.showMessage(LogonApplication.frame,
												message);
										return;
									} else {
										BtmItem obj = (BtmItem) node.getObj();
										TreePath contextpath =contextTree.getSelectionPath();
										if(contextpath==null){
											VCIOptionPane.showMessage(LogonApplication.frame,
													"请选择根节点！");
											return;
										}
										VCIBaseTreeNode uicontextnode=(VCIBaseTreeNode) contextpath.getLastPathComponent();
										Object uicontextobj=uicontextnode.getObj();
										 
										if("root".equals(uicontextobj)){
											// The dialog is modal and shows itself in its constructor.
											UIContextDialog dialog=new UIContextDialog(obj,false,null);
											// The close flag is read to decide whether to refresh
											// the context tree.
											if(dialog.isCloseFlag()){
												initTreeNode();
											}
										}else if("1".equals(uicontextobj)||"2".equals(uicontextobj)||"3".equals(uicontextobj)){
											// Area nodes are only ever added under layout nodes,
											// so the parent here holds the layout.
											VCIBaseTreeNode parent=(VCIBaseTreeNode) uicontextnode.getParent();
											Object parentObject = parent.getObj();
											if (parentObject instanceof PLPageLayoutDefination) {
												PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)parentObject;
												TabDialog dialog=new TabDialog(plpagelayoutdefination,false,null,Integer.parseInt(uicontextobj.toString()));
												if(dialog.isCloseFlag()){
													initTreeNode();
												}
											}
										}else if(uicontextobj instanceof PLTabPage){
											// A tab page sits two levels under its layout: layout,
											// then area, then tab page.
											VCIBaseTreeNode areaNode=(VCIBaseTreeNode) uicontextnode.getParent();
											VCIBaseTreeNode plPageLayoutDefinationNode = (VCIBaseTreeNode) areaNode.getParent();
											 Object parentObject = plPageLayoutDefinationNode.getObj();
											 PLTabPage pltabpage=(PLTabPage) uicontextobj;
											if (parentObject instanceof PLPageLayoutDefination) {
												PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)parentObject;
												// The page designer is built for the tab page as
												// TabPageComptPanel builds it; the user picks the
												// component type in it.
												UIComptDesignDialog dialog=new UIComptDesignDialog(LogonApplication.frame,true);
												dialog.setTabPage(pltabpage);
												// A null page definition is passed for the create
												// case.
												dialog.setPageDefination(null);
												dialog.setWidth(750);
												dialog.setHeight(750);
												dialog.setTitle("页面设计窗口");
												dialog.setRelativeToCompt(LogonApplication.frame);
												dialog.buildDialog();
												dialog.setVisible(true);
												// The context tree is refreshed only when the
												// designer closes with OK.
												if(dialog.getDialogResult()==VCIJDialog.DialogResult.OK){
													initTreeNode();
												}
											}
											
										} else{
											
											VCIOptionPane.showMessage(LogonApplication.frame,
													"请选择上级节点创建！");
											return;
										}
									}

								}

							});
						}
						{
							delBtn = new JButton();
							btnPanel.add(delBtn);
							delBtn.setText("删除");
						}
						clonebtn = new JButton("克隆");
						clonebtn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// The clone dialog works from the type tree itself; the context
								// tree is refreshed only when its flag is set after it closes.
								CloneDialog dialog= new CloneDialog(btTree);
								dialog.setVisible(true);
								if(dialog.isCloasflag()){
									initTreeNode();
								}
							}
						});
						
						relabutton = new JButton("级联删除");
						relabutton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// Only layout nodes are handled; after the confirmation, tab page
								// and page definition nodes fall through with no message.
								TreePath contextpath =contextTree.getSelectionPath();
								if(contextpath==null){
									VCIOptionPane.showMessage(LogonApplication.frame,
											"请选择节点！");
									return;
								}
								// Any answer other than yes cancels.
								if (VCIOptionPane.showQuestion(
										LogonApplication.frame,
										"确定要删除记录吗？") != JOptionPane.YES_OPTION) {
									return;
								}
								VCIBaseTreeNode uicontextnode=(VCIBaseTreeNode) contextpath.getLastPathComponent();
								Object uicontextobj=uicontextnode.getObj();
								
								// String objects belong to the root ("root") and the area nodes
								// ("1", "2", "3").
								if(uicontextobj instanceof String){
									VCIOptionPane.showMessage(LogonApplication.frame,
											"不能删除此节点！");
									return;
								}else if(uicontextobj instanceof PLPageLayoutDefination){
									PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)uicontextobj;
									try {
										// Cascade delete runs leaves first: command parameters,
										// then buttons, then page definitions, then tab pages, then
										// the layout's own page definitions (form, navigator) with
										// their buttons, and the layout last. A VCIError part way
										// stops the loop, and records already deleted stay deleted;
										// only the failure message is shown and the tree is not
										// reloaded.
										PLTabPage[] pltabPages=Tool.getService().getPLTabPagesByPageDefinationOId(plpagelayoutdefination.plOId);
										for (PLTabPage plTabPage : pltabPages) {
											PLPageDefination[] pageDefinations = Tool.
													getService().getPLPageDefinationsByPageContextOId(plTabPage.plOId);
											for (PLPageDefination plpagedefination : pageDefinations) {
												PLTabButton[] tabButtons = Tool.getService().getPLTabButtonsByTableOId(plpagedefination.plOId);
												for (int i = 0; i < tabButtons.length; i++) {
													PLCommandParameter[] plcommandparameters = Tool.getService().getPLCommandParametersByCommandOId(tabButtons[i].plOId);
													for (PLCommandParameter plCommandParameter : plcommandparameters) {
														Tool.getService().deletePLCommandParameter(plCommandParameter);
													}
													Tool.getService().deletePLTabButton(tabButtons[i]);
												}
												Tool.getService().deletePLPageDefination(plpagedefination);
											}
											Tool.getService().deletePLTabPage(plTabPage);
										}
										for (PLPageDefination plpagedefination : Tool.getService().getPLPageDefinationsByPageContextOId(plpagelayoutdefination.plOId)) {
											Tool.getService().deletePLPageDefinationByOidsForCascade(new String[] { plpagedefination.plOId });
										}
										Tool.getService().deletePLPageLayoutDefination(plpagelayoutdefination);
										VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");
										// Reloading collapses the context tree back to its layout
										// level.
										initTreeNode();
									} catch (VCIError e1) {
										e1.printStackTrace();
										VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
									}
								}
								
								
								
							}
						});
						btnPanel.add(relabutton);
						btnPanel.add(clonebtn);
						{
							expBtn=new JButton("导出");
							expBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									// Any selection is accepted, the type root included; ExpDialog
									// receives the whole tree and works out the selection itself.
									TreePath path =btTree.getSelectionPath();
									if (path == null) {
										VCIOptionPane.showMessage(LogonApplication.frame,
												"请选择一个类型！");
										return;
									}
									ExpDialog dialog=new ExpDialog(btTree);
									dialog.setVisible(true);
								}
							});
							
						}
						{
							allExpBtn=new JButton("全部导出");
							allExpBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									// Exports every type known to BtmProvider, whatever is
									// selected.
									BtmItem[] btmItems=BtmProvider.getInstance().getAllBtmItems();
									new AllExpDialog(btmItems);
								}
							});
						}
						btnPanel.add(allExpBtn);
						btnPanel.add(expBtn);
						{
							impBtn=new JButton("导入");
							impBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									
									// obj stays null when nothing is selected or when the type
									// root (a String object) is selected, and ImportExcel is still
									// called with it; only a node with a null object stops the
									// import.
									TreePath path =btTree.getSelectionPath();
									String message = "请选择业务类型!";
									BtmItem obj =null;
									if (path != null) {
									VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
									if (node.getObj() == null) {
										VCIOptionPane.showMessage(LogonApplication.frame,
												message);
										return;
									}if (!(node.getObj() instanceof String)) {
										obj = (BtmItem) node.getObj();
									}
									}
									ImportExcel imp=new ImportExcel(obj);
									// Only a true result shows the success message and refreshes;
									// a false result shows nothing here.
									if(imp.impExcel()){
										VCIOptionPane.showMessage(LogonApplication.frame, "导入成功");
										initTreeNode();
									}
								}
							});
						}
						btnPanel.add(impBtn);
						{
							delBtn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									// Plain delete removes one record and refuses any record that
									// still has children, as judged by check and checkBtnLength.
									TreePath contextpath =contextTree.getSelectionPath();
									if(contextpath==null){
										VCIOptionPane.showMessage(LogonApplication.frame,
												"请选择节点！");
										return;
									}
									if (VCIOptionPane.showQuestion(
											LogonApplication.frame,
											"确定要删除记录吗？") != JOptionPane.YES_OPTION) {
										return;
									}
									VCIBaseTreeNode uicontextnode=(VCIBaseTreeNode) contextpath.getLastPathComponent();
									Object uicontextobj=uicontextnode.getObj();
									
									if(uicontextobj instanceof String){
										VCIOptionPane.showMessage(LogonApplication.frame,
												"不能删除此节点！");
										return;
									}else if(uicontextobj instanceof PLPageLayoutDefination){
										PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)uicontextobj;
										// Plain delete refuses records that still have children,
										// or whose child lookup fails; use the cascade for layouts.
										if(check(plpagelayoutdefination)){
											VCIOptionPane.showMessage(LogonApplication.frame,
													"包含子数据，不能删除!");
											return;
										}
										try {
											Tool.getService().deletePLPageLayoutDefination(plpagelayoutdefination);
											VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");
											initTreeNode();
										} catch (VCIError e1) {
											e1.printStackTrace();
											VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
										}
									}
									// These are separate ifs, but one node object can only match
									// one of the record types, so at most one branch deletes.
									if(uicontextobj instanceof PLTabPage){
										PLTabPage pltabpage=(PLTabPage)uicontextobj;
										if(check(pltabpage)){
											VCIOptionPane.showMessage(LogonApplication.frame,
													"包含子数据，不能删除!");
											return;
										}
										try {
											Tool.getService().deletePLTabPage(pltabpage);
											VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");
											initTreeNode();
										} catch (VCIError e1) {
											e1.printStackTrace();
											VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
										}
									}
									if(uicontextobj instanceof PLPageDefination){
										PLPageDefination plPageDefination=(PLPageDefination)uicontextobj;
										if(checkBtnLength(plPageDefination)){
											VCIOptionPane.showMessage(LogonApplication.frame,
													"包含子数据，不能删除!");
											return;
										}
										try {
											Tool.getService().deletePLPageDefination(plPageDefination);
											VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");
											initTreeNode();
										} catch (VCIError e1) {
											e1.printStackTrace();
											VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
										}
									}
								}
							});
						}
					}
					{
						// Fixed host whose inner panel, uifMangerTreePanel, is swapped on each
						// rebuild.
						contextTreePanel = new JPanel();
						contentPanel.add(contextTreePanel, BorderLayout.CENTER);
						BorderLayout tablePanelLayout = new BorderLayout();
						contextTreePanel.setLayout(tablePanelLayout);

					}

				}
				{
					// Designer area; clickContextTreeNode replaces its content.
					dynamicPanel = new JPanel();
					mainPanel.add(dynamicPanel, BorderLayout.CENTER);
					dynamicPanel.setLayout(new BorderLayout(0, 0));
				}
			}
			{
				splitPane = new JSplitPane();
				splitPane.setDividerSize(1);
				splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}
			// Nothing is selected in the type tree yet, so the initTreeNode call at the end leaves
			// only the empty root.
			initContextTtreePanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes the previous inner panel and creates a new panel, root, model and tree, then
	 * registers the expansion and click listeners and fills the layout level. Because the tree
	 * object is new, expansion and selection state are lost, and every handler must read the
	 * contextTree field rather than keep an old reference.
	 */
	private void initContextTtreePanel() {
		if(uifMangerTreePanel!=null){
			contextTreePanel.remove(uifMangerTreePanel);
		}
		uifMangerTreePanel = new JPanel();
		contextTreePanel.add(uifMangerTreePanel, BorderLayout.CENTER);
		// Revalidation makes the layout pick up the swapped panel.
		contextTreePanel.revalidate();
		uifMangerTreePanel.setLayout(new BorderLayout());

		scrollPane = new JScrollPane();
		uifMangerTreePanel.add(scrollPane, BorderLayout.CENTER);
		contextTreerootNode = new VCIBaseTreeNode(UI_CONTEXT, "root");
		contextTreeModel=new VCIBaseTreeModel(contextTreerootNode);
		contextTree = new VCIBaseTree(contextTreeModel, new ModuleTreeCellRenderer());
		contextTree.setModel(contextTreeModel);

		scrollPane.setViewportView(contextTree);
		contextTree.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				VCIBaseTreeNode selectNode = (VCIBaseTreeNode) path.getLastPathComponent();
				Object object = selectNode.getObj();
				TreePath bttreepath=btTree.getSelectionPath();
				// The type tree's root holds a String, not a type.
				if(bttreepath==null||!(((VCIBaseTreeNode) bttreepath.getLastPathComponent()).getObj() instanceof BtmItem)){
					VCIOptionPane.showMessage(LogonApplication.frame,
							"请选择类型！");
					return;
				}
				VCIBaseTreeNode node = (VCIBaseTreeNode) bttreepath.getLastPathComponent();
				BtmItem obj = (BtmItem) node.getObj();
				btname = obj.name;
				try {
					// The flag is set before any lookup, so later expansions only reload; a
					// VCIError part way leaves the flag set and keeps the children added so far.
					if (!selectNode.isExpand()) {
						selectNode.setExpand(true);
						if (object instanceof PLPageLayoutDefination) {
							PLPageLayoutDefination plpagelayoutdefination = (PLPageLayoutDefination) object;
							if(plpagelayoutdefination.plIsShowNavigator==1){
								btnTreeNode = new VCIBaseTreeNode("导航区", "1");
								selectNode.add(btnTreeNode);
							}if(plpagelayoutdefination.plIsShowForm==1){
								btnFormNode= new VCIBaseTreeNode("控制区", "2");
								selectNode.add(btnFormNode);
							}if(plpagelayoutdefination.plIsShowTab==1){
								btntabNode= new VCIBaseTreeNode("操作区", "3");
								selectNode.add(btntabNode);
							}
						}
						VCIBaseTreeNode parent = (VCIBaseTreeNode) selectNode.getParent();
						// The root has no parent.
						Object parentObject = parent == null ? null : parent.getObj();
						if (parentObject instanceof PLPageLayoutDefination) {
							// The navigator area "1" loads its tab pages without rechecking
							// plIsShowNavigator, while "2" and "3" recheck their show flags.
							if (object.equals("1")) {
								PLPageLayoutDefination plPageLayoutDefination = (PLPageLayoutDefination) parentObject;
								setPltabPageNode(1, selectNode,
										plPageLayoutDefination);
							}
							if(object.equals("2")){
								PLPageLayoutDefination plPageLayoutDefination=(PLPageLayoutDefination) parentObject;
								if(plPageLayoutDefination.plIsShowForm==1){
									setPltabPageNode(2, selectNode, plPageLayoutDefination);
								}
							}
							if(object.equals("3")){
								PLPageLayoutDefination plPageLayoutDefination=(PLPageLayoutDefination) parentObject;
								if(plPageLayoutDefination.plIsShowTab==1){
									setPltabPageNode(3, selectNode, plPageLayoutDefination);
								}
							}
							
						}
						if (object instanceof PLTabPage) {
							PLTabPage pltabpage = (PLTabPage) object;
							PLPageDefination[] pageDefinations=Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
							for (int i = 0; i < pageDefinations.length; i++) {
								PLPageDefination plPageDefination=pageDefinations[i];
								// Every page definition of the tab page is added, whatever its
								// plType (the page designer leaves it 0).
								setplpagedefinationNode(selectNode,plPageDefination );
							}
						}
					}
					// Nodes were added directly to the tree nodes, so the model must be told that
					// the subtree changed before they are drawn.
					contextTreeModel.reload(selectNode);
				} catch (VCIError ex) {
					ex.printStackTrace();
				}
			}
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				
			}
		});
		contextTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A single click on a context node shows the designer for that node.
				clickContextTreeNode();
			}
		});
		initTreeNode();
	}
	/**
	 * Shows the designer for the clicked node: a layout gets the UIContextDialog panel, a tab page
	 * gets the TabDialog panel for its area type, and a page definition gets the page designer
	 * over the button designer. The cascade button is shown only for layouts; root and area nodes
	 * leave dynamicPanel as it was.
	 */
	private void clickContextTreeNode() {
		TreePath contextpath =contextTree.getSelectionPath();
		if(contextpath==null){
			
			return;
		}
		VCIBaseTreeNode uicontextnode=(VCIBaseTreeNode) contextpath.getLastPathComponent();
		Object uicontextobj=uicontextnode.getObj();
		
		TreePath path =btTree.getSelectionPath();
		// The type tree's root holds a String, not a type.
		if (path == null || !(((VCIBaseTreeNode) path.getLastPathComponent()).getObj() instanceof BtmItem)) {
			VCIOptionPane.showMessage(LogonApplication.frame,
					"请选择业务类型！");
			return;
		}
		VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
		BtmItem obj = (BtmItem) node.getObj();
		
		
		if(uicontextobj instanceof PLPageLayoutDefination){
			dynamicPanel.removeAll();
			PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)uicontextobj;
			UIContextDialog dialog=new UIContextDialog(obj,true,plpagelayoutdefination,true);
			JPanel uicontextinit=dialog.init();
			JScrollPane jsp=new JScrollPane();
			jsp.setViewportView(uicontextinit);
			uicontextinit.setBorder(new TitledBorder("ui定义设计页面"));
			dynamicPanel.add(jsp);
			relabutton.setVisible(true);
		}else if(uicontextobj instanceof PLTabPage){
			// The tab page's parent is its area node, whose String key is parsed into the area
			// type passed to TabDialog.
			VCIBaseTreeNode areaNode = (VCIBaseTreeNode) uicontextnode.getParent();
			VCIBaseTreeNode plpagelayoutdefinationNode = (VCIBaseTreeNode) areaNode.getParent();
			PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)plpagelayoutdefinationNode.getObj();
			Object disType = areaNode.getObj();
			dynamicPanel.removeAll();
			PLTabPage pltabpage=(PLTabPage) uicontextobj;
			TabDialog dialog=new TabDialog(plpagelayoutdefination,true,pltabpage,Integer.parseInt(disType.toString()),true);
			JPanel pltabinit=dialog.init();
			JScrollPane jsp=new JScrollPane();
			jsp.setViewportView(pltabinit);
			pltabinit.setBorder(new TitledBorder("页签设计页面"));
			dynamicPanel.add(jsp);
			relabutton.setVisible(false);
		}else if(uicontextobj instanceof PLPageDefination){
			relabutton.setVisible(false);
			String btmName=obj.name;
			 VCIBaseTreeNode tabPageNode=(VCIBaseTreeNode) uicontextnode.getParent();
			 PLTabPage pltabpage=(PLTabPage) tabPageNode.getObj();
			 VCIBaseTreeNode areaNode=(VCIBaseTreeNode) tabPageNode.getParent();
			 VCIBaseTreeNode plPageLayoutDefinationNode = (VCIBaseTreeNode) areaNode.getParent();
			 PLPageLayoutDefination plpagelayoutdefination=(PLPageLayoutDefination)plPageLayoutDefinationNode.getObj();
			 PLPageDefination plpagedefination=(PLPageDefination) uicontextobj;
			 dynamicPanel.removeAll();
			 // The page designer and the button designer are built without showing; their content
			 // panes are embedded below. The button area key navigator, form or tab comes from the
			 // area node ("1", "2" or "3") that holds the tab page.
			 UIComptDesignDialog dialog = new UIComptDesignDialog(LogonApplication.frame, false);
			 dialog.setTabPage(pltabpage);
			 dialog.setPageDefination(plpagedefination);
			 dialog.buildDialog();
			 // The area key picks the button area name by index, for example "2" gives index 1,
			 // "form".
			 final String area = new String[] { "navigator", "form", "tab" }[Integer.parseInt(areaNode.getObj().toString()) - 1];
			 // The anonymous subclass's instance initializer sets the inherited fields before
			 // init(null) runs, so init sees the page, layout and area.
			 ButtonSettingDialog buttondialog = new ButtonSettingDialog() {
				 {
					 pageDefination = plpagedefination;
					 pageLayoutDefination = plpagelayoutdefination;
					 buttonArea = area;
					 init(null);
				 }
			 };
			 JSplitPane jsd=new JSplitPane();
			 jsd.setDividerSize(1);
			 jsd.setOrientation(JSplitPane.VERTICAL_SPLIT);
			 // A resize weight of 0.5 shares any extra height equally between the two designers.
			 jsd.setResizeWeight(0.5);
			 JScrollPane js=new JScrollPane();
			 JPanel uidesininit=(JPanel) dialog.getContentPane();
			 uidesininit.setBorder(new TitledBorder("UI设计页面"));
			 js.setViewportView(uidesininit);
			 jsd.setLeftComponent(js);
			 JScrollPane js1=new JScrollPane();
			 JPanel buttoninit=(JPanel) buttondialog.getContentPane();
			 buttoninit.setBorder(new TitledBorder("按钮设计页面"));
			 js1.setViewportView(buttoninit);
			 jsd.setRightComponent(js1);
			 dynamicPanel.add(jsd);
		}
		// Revalidation lays out the newly added designer.
		dynamicPanel.revalidate();
	}

	/**
	 * Adds the node without a model event; the expansion handler reloads the subtree afterwards.
	 */
	private void setplpagedefinationNode(VCIBaseTreeNode selectNode,
			PLPageDefination plPageDefination) {
		VCIBaseTreeNode newnode = new VCIBaseTreeNode(plPageDefination.name,
				plPageDefination);
		selectNode.add(newnode);
		
	}

	/**
	 * Clears the context root, then, if a type node is selected, adds one child per layout related
	 * to the type's name. With the type root selected the tree stays empty, and a VCIError is
	 * printed, leaving whatever layouts were added before it. It must run after
	 * initContextTtreePanel, which creates the root and model it uses.
	 */
	public void initTreeNode() {
		contextTreerootNode.removeAllChildren();
		// Children were removed straight from the node, so the tree is redrawn through updateUI.
		contextTree.updateUI();
		TreePath path =btTree.getSelectionPath();
		if (path == null) {
			return;
		}
		VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
		if (!(node.getObj() instanceof String)) {
			BtmItem obj = (BtmItem) node.getObj();
			btname = obj.name;
			PLPageLayoutDefination[] plpagelayoutdefinations;
			try {
				plpagelayoutdefinations = Tool.getService().getPLPageLayoutDefinationsByRelatedType(btname);
				for (int i = 0; i < plpagelayoutdefinations.length; i++) {
					// Labels are name plus code, for example plName "Main" and plCode "M01" give
					// "Main(M01)".
					VCIBaseTreeNode treeNode=new VCIBaseTreeNode(plpagelayoutdefinations[i].plName+"("+plpagelayoutdefinations[i].plCode+")", plpagelayoutdefinations[i]);
					contextTreeModel.insertNodeInto(treeNode, contextTreerootNode,contextTreerootNode.getChildCount());
				}
			} catch (VCIError e) {
				e.printStackTrace();
			}
			contextTree.setModel(contextTreeModel);
		}
	}

	/**
	 * Lists the layout's tab pages of one area type (1, 2 or 3) as "name(code)" children; a
	 * VCIError propagates to the expansion handler, which prints it.
	 */
	private void setPltabPageNode(int areatype,VCIBaseTreeNode selectNode,
			PLPageLayoutDefination plpagelayoutdefination) throws VCIError {
		PLTabPage[] tabPagesByContextIdAndType = Tool.getService().getTabPagesByContextIdAndType(plpagelayoutdefination.plOId, areatype);
		for (PLTabPage plTabPage : tabPagesByContextIdAndType) {
			VCIBaseTreeNode newnode = new VCIBaseTreeNode(plTabPage.plName+"("+plTabPage.plCode+")",plTabPage);
			selectNode.add(newnode);
		}
	}

	/**
	 * Builds a single level of type nodes under a String root. The same root is then wrapped in a
	 * DefaultTreeModel, which the search listeners cast the tree model to.
	 */
	private DefaultTreeModel createTreeModel() throws VCIError {
		BtmProvider btmprovider = BtmProvider.getInstance();
		BtmItem[] allBtItems = btmprovider.getAllBtmItems();
		VCIBaseTreeNode rootNode = new VCIBaseTreeNode("业务类型树", "root");
		VCIBaseTreeModel treeModel = new VCIBaseTreeModel(rootNode);
		for (int i = 0; i < allBtItems.length; i++) {
			VCIBaseTreeNode node = new VCIBaseTreeNode(allBtItems[i].name,
					allBtItems[i]);
			treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
		}
		return new DefaultTreeModel(rootNode);
	}
	/**
	 * True when the layout has any page definition or tab page under its oid. A VCIError is
	 * printed and yields true, so nothing is deleted.
	 */
	private boolean check(PLPageLayoutDefination plpagelayoutdefination){
		boolean flag=false;
		try {
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(plpagelayoutdefination.plOId);
			PLTabPage[] pltabPage=Tool.getService().getPLTabPagesByPageDefinationOId(plpagelayoutdefination.plOId);
			if(pageDefinations.length>0||pltabPage.length>0){
				flag=true;
			}
		} catch (VCIError e) {
			e.printStackTrace();
			flag=true;
		}
		return flag;
	}
	/**
	 * True when the tab page owns at least one page definition; a lookup error yields true.
	 */
	private boolean check(PLTabPage pltabpage){
		boolean flag=false;
		try {
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
			if(pageDefinations.length>0){
				flag=true;
			}
		} catch (VCIError e) {
			e.printStackTrace();
			flag=true;
		}
		return flag;
	}
	/**
	 * True when the page definition has at least one button; a lookup error yields true.
	 */
	private boolean checkBtnLength(PLPageDefination plPageDefination){
		boolean flag=false;
		try {
			PLTabButton[] tabButtons = Tool.getService().getPLTabButtonsByTableOId(plPageDefination.plOId);
			for (int i = 0; i < tabButtons.length; i++) {
				// Each button's parameters are also fetched, so a failing parameter lookup makes
				// the result true as well.
				PLCommandParameter[] parameters=Tool.getService().getPLCommandParametersByCommandOId(tabButtons[i].plOId);
				if(parameters.length>0){
					flag=true;
					break;
				}
			}
			if(tabButtons.length>0){
				flag=true;
			}
		} catch (VCIError e) {
			e.printStackTrace();
			flag=true;
		}
		return flag;
	}
}
