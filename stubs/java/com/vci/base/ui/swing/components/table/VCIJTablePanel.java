// Stand-in for the framework's paged table panel (com.vci...table.VCIJTablePanel): the provider's rows with row numbers, a check column, custom buttons and a pager.
package com.vci.base.ui.swing.components.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJPanel;

public class VCIJTablePanel<T> extends VCIJPanel
{
	private static final long serialVersionUID = 1L;

	private final VCIJTableDataProvider<T> provider;
	private final VCIJTableModel<T> model = new VCIJTableModel<T>();
	private final JTable table = new JTable(model);

	private boolean showRowNumber = true;
	private boolean showCheckbox = true;
	private boolean showPaging = true;
	private boolean lastClickRowToChecked = false;
	private int[] pageSizeList = { 20, 50, 100, 200, 20 };
	private Map<Integer, Integer> columnWidthMaps = new HashMap<Integer, Integer>();
	private Integer columnDefaultWidth;
	private List<VCIJButton> customButtons = new ArrayList<VCIJButton>();
	private int customButtonFlowAlign = FlowLayout.LEFT;
	private int pageButtonFlowAlign = FlowLayout.RIGHT;

	private int pageIndex = 1;
	private int pageSize = 20;
	private int total;
	private final JLabel lblPage = new JLabel();
	private final JButton btnFirst = new JButton("首页");
	private final JButton btnPrev = new JButton("上一页");
	private final JButton btnNext = new JButton("下一页");
	private final JButton btnLast = new JButton("末页");

