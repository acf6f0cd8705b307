/*
 * Shows a modal dialog for managing the tab pages of one page layout and, below them, the page
 * definitions of whichever tab was clicked. The constructor runs init, then actionListener, then
 * initData, then shows the dialog, so the tables exist before listeners or data touch them.
 * Clicking a tab row calls initUIData, which fills the lower table and stores that tab in the
 * pltabpage field. The page-definition buttons then work on that stored tab. Each action reloads a
 * table after its dialog returns or its delete runs, and the delete buttons refuse items that
 * still have child data.
 */
package plm.portal.NewUI;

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
import plm.portal.UI.TabDialog;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.Tool;

public class TabMainDiaolg extends JDialog
{
	private JButton createBtn = null;
	private JButton editButton = null;
	private JScrollPane scrollPane = null;
	private JTable tabTable = null;
	private VCIBaseTableModel tabTableModel = null;
	/**
	 * The header strings double as property names: initData and initUIData store cell values under
	 * getColumnName(n), so renaming a header keeps working only if the table columns come from
	 * these same arrays.
	 */
	String[] columnHeaders = new String[] { "编码", "名称", "是否启用" };
	Class[] types = { String.class, String.class, String.class };
	private JTable uiTable = null;
	private VCIBaseTableModel uiTableModel = null;
	String[] uiTableColumnHeaders = new String[] { "编号", "名称" };
	Class[] uiTableTypes = { String.class, String.class, String.class };
	private JButton delButton;
	private PLPageLayoutDefination plpagelayoutdefination;
	private JButton uiEdit;
	private JButton buttonDesignBtn;
	private String btmName;
	/**
	 * Area key handed to ButtonSettingDialog for every page definition edited from this dialog;
	 * static, so all instances share it.
	 */
	private static String buttonArea = "tab";
	private JScrollPane scrollPane_1;
	private JSplitPane splitPane;
	private JPanel panel_2;
	private JPanel panel_3;
	private JPanel panel;
	private JPanel panel_1;
	private JButton uiAdd;
	private JButton uiDel;
	private String plPageDefinationID;
	/**
	 * Filters the tab pages fetched in initData, filters page definitions by plType in initUIData,
	 * and is passed on to every TabDialog.
	 */
	private int disType;
	/**
	 * Tab whose page definitions were last loaded successfully; null until a tab row has been
	 * clicked, and used by the design dialog and by every reload of the lower table.
	 */
	private PLTabPage pltabpage;

	/**
	 * Create the dialog.
	 */
	public TabMainDiaolg(PLPageLayoutDefination plpagelayoutdefination,String btmName,int disType)
	{
		// Modal with the logon frame as owner, so the final setVisible(true) blocks and the
		// constructor returns only after the dialog closes.
		super(LogonApplication.frame, true);
		this.plpagelayoutdefination=plpagelayoutdefination;
		this.btmName=btmName;
		this.disType = disType;
		setBounds(100, 100, 509, 433);
		init();
		actionListener();
		initData();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void init()
	{
		getContentPane().setLayout(new BorderLayout());
		// Both models must exist before the tables are built below, because each table is given
		// its model as soon as it is created.
		tabTableModel = new VCIBaseTableModel(columnHeaders, types);
		uiTableModel = new VCIBaseTableModel(uiTableColumnHeaders, uiTableTypes);

		splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		panel_2 = new JPanel();
		splitPane.setLeftComponent(panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));

		scrollPane = new JScrollPane();
		panel_2.add(scrollPane);

		tabTable = new JTable();
		tabTable.setModel(tabTableModel);
		scrollPane.setViewportView(tabTable);

		panel = new JPanel();
		panel_2.add(panel, BorderLayout.SOUTH);

		createBtn = new JButton("\u589E\u52A0");
		panel.add(createBtn);

		editButton = new JButton("\u4FEE\u6539");
		panel.add(editButton);

		delButton = new JButton("\u5220\u9664");
		panel.add(delButton);

		panel_3 = new JPanel();
		splitPane.setRightComponent(panel_3);
		panel_3.setLayout(new BorderLayout(0, 0));

		scrollPane_1 = new JScrollPane();
		panel_3.add(scrollPane_1);

		uiTable = new JTable();
		uiTable.setModel(uiTableModel);
		scrollPane_1.setViewportView(uiTable);

		panel_1 = new JPanel();
		panel_3.add(panel_1, BorderLayout.SOUTH);

		uiAdd = new JButton("新建");
		panel_1.add(uiAdd);

		uiEdit = new JButton("\u4FEE\u6539");
		panel_1.add(uiEdit);

		uiDel = new JButton("删除");
		panel_1.add(uiDel);

		buttonDesignBtn = new JButton("按钮设计");
		panel_1.add(buttonDesignBtn);
		// Gives the upper tab table 200 pixels and leaves the rest to the page-definition table.
		splitPane.setDividerLocation(200);
	}

