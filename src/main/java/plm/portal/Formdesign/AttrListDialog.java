/*
 * Shows a modal table of the component items held in a map and lets the user edit or delete the
 * selected one. The constructor builds the layout, attaches the button listeners, fills the table
 * and then shows the dialog. init must come first because the listeners and initData use the
 * buttons, table and model it creates. The map and group list are the caller's own objects, so
 * removals and replacements here change them in place. Table rows follow the map's iteration order
 * while edits and deletes index groupList by the same row number, so both collections must stay in
 * the same order.
 */
package plm.portal.Formdesign;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.commons.collections.map.ListOrderedMap;

import plm.corba.attribpool.AttribItem;
import plm.corba.portal.PortalVI;
import plm.portal.Formdesign.object.CompnentGroup;
import plm.portal.platformPortal.PortalTableModel;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;

/***
 * 属性列表管理窗口
 *
 */
public class AttrListDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();

	private VCIJButton delBtn; // 删除按钮
	private VCIJButton editBtn; // 编辑按钮
	private JTable table;

	private JButton cancelButton; // 关闭按钮

	private Object selectNodeObject;
	private PortalTableModel portalTableModel;
	private PortalVI pvi;
	// 控件面板 map
	private Map<String, PRMItem> comPRMItemMap = new ListOrderedMap();
	private PRM prm;
	// 控件分组
	private ArrayList<CompnentGroup> groupList = new ArrayList<CompnentGroup>();

	public AttrListDialog(Object object, PortalVI pvi, Map<String, PRMItem> comPRMItemMap, ArrayList<CompnentGroup> groupList) {
		// Modal and owned by the logon frame, so setVisible(true) at the end of the constructor
		// does not return until the dialog is disposed.
		super(LogonApplication.frame, true);
		selectNodeObject = object;
		this.pvi = pvi;
		this.comPRMItemMap = comPRMItemMap;
		this.groupList = groupList;
		init();
		actionListener();
		initData();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	private void init() {
		setBounds(100, 100, 514, 389);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		JPanel tablePanel = new JPanel();
		contentPanel.add(tablePanel, BorderLayout.CENTER);
		tablePanel.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane);

		table = new JTable();
		portalTableModel = new PortalTableModel();
		table.setModel(portalTableModel);
		scrollPane.setViewportView(table);
		{
			JPanel statusPanel = new JPanel();
			contentPanel.add(statusPanel, BorderLayout.SOUTH);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				editBtn = new VCIJButton("修改");
				buttonPane.add(editBtn);
			}

			delBtn = new VCIJButton("删除");
			buttonPane.add(delBtn);

			cancelButton = new JButton("关闭");
			buttonPane.add(cancelButton);
		}
	}

	/**
	 * 侦听事件
	 */
	private void actionListener() {
		// 点击修改按钮时候，打开组件修改窗口
		editBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Editing needs exactly one selected row; both other cases show a message and
				// stop.
				int selectedCount = table.getSelectedRowCount();
				if (selectedCount > 1) {
					VCIOptionPane.showMessage(LogonApplication.frame, "只能修改一条记录");
					return;
				} else if (selectedCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择一条记录");
					return;
				}
				PRMItem prmItem = portalTableModel.getValue(table.getSelectedRow());
				CustomWidgetDialog customWidgetDialog = new CustomWidgetDialog(pvi, prmItem, selectNodeObject, null);
				customWidgetDialog.setVisible(true);
				// The replacement group carries no attribute item, only the PRMItem read back from
				// the edit dialog.
				CompnentGroup group = new CompnentGroup();
				AttribItem attriItem = null;
				group.setAItem(attriItem);
				PRMItem item = customWidgetDialog.getPrmItem();
				group.setPrmItem(item);
				String arrtName = customWidgetDialog.getArrtName();// 英文
				// An empty attribute name ends the handler before the group is replaced, so only a
				// non-empty result reaches groupList.
				if ("".equals(arrtName)) {
					return;
				}
				String attrDisType = customWidgetDialog.getAttrDisType();// 中文
				// The group at the selected row index is overwritten, and initData then rebuilds
				// the table from comPRMItemMap.
				groupList.set(table.getSelectedRow(), group);
				initData();
			}
		});

		// 点击删除按钮时候，删除组件
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedCount = table.getSelectedRowCount();
				if (selectedCount == 0) {
					VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据！");
					return;
				}
				// With several rows selected only the first (lowest index) is removed; the map
				// entry goes by its item field key and the group by the same row index, both read
				// before the table is refreshed.
				PRMItem prmItem = portalTableModel.getValue(table.getSelectedRow());
				comPRMItemMap.remove(prmItem.getItemField());
				// 从分组中移除
				groupList.remove(table.getSelectedRow());
				// 刷新表格
				initData();

			}
		});

		// 点击关闭按钮
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing ends the modal loop, so the constructor's caller resumes.
				dispose();
			}
		});
	}

	/**
	 * 初始化查表格数据
	 */
	public void initData() {
		// Rebuilds the rows from the map's values in iteration order (insertion order for a
		// ListOrderedMap); an empty map gives an empty table, and the model is set again so the
		// table redraws with the new data.
		PRMItem[] dataObjs;
		List<PRMItem> list = new ArrayList<PRMItem>();
		// 组件属性set
		Set<Entry<String, PRMItem>> entrySet = comPRMItemMap.entrySet();
		for (Entry<String, PRMItem> entry : entrySet) {
			PRMItem value = entry.getValue();
			list.add(value);
		}
		// 集合转数组
		dataObjs = list.toArray(new PRMItem[] {});
		// 设置数据
		portalTableModel.setData(dataObjs);
		// 刷新表格
		table.removeAll();
		table.setModel(portalTableModel);
	}
}
