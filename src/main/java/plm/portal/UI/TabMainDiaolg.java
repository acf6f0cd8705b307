/*
 * Manages the tab pages of one page layout and the page definitions under each tab, through a
 * modal dialog split into two tables. The upper table lists the tabs the service returns for the
 * layout's plOId and disType. Clicking a tab loads its page definitions into the lower table and
 * records that tab in the pltabpage field, which the lower buttons and the design dialog then work
 * on. Each add, edit or delete action reloads the affected table afterwards. Deleting a tab or a
 * page is refused while the service reports children under it, or when the check itself fails.
 */
package plm.portal.UI;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.table.VCIBaseTableModel;
import com.vci.base.ui.table.VCIBaseTableNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.NewNewUI.buttonmng.ButtonSettingDialog;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.Tool;

public class TabMainDiaolg extends JDialog {
	private static final long serialVersionUID = -8361652535631994346L;
	private JButton createBtn;
	private JButton editButton;
	private JScrollPane scrollPane;
	private JTable tabTable;
	private VCIBaseTableModel tabTableModel;
	/**
	 * initData stores each cell under the name the table reports for that column index, so these
	 * headers fix the order code, name, enabled-state.
	 */
	String[] columnHeaders = { "编码", "名称", "是否启用" };
	Class<?>[] types = { String.class, String.class, String.class }; 
	private JTable uiTable;
	private VCIBaseTableModel uiTableModel;
	/**
	 * initUIData fills column 0 with the page's seq and column 1 with its name.
	 */
	String[] uiTableColumnHeaders = { "编号", "名称" };
	Class<?>[] uiTableTypes = { String.class, String.class, String.class }; 
	private JButton delButton;
	/**
	 * Its plOId scopes the tab query, and it is passed on to TabDialog and ButtonSettingDialog.
	 */
	private final PLPageLayoutDefination plpagelayoutdefination;
	private JButton uiEdit;
	private JButton button;
	private final String btmName;
	/**
	 * Static, so every instance passes the same area name to ButtonSettingDialog.
	 */
	private static String buttonArea = "tab";//区域名称 
	private JScrollPane uiScrollPane;
	private JSplitPane splitPane;
	private JPanel tabTablePanel;
	private JPanel uiTablePanel;
	private JPanel tabButtonPanel;
	private JPanel uiButtonPanel;
	private JButton uiAdd;
	private JButton uiDel;
	/**
	 * Filters the tab query in initData and is passed to TabDialog, so created or edited tabs
	 * belong to the same display type that is listed.
	 */
	private final int disType;
	/**
	 * Tab whose pages the lower table shows; it stays null until initUIData loads one
	 * successfully, and the lower add, edit and delete actions reuse it to refresh.
	 */
	private PLTabPage pltabpage;