	/** Does not call the provider; buildTablePanel and refreshTableData do. */
	public VCIJTablePanel(VCIJTableDataProvider<T> provider)
	{
		super(new BorderLayout());
		this.provider = provider;
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int row = table.rowAtPoint(e.getPoint());
				if (lastClickRowToChecked && row >= 0)
				{
					model.setValueAt(Boolean.TRUE, table.convertRowIndexToModel(row), 1);
				}
			}
		});
		btnFirst.addActionListener(e -> goToPage(1));
		btnPrev.addActionListener(e -> goToPage(pageIndex - 1));
		btnNext.addActionListener(e -> goToPage(pageIndex + 1));
		btnLast.addActionListener(e -> goToPage(getPageCount()));
	}

	public void setShowRowNumber(boolean showRowNumber)
	{
		this.showRowNumber = showRowNumber;
	}

	public void setShowCheckbox(boolean showCheckbox)
	{
		this.showCheckbox = showCheckbox;
	}

	public void setShowExport(boolean showExport)
	{
		// The stand-in offers no export; every caller turns it off.
	}

	public void setShowPaging(boolean showPaging)
	{
		this.showPaging = showPaging;
	}

	/** The last size is the default; the others are the choices. */
	public void setPageSizeList(int[] pageSizeList)
	{
		this.pageSizeList = pageSizeList;
	}

	/** Keys are model column indexes, the row-number and check columns included. */
	public void setColumnWidthMaps(Map<Integer, Integer> columnWidthMaps)
	{
		this.columnWidthMaps = columnWidthMaps;
	}

	public void setColumnDefaultWidth(Integer columnDefaultWidth)
	{
		this.columnDefaultWidth = columnDefaultWidth;
	}

	public void setCustomButtons(List<VCIJButton> customButtons)
	{
		this.customButtons = customButtons;
	}

	public void setCustomButtonFlowAlign(int align)
	{
		this.customButtonFlowAlign = align;
	}

	public void setPageButtonFlowAlign(int align)
	{
		this.pageButtonFlowAlign = align;
	}

	public void setLastClickRowToChecked(boolean lastClickRowToChecked)
	{
		this.lastClickRowToChecked = lastClickRowToChecked;
	}

	public void setSelectionMode(int selectionMode)
	{
		table.setSelectionMode(selectionMode);
	}

	public void setAutoResizeMode(int mode)
	{
		table.setAutoResizeMode(mode);
	}

	public void setCellEditable(boolean cellEditable)
	{
		model.cellEditable = cellEditable;
	}

	public void setEdiableColumnList(List<Integer> columns)
	{
		model.editableColumns = columns;
	}

	public void setResizingAllowed(boolean allowed)
	{
		table.getTableHeader().setResizingAllowed(allowed);
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public void buildTablePanel()
	{
		model.columns = provider.getColumns();
		model.fireTableStructureChanged();
		TableColumnModel columnModel = table.getColumnModel();
		if (!showCheckbox)
		{
			columnModel.removeColumn(columnModel.getColumn(1));
		}
		if (!showRowNumber)
		{
			columnModel.removeColumn(columnModel.getColumn(0));
		}
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			TableColumn column = columnModel.getColumn(i);
			Integer width = columnWidthMaps.get(column.getModelIndex());
			if (width == null)
			{
				width = column.getModelIndex() < VCIJTableModel.LEADING_COLUMNS.length ? Integer.valueOf(45) : columnDefaultWidth;
			}
			if (width != null)
			{
				column.setPreferredWidth(width);
			}
		}

		removeAll();
		if (!customButtons.isEmpty())
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(customButtonFlowAlign));
			for (VCIJButton button : customButtons)
			{
				buttonPanel.add(button);
			}
			add(buttonPanel, BorderLayout.NORTH);
		}
		add(new JScrollPane(table), BorderLayout.CENTER);
		if (showPaging)
		{
			add(buildPager(), BorderLayout.SOUTH);
		}
		revalidate();
	}

	private JPanel buildPager()
	{
		int count = pageSizeList.length > 1 ? pageSizeList.length - 1 : pageSizeList.length;
		final JComboBox<Integer> cbxPageSize = new JComboBox<Integer>();
		for (int i = 0; i < count; i++)
		{
			cbxPageSize.addItem(pageSizeList[i]);
		}
		pageSize = pageSizeList[pageSizeList.length - 1];
		cbxPageSize.setSelectedItem(pageSize);
		cbxPageSize.addActionListener(e -> {
			pageSize = (Integer) cbxPageSize.getSelectedItem();
			goToPage(1);
		});
		JPanel pager = new JPanel(new FlowLayout(pageButtonFlowAlign));
		pager.add(new JLabel("每页"));
		pager.add(cbxPageSize);
		pager.add(new JLabel("条"));
		pager.add(btnFirst);
		pager.add(btnPrev);
		pager.add(lblPage);
		pager.add(btnNext);
		pager.add(btnLast);
		updatePager();
		return pager;
	}

	private int getPageCount()
	{
		return Math.max(1, (total + pageSize - 1) / pageSize);
	}

	private void goToPage(int page)
	{
		pageIndex = Math.max(1, Math.min(page, getPageCount()));
		refreshTableData();
	}

	private void updatePager()
	{
		lblPage.setText("第 " + pageIndex + "/" + getPageCount() + " 页，共 " + total + " 条");
		btnFirst.setEnabled(pageIndex > 1);
		btnPrev.setEnabled(pageIndex > 1);
		btnNext.setEnabled(pageIndex < getPageCount());
		btnLast.setEnabled(pageIndex < getPageCount());
	}

	/** Asks the provider for the current page (everything when paging is off) and shows it. */
	public void refreshTableData()
	{
		T[] datas = provider.getDatas(pageIndex, showPaging ? pageSize : Integer.MAX_VALUE);
		List<VCIJTableNode<T>> list = model.getList();
		list.clear();
		if (datas != null)
		{
			for (T data : datas)
			{
				list.add(provider.getNewRowNode(data));
			}
		}
		total = provider.getTotal();
		model.rowOffset = showPaging ? (pageIndex - 1) * pageSize : 0;
		model.fireTableDataChanged();
		updatePager();
	}

	/** Appends rows without asking the provider. */
	public void addTableData(T[] datas)
	{
		for (T data : datas)
		{
			model.getList().add(provider.getNewRowNode(data));
		}
		model.fireTableDataChanged();
	}

	/** The checked rows; when none is checked, the rows selected in the table. Empty when neither. */
	public int[] getSelectedRowIndexs()
	{
		List<Integer> rows = new ArrayList<Integer>();
		if (showCheckbox)
		{
			List<VCIJTableNode<T>> list = model.getList();
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).checked)
				{
					rows.add(i);
				}
			}
		}
		if (rows.isEmpty())
		{
			for (int row : table.getSelectedRows())
			{
				rows.add(table.convertRowIndexToModel(row));
			}
		}
		int[] res = new int[rows.size()];
		for (int i = 0; i < res.length; i++)
		{
			res[i] = rows.get(i);
		}
		return res;
	}

	public T getSpecialObjectByRowIndex(int row)
	{
		return model.getList().get(row).obj;
	}

	public List<T> getSelectedRowObjectsList()
	{
		List<T> res = new ArrayList<T>();
		for (int row : getSelectedRowIndexs())
		{
			res.add(getSpecialObjectByRowIndex(row));
		}
		return res;
	}

	public JTable getTable()
	{
		return table;
	}

	public VCIJTableModel<T> getTableModel()
	{
		return model;
	}
}
