/*
 * Shows a list of command parameters as a name/value table, with an add/remove button bar above it
 * that stays hidden until asked for. The constructor stores the list and then builds the parts in
 * a fixed order: data provider, the table panel that reads from it, the button panel, then the
 * layout that needs both panels. Results are read back from the table model, not from the list:
 * getButtonParams gathers model columns 2 and 3 into an ordered map, and geCheckRes checks the
 * names in column 2.
 */
package plm.portal.NewNewUI.buttonmng;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTable;

import plm.corba.portal.PLCommandParameter;

/**
 * 按钮参数table面板
 */
public class ButtonParamTableCompt extends JPanel {
	private static final long serialVersionUID = -711576258892869037L;

	/** 存放数据的DataProvider */
	private VCIJTableDataProvider<PLCommandParameter> dataProvider = null;

	private VCIJTablePanel<PLCommandParameter> tablePanel = null;

	private List<PLCommandParameter> buttonParams = null;

	private JPanel btnPanel = null;

	public ButtonParamTableCompt(List<PLCommandParameter> buttonParams) {
		// Set before the table is built, because the provider's getTotal and getDatas read this
		// field when the table loads its data.
		this.buttonParams = buttonParams;
		initCenterTablePanel();
	}

	//初始化
	private void initCenterTablePanel() {

		initDataProvider();
		initTable();
		initButton();
		initTopPanel();
	}

	// 上面是按钮面板,下面是表格面板
	private void initTopPanel() {
		setLayout(new BorderLayout());
		add(btnPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
	}

	//初始化按钮面板
	private void initButton() {
		btnPanel = new JPanel();
		// Hidden by default, so callers must call setShowButton(true) to let users add or remove
		// rows.
		btnPanel.setVisible(false);
		final VCIJButton btnAdd = VCISwingUtil.createVCIJButton("add", "", "add",
				"add.gif", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
							// Appends a single row holding an empty parameter; its name and value
							// are read back through getButtonParams.
							tablePanel.addTableData(new PLCommandParameter[] { new PLCommandParameter() });
					}
				});

		final VCIJButton btnDel = VCISwingUtil.createVCIJButton("remove", "",
				"remve", "remove.gif", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int[] sels = tablePanel.getSelectedRowIndexs();
						// Sorted and removed from the last index down so that earlier removals
						// don't shift rows still waiting; with rows 1 and 3 selected, 3 goes
						// first, whereas removing 1 first would move old row 3 to index 2.
						Arrays.sort(sels);
						for (int i = sels.length - 1; i >= 0; i--) {
							int rowIndex = sels[i];
							tablePanel.getTableModel().getList()
									.remove(rowIndex);
							tablePanel.getTableModel().fireTableDataChanged();
						}
					}

				});

		Box box = Box.createHorizontalBox();
		box.add(btnAdd);
		box.add(btnDel);
		btnPanel.add(box);

	}

	//初始化数据对象
	private void initDataProvider() {
		dataProvider = new AbstractVCIJTableDataProvider<PLCommandParameter>() {

			// The header texts double as the property keys under which getNewRowNode stores plKey
			// and plValue.
			String[] header = new String[] { "名称", "值" };

			// 设置表头
			public String[] getSpecialColumns() {
				return header;
			}

			// 设置总数量
			public int getTotal() {
				return buttonParams.size();
			}

			// 新增一行数据
			public VCIJTableNode<PLCommandParameter> getNewRowNode(
					PLCommandParameter param) {
				VCIJTableNode<PLCommandParameter> dataNode = new VCIJTableNode<PLCommandParameter>(
						param);

				dataNode.setPropertyValue(header[0], param.plKey);
				dataNode.setPropertyValue(header[1], param.plValue);

				return dataNode;
			}

			// 获取数据
			public PLCommandParameter[] getDatas(int page, int count) {

				// page and count are ignored and the whole list is returned each time, which fits
				// paging being turned off in initTable.
				return buttonParams.toArray(new PLCommandParameter[0]);

			}

		};

	}

	//初始化table
	private void initTable() {
		// Needs dataProvider from initDataProvider, which is why that runs first.
		tablePanel = new VCIJTablePanel<PLCommandParameter>(dataProvider); //使用上面初始化的数据
		tablePanel.setShowRowNumber(true);

		HashMap<Integer, Integer> columnWidthMaps = new HashMap<Integer, Integer>();
		// 下面是设置各个Table列的宽度
		columnWidthMaps.put(1, 50);
		columnWidthMaps.put(2, 150);
		columnWidthMaps.put(3, 260);
		tablePanel.setColumnWidthMaps(columnWidthMaps);

		// 屏蔽掉导出、分页
		tablePanel.setShowExport(false);
		tablePanel.setShowPaging(false);
		// 设置table的自动大小调整为AUTO_RESIZE_ALL_COLUMNS，变换大小时候所有列一起改变。
		tablePanel.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// 设置列的默认宽度
		tablePanel.setColumnDefaultWidth(new Integer(150));

		// 设置Table不可编辑
		tablePanel.setCellEditable(false);
		// 设置只有第2、3列能编辑。
		tablePanel.setEdiableColumnList(Arrays.asList(2, 3));
		// 构造Table面板
		tablePanel.buildTablePanel();
		// 刷新数据
		tablePanel.refreshTableData();
		tablePanel.setResizingAllowed(true);
	}
	
	public VCIJTablePanel<PLCommandParameter> getTablePanel(){
		return tablePanel;
	}

	/**
	 * 获取所有定义的参数
	 * 
	 * @return
	 */
	public LinkedHashMap<String, String> getButtonParams() {
		// LinkedHashMap keeps row order; if two rows share a name, the later value replaces the
		// earlier one in the first row's position, so run geCheckRes first.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 获取所有的行数
		int rowCount = tablePanel.getTableModel().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// 获取第i行的值
			String attrName = (String) tablePanel.getTableModel().getValueAt(i, 2);
			String attrValue = (String) tablePanel.getTableModel().getValueAt(i, 3);
			map.put(attrName, attrValue);
		}

		return map;
	}
	
	/**
	 * 校验参数名称不为空且不重复，通过时返回空字符串
	 */
	public String geCheckRes(){
		// Returns at the first problem, scanning from the top row.
		Set<String> repeat = new HashSet<String>();
		// 获取所有的行数
		 int rowCount = tablePanel.getTableModel().getRowCount();
		 for (int i = 0; i < rowCount; i++) {
				// 获取第i行的值
				String attrName = (String) tablePanel.getTableModel().getValueAt(i, 2);
				// Blank names are caught after trimming, but duplicates are compared untrimmed, so
				// "a" and "a " both pass.
				if(attrName == null || attrName.trim().length() == 0){
					 return "参数名称不允许为空";
				 }else{
					 if(repeat.contains(attrName)){
						 return "您输入的参数[" + attrName+"]有重复！";
					 }
					 repeat.add(attrName);
				 }
			}
		// An empty string means every name passed.
		return "";
	}

	/**
	 * 设置判断table可编辑性
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// Replaces the false set in initTable once the panel is built.
		tablePanel.setCellEditable(editable);
	}

	/**
	 * 是否显示按钮
	 * 
	 * @param visible
	 */
	public void setShowButton(boolean visible) {
		btnPanel.setVisible(visible);

	}

	public void setButtonParams(List<PLCommandParameter> buttonParams) {
		// Only swaps the field that the provider reads; nothing in this method refreshes the
		// table.
		this.buttonParams = buttonParams;
	}

}