	/**
	 * Create the dialog.
	 */
	public TabMainDiaolg(final PLPageLayoutDefination plpagelayoutdefination, String btmName, int disType) {
		// Modal with the logon frame as owner, so setVisible(true) at the end of the constructor
		// blocks until the dialog closes.
		super(LogonApplication.frame, true);
		this.plpagelayoutdefination = plpagelayoutdefination;
		this.btmName = btmName;
		this.disType = disType;
		setBounds(100, 100, 750, 600);
		// init must run first: actionListener attaches to the buttons and tables it creates, and
		// initData fills the table model it builds.
		init();
		actionListener();
		initData();
		// A null argument centres the dialog on the screen; it replaces the position set by
		// setBounds.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void init() {
		getContentPane().setLayout(new BorderLayout());
		{
			// Models are created before the tables so that each JTable is given its model as soon
			// as it is built.
			tabTableModel = new VCIBaseTableModel(columnHeaders, types);
			uiTableModel = new VCIBaseTableModel(uiTableColumnHeaders, uiTableTypes);
		}
		{
			splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			getContentPane().add(splitPane, BorderLayout.CENTER);
			{
				tabTablePanel = new JPanel();
				// In a vertical split the left component is the top pane, so tabs sit above pages.
				splitPane.setLeftComponent(tabTablePanel);
				tabTablePanel.setLayout(new BorderLayout(0, 0));
				{
					scrollPane = new JScrollPane();
					tabTablePanel.add(scrollPane);
					{
						tabTable = new JTable();
						tabTable.setModel(tabTableModel);
						scrollPane.setViewportView(tabTable);
					}
				}
				{
					tabButtonPanel = new JPanel();
					tabTablePanel.add(tabButtonPanel, BorderLayout.SOUTH);
					{
						createBtn = new JButton("增加");
						tabButtonPanel.add(createBtn);
					}
					{
						editButton = new JButton("修改");
						tabButtonPanel.add(editButton);
					}
					{
						delButton = new JButton("删除");
						tabButtonPanel.add(delButton);
					}
				}
			}
			{
				uiTablePanel = new JPanel();
				// The right component is the bottom pane, holding the page definitions of the
				// selected tab.
				splitPane.setRightComponent(uiTablePanel);
				uiTablePanel.setLayout(new BorderLayout(0, 0));
				{
					uiScrollPane = new JScrollPane();
					uiTablePanel.add(uiScrollPane);
					{
						uiTable = new JTable();
						uiTable.setModel(uiTableModel);
						uiScrollPane.setViewportView(uiTable);
					}
				}
				{
					uiButtonPanel = new JPanel();
					uiTablePanel.add(uiButtonPanel, BorderLayout.SOUTH);
					{
						uiAdd = new JButton("新建");
						uiButtonPanel.add(uiAdd);
					}
					{
						uiEdit = new JButton("修改");
						uiButtonPanel.add(uiEdit);
					}
					{
						uiDel = new JButton("删除");
						uiButtonPanel.add(uiDel);
					}
					{
						JButton designButton = new JButton("按钮设计");
						uiButtonPanel.add(designButton);
						//按钮设计--打开按钮设计对话框
						designButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// The view row is used directly as the model index; no sorting is
								// set on this table, so the two match.
								int selectedRow = uiTable.getSelectedRow();
								int selectedRowCount = uiTable.getSelectedRowCount();
								if (selectedRowCount == 0) {
									VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
									return;
								}
								// Guards the case of a leftover selection while the model list is
								// empty, for example after a reload returned no pages.
								if (uiTableModel.list.size() == 0) {
									VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
									return;
								}
								@SuppressWarnings("rawtypes")
								VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
								// The node's object is the PLPageDefination that initUIData placed
								// there.
								PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
								// Opens button settings for the selected page within the shared
								// button area.
								new ButtonSettingDialog(TabMainDiaolg.this, plPageDefination, plpagelayoutdefination, buttonArea);
							}
						});
					}
				}
			}
		}
		// On the 600-pixel-high dialog this gives the tab table about the top third.
		splitPane.setDividerLocation(200);
	}

	private void actionListener() {
		//列表点击
		tabTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicking a tab row loads that tab's pages below and makes it the current tab.
				int selectedRow = tabTable.getSelectedRow();
				@SuppressWarnings("rawtypes")
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				initUIData(pltabpage);
			}
		});
		//UI新建
		uiAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//UI设计-----新建
				UIComptDesignDialog uiDesinDialog = showDesignDialog(null);
				// Disposed once showDesignDialog has returned; the page list is then refetched.
				uiDesinDialog.dispose();
				//更新列表
				initUIData(pltabpage);
			}
		});
		//UI修改
		uiEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedRow = uiTable.getSelectedRow();
				int selectedRowCount = uiTable.getSelectedRowCount();
				if (selectedRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				@SuppressWarnings("rawtypes")
				VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
				PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
				//UI设计-----修改
				UIComptDesignDialog uiDesinDialog = showDesignDialog(plPageDefination);
				uiDesinDialog.dispose();
				//更新列表
				initUIData(pltabpage);
			}
		});
		//UI删除
		uiDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedRow = uiTable.getSelectedRow();
				int selectedRowCount = uiTable.getSelectedRowCount();
				if (selectedRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				@SuppressWarnings("rawtypes")
				VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
				PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
				//要删除的页面，是否包含按钮
				boolean checkBtnLength = checkBtnLength(plPageDefination);
				//true表示包含，不能删除
				if (checkBtnLength) {
					VCIOptionPane.showMessage(LogonApplication.frame, "包含子数据，不能删除!");
					return;
				}
				//先弹出对话框，让用户选择是否删除
				Object[] options = { "Yes", "No" };
				// options[1] ("No") is the default button, so pressing Enter does not delete.
				int  yesAndNo = JOptionPane.showOptionDialog(LogonApplication.frame, "确认是否删除\"" + plPageDefination.name + "\"", "删除提示", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				// Closing the window returns CLOSED_OPTION (-1), which is treated like No.
				if (yesAndNo !=  JOptionPane.YES_OPTION) {
					return;
				}
				//删除元数据
				try {
					// The list refreshes only after a successful delete; a VCIError is printed and
					// the table keeps its rows.
					Tool.getService().deletePLPageDefination(plPageDefination);
					//更新列表
					initUIData(pltabpage);
				} catch (VCIError ex) {
					ex.printStackTrace();
				}
			}
		});
		//新建
		createBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// false with a null tab means create mode; the tab list is reloaded after the
				// call.
				new TabDialog(plpagelayoutdefination, false, null, disType);
				//刷新数据
				initData();
			}
		});
		//修改
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedRow = tabTable.getSelectedRow();
				int selectedRowCount = tabTable.getSelectedRowCount();
				if (selectedRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				@SuppressWarnings("rawtypes")
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				// true with the selected tab means edit mode for that tab.
				new TabDialog(plpagelayoutdefination, true, pltabpage, disType);
				//刷新数据
				initData();
			}
		});
		//删除
		delButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedRow = tabTable.getSelectedRow();
				int selectedRowCount = tabTable.getSelectedRowCount();
				if (selectedRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}

				@SuppressWarnings("rawtypes")
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				//true为存在，不能删除，false为不存在，可以删除
				boolean check = check(pltabpage);
				if (check) {
					VCIOptionPane.showMessage(LogonApplication.frame, "包含子数据，不能删除!");
					return;
				}
				//先弹出对话框，让用户选择是否删除
				Object[] options = { "Yes", "No" };
				int  yesAndNo = JOptionPane.showOptionDialog(LogonApplication.frame, "确认是否删除\"" + pltabpage.plName + "\"", "删除提示", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (yesAndNo !=  JOptionPane.YES_OPTION) {
					return;
				}
				//删除元数据
				try {
					// A success or failure message is shown, and the list reloads in either case.
					Tool.getService().deletePLTabPage(pltabpage);
					VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");
				} catch (VCIError ex) {
					ex.printStackTrace();
					VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
				}
				//刷新数据
				initData();
			}
		});
	}

	private void initData() {
		// Old rows are cleared before refetching, so repeated calls don't duplicate rows; if the
		// service throws, the table is left empty.
		tabTableModel.list.clear();
		tabTableModel = (VCIBaseTableModel)tabTable.getModel();
		
		@SuppressWarnings("rawtypes")
		VCIBaseTableNode vciBaseTableNode = null;
		try {
			// Fetches the tabs belonging to this layout and display type.
			PLTabPage[] tabPages = Tool.getService().getTabPagesByContextIdAndType(plpagelayoutdefination.plOId, disType);
			for (int i = 0; i < tabPages.length; i++) {
				vciBaseTableNode = new VCIBaseTableNode(tabPages[i]);
				
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(0), tabPages[i].plCode);
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(1), tabPages[i].plName);
				// Only plIsOpen == 1 shows as enabled; any other value, such as 0 or 2, shows as
				// not enabled.
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(2), tabPages[i].plIsOpen == 1 ? "启用" : "未启用" );
				// Rows are added in the order the service returns them, with index i.
				tabTableModel.addRow(i,vciBaseTableNode);
			}
			tabTable.setModel(tabTableModel);
			// updateUI makes the table repaint with the rebuilt rows.
			tabTable.updateUI();
		} catch (VCIError e) {
			e.printStackTrace();
		}
	}
	/**
	 * 检查当前页签是否包含子页面
	 */
	private boolean check(PLTabPage pltabpage) {
		// Returns true when the tab has at least one page definition. A service error is printed
		// and gives true too, since the tab may hold pages.
		boolean flag = false;
		// true为存在，不能删除，false为不存在，可以删除
		try {
			// Same query that initUIData uses to list pages, so a tab can be deleted only while
			// its page list would show empty.
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
			if (pageDefinations.length > 0) {
				flag = true;
			}
		} catch (VCIError e) {
			e.printStackTrace();
			flag = true;
		}
		return flag;
	}
	/**
	 * Returns true whenever the page has any tab button, with or without command parameters, so
	 * every button blocks deletion. A service error is printed and gives true too, since the page
	 * may hold buttons.
	 */
	private boolean checkBtnLength(PLPageDefination plPageDefination) {
		boolean flag = false;
		// true为存在，不能删除，false为不存在，可以删除
		try {
			// Buttons are looked up by the page's plOId.
			PLTabButton[] tabButtons = Tool.getService().getPLTabButtonsByTableOId(plPageDefination.plOId);
			for (int i = 0; i < tabButtons.length; i++) {
				PLCommandParameter[] commandParameters = Tool.getService().getPLCommandParametersByCommandOId(tabButtons[i].plOId);
				if (commandParameters.length > 0) {
					flag = true;
					break;
				}
			}
			if (tabButtons.length > 0) {
				flag = true;
			}
		} catch (VCIError e) {
			e.printStackTrace();
			flag = true;
		}
		return flag;
	}
	
	private void initUIData(PLTabPage pltabpage) {
		// Cleared first, so on failure the table is empty while pltabpage still holds the previous
		// tab, because the assignment comes after the load.
		uiTableModel.list.clear();
		
		try {
			// Lists every page definition whose context is this tab's plOId.
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
			@SuppressWarnings("rawtypes")
			VCIBaseTableNode vciBaseTableNode = null;
			for (int i = 0; i < pageDefinations.length; i++) {
				// 页签的页面定义都列出（页面设计窗口不设plType）
				vciBaseTableNode = new VCIBaseTableNode(pageDefinations[i]);
				// seq fills the "编号" column, so the number shown is the page's sequence and not a
				// code.
				vciBaseTableNode.setPropertyValueByName(uiTable.getColumnName(0), pageDefinations[i].seq);
				vciBaseTableNode.setPropertyValueByName(uiTable.getColumnName(1), pageDefinations[i].name);
				uiTableModel.addRow(i, vciBaseTableNode);
			}
			uiTable.setModel(uiTableModel);
			uiTable.updateUI();
			// Assigned only after the rows are built, so pltabpage and the visible list stay in
			// step.
			this.pltabpage = pltabpage;
		} catch (VCIError e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开页面设计窗口（模态），与TabPageComptPanel一样设置页签和页面定义后构建，关闭后返回
	 */
	private UIComptDesignDialog showDesignDialog(PLPageDefination plPageDefination) {
		// This dialog is the owner, and the second argument is true.
		UIComptDesignDialog dialog = new UIComptDesignDialog(this, true);
		// The tab and page are set before buildDialog, which builds the window from them.
		dialog.setTabPage(pltabpage);
		dialog.setPageDefination(plPageDefination);
		// Fixed 750 by 750 size, positioned against this dialog.
		dialog.setWidth(750);
		dialog.setHeight(750);
		dialog.setTitle("页面设计窗口");
		dialog.setRelativeToCompt(this);
		dialog.buildDialog();
		dialog.setVisible(true);
		// The dialog is returned so the caller can dispose it after the user closes it.
		return dialog;
	}

	public JButton getButton() {
		// Returns whatever setButton stored, or null if it was never set.
		return button;
	}

	public void setButton(JButton button) {
		this.button = button;
	}
}