	// 事件
	private void actionListener()
	{
		tabTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A click makes the clicked tab current and reloads the lower table for it; the
				// upper table itself is not reloaded.
				int selectedRow = tabTable.getSelectedRow();
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				initUIData(pltabpage);
			}
		});
		uiAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes no page definition, unlike the edit button. After the design dialog is
				// shown, the lower table is reloaded for the current tab.
				showDesignDialog(null);
				initUIData(pltabpage);
			}
		});

		uiEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With several rows selected, only the first selected row is edited.
				int selectedRow = uiTable.getSelectedRow();
				int selectedRowCount = uiTable.getSelectedRowCount();
				if (selectedRowCount == 0)
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
				PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
				showDesignDialog(plPageDefination);
				initUIData(pltabpage);
			}
		});

		uiDel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				int selectedRow = uiTable.getSelectedRow();
				int selectedRowCount = uiTable.getSelectedRowCount();
				if (selectedRowCount == 0)
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				// 获取当前选中的界面定义
				VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
				PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
				// A page that has any buttons, or whose button lookup fails, is kept; the list
				// reloads only after a successful delete.
				if (checkBtnLength(plPageDefination))
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "包含子数据，不能删除!");
					return;
				}
				try
				{
					Tool.getService().deletePLPageDefination(plPageDefination);
					initUIData(pltabpage);
				}
				catch (VCIError e)
				{
					e.printStackTrace();
				}
			}
		});

		createBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// false with no tab asks TabDialog for a new tab; the tab table is reloaded once
				// the TabDialog constructor returns.
				new TabDialog(plpagelayoutdefination, false, null, disType);
				TabMainDiaolg.this.initData();
			}
		});
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int selectedRow = tabTable.getSelectedRow();

				int selectedRowCount = tabTable.getSelectedRowCount();
				if (selectedRowCount == 0)
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				new TabDialog(plpagelayoutdefination, true, pltabpage, disType);
				TabMainDiaolg.this.initData();
			}
		});

		delButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				int selectedRow = tabTable.getSelectedRow();

				int selectedRowCount = tabTable.getSelectedRowCount();
				if (selectedRowCount == 0)
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				// 获取当前选中得TAB页
				VCIBaseTableNode valueAt = tabTableModel.getValueAt(selectedRow);
				PLTabPage pltabpage = (PLTabPage) valueAt.getObj();
				// check counts page definitions of every type, while the lower table shows only
				// those matching disType. A tab can therefore look empty below and still be
				// refused here.
				if (check(pltabpage))
				{
					VCIOptionPane.showMessage(LogonApplication.frame, "包含子数据，不能删除!");
					return;
				}
				try
				{
					Tool.getService().deletePLTabPage(pltabpage);
					VCIOptionPane.showMessage(LogonApplication.frame, "删除成功");

				}
				catch (VCIError e)
				{
					e.printStackTrace();
					VCIOptionPane.showMessage(LogonApplication.frame, "删除失败");
				}
				// Runs after both success and failure, so the tab table always reflects the server
				// state.
				TabMainDiaolg.this.initData();
			}
		});

		buttonDesignBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = uiTable.getSelectedRow();

				int selectedRowCount = uiTable.getSelectedRowCount();
				if (selectedRowCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				if (uiTableModel.list.size() == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据!");
					return;
				}
				VCIBaseTableNode valueAt = uiTableModel.getValueAt(selectedRow);
				PLPageDefination plPageDefination = (PLPageDefination) valueAt.getObj();
				// The page definition, the layout and the shared area key go to the button dialog;
				// afterwards only the tab table is reloaded, not the page list.
				new ButtonSettingDialog(TabMainDiaolg.this, plPageDefination, plpagelayoutdefination, buttonArea);
				TabMainDiaolg.this.initData();
			}
		});
	}

	/**
	 * 打开页面设计窗口（模态），与TabPageComptPanel一样设置页签和页面定义后构建，关闭后返回
	 */
	private UIComptDesignDialog showDesignDialog(PLPageDefination plPageDefination)
	{
		// The tab and page setters and the size all come before buildDialog, which builds from
		// them; the dialog is shown only after it is built.
		UIComptDesignDialog dialog = new UIComptDesignDialog(this, true);
		dialog.setTabPage(pltabpage);
		dialog.setPageDefination(plPageDefination);
		dialog.setWidth(750);
		dialog.setHeight(750);
		dialog.setTitle("页面设计窗口");
		dialog.setRelativeToCompt(this);
		dialog.buildDialog();
		dialog.setVisible(true);
		return dialog;
	}

	private void initData()
	{
		// Clears the rows first. getModel returns the model set in init, so the reassignment keeps
		// the same object and the rows are refilled in place.
		tabTableModel.list.clear();
		tabTableModel = (VCIBaseTableModel) tabTable.getModel();
		VCIBaseTableNode vciBaseTableNode = null;
		try
		{
			// Fetches tabs by the layout's plOId and disType; a service error is printed and
			// leaves the table empty after the clear above.
			PLTabPage[] tabPages = Tool.getService().getTabPagesByContextIdAndType(plpagelayoutdefination.plOId, disType);
			for (int i = 0; i < tabPages.length; i++)
			{
				vciBaseTableNode = new VCIBaseTableNode(tabPages[i]);
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(0), tabPages[i].plCode);
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(1), tabPages[i].plName);
				// Only plIsOpen equal to 1 shows as enabled; 0 or any other value shows as not
				// enabled.
				vciBaseTableNode.setPropertyValueByName(tabTable.getColumnName(2), tabPages[i].plIsOpen==1 ? "启用" : "未启用");
				tabTableModel.addRow(i, vciBaseTableNode);
			}
			// Setting the same model again and calling updateUI makes the table repaint with the
			// refilled rows.
			tabTable.setModel(tabTableModel);
			tabTable.updateUI();
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 判断TAB页
	 * 
	 * @param pltabpage
	 */
	private boolean check(PLTabPage pltabpage)
	{
		// Returns true when the tab still has page definitions, or when a service error leaves
		// that unknown; the delete is then refused.
		boolean flag = false;
		try
		{
			// Looks up page definitions whose context is this tab's plOId, the same query
			// initUIData uses, but without the disType filter.
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
			if (pageDefinations.length > 0)
				flag = true;
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断按钮数据
	 * 
	 * @param plPageDefination
	 */
	private boolean checkBtnLength(PLPageDefination plPageDefination)
	{
		// Any button at all on the page makes this true, whether or not its commands have
		// parameters; so does a service error.
		boolean flag = false;
		try
		{
			// Buttons are found by the page definition's plOId; each button's plOId is then used
			// to look up command parameters.
			PLTabButton[] tabButtons = Tool.getService().getPLTabButtonsByTableOId(plPageDefination.plOId);
			for (int i = 0; i < tabButtons.length; i++)
			{
				PLCommandParameter[] parameters = Tool.getService().getPLCommandParametersByCommandOId(tabButtons[i].plOId);
				if (parameters.length > 0)
				{
					flag = true;
					break;
				}

			}
			if(tabButtons.length>0)
				flag=true;
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			flag = true;
		}
		return flag;
	}

	// 界面
	private void initUIData(PLTabPage pltabpage)
	{
		// Cleared before fetching, so a failed lookup leaves an empty list rather than the
		// previous tab's rows.
		uiTableModel.list.clear();
		VCIBaseTableNode vciBaseTableNode = null;
		try
		{
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(pltabpage.plOId);
			for (int i = 0; i < pageDefinations.length; i++)
			{
				// Definitions of another display type are skipped. The index passed to addRow is
				// the position in the full array, so it can skip numbers, for example 0 and 2 when
				// only those two match.
				if (pageDefinations[i].plType == this.disType)
				{
					vciBaseTableNode = new VCIBaseTableNode(pageDefinations[i]);
					// The first column, headed 编号, shows the definition's seq value.
					vciBaseTableNode.setPropertyValueByName(uiTable.getColumnName(0), pageDefinations[i].seq);
					vciBaseTableNode.setPropertyValueByName(uiTable.getColumnName(1), pageDefinations[i].name);
					uiTableModel.addRow(i, vciBaseTableNode);
				}
			}
			uiTable.setModel(uiTableModel);
			uiTable.updateUI();
			// The current tab changes only after its page definitions loaded; on a service error
			// the previous tab stays current.
			this.pltabpage=pltabpage;
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

}
