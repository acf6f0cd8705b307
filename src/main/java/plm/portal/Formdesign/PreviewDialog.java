/*
 * Builds a modal preview of a form configuration: the constructor parses the PRM text of a
 * PortalVI into items, lays out each visible item as a label and control in a grid, and shows the
 * grid above a close button. During layout it fills shared maps keyed by field name that hold
 * labels, controls, SQL filters, current filter values, cascade targets and show/hide targets.
 * Comboboxes are then loaded by SQL. Picking an entry stores its value and either reloads
 * dependent comboboxes or enables dependent controls. Choosing a referenced object reloads
 * filtered comboboxes and fills matching text fields.
 */
package plm.portal.Formdesign;

import com.vci.base.ui.swing.components.VCIJComboBox;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.common.AttributeValue;
import plm.corba.portal.PortalVI;
import plm.portal.controls.ControlType;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.ICustomControl;
import plm.uif.engine.client.controls.RefObjChooseControl;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;

/**
 * 控件仓库控件类型的编辑和配置预览
 * 
 */
public class PreviewDialog extends JDialog {

	public static void main(String args[]) {
		
	}
	

	/**
	 * Create the dialog.
	 */
	public PreviewDialog(PortalVI pvi, PortalVITypeFlag typeFlag) {
		// Modal dialog owned by the logon application's main frame, so it blocks that frame while
		// open.
		super(LogonApplication.frame, true);
		this.pvi = pvi;
		this.typeFlag = typeFlag;
		// The panel must be built before init, because init adds previewPanel to the content pane.
		// The field maps are already initialised here, since instance initialisers run before the
		// constructor body.
		previewPanel = createControlsPanel(pvi);
		init();
		setLocationRelativeTo(null);
	}

	private final JPanel contentPanel = new JPanel();

	private PortalVI pvi;

	private VCIJPanel previewPanel;

	// 以字段名称为键保存所有的Item内容，主要用来后续级联更新某些值时获取初始配置信息Item
	private Map<String, PRMItem> itemMap = new HashMap<String, PRMItem>();

	// 存放所有Item的Label控件，里面是以字段为键，把所有的Label控件缓存起来
	private HashMap<String, VCIJLabel> ctrlLabelMap = new HashMap<String, VCIJLabel>();

	// 存放所有非Label的控件，里面是以字段为键，把所有控件缓存起来
	private HashMap<String, Component> ctrlComptMap = new HashMap<String, Component>();

	// 隐藏/显示控件缓存，以字段为键，存放该字段值发生变化时需要启用或禁用的字段集
	private HashMap<String, List<String>> hiddenControlsMap = new HashMap<String, List<String>>();

	// 控件和查询条件的缓存，也就是控件绑定的查询条件的缓存，以字段为键保存其对应的查询语句
	private HashMap<String, String> SELECT_ATTRIBUTE = new HashMap<String, String>();

	// 查询条件中需要输入的值，以字段为键，保存其对应的值，用来以后查询数据库使用
	private HashMap<String, String> SELECT_ATTRIBUTE_VALUE = new HashMap<String, String>();

	// 级联控件缓存，如果其中的某个字段发生改变后，就根据条件去刷新列表控件1的值。
	// 该缓存中以字段为主，存放该字段值发生变化时，受到影响的字段集，即需要受影响的字段集
	private HashMap<String, List<String>> cascadeControlsMap = new HashMap<String, List<String>>();

	// 与cascadeControlsMap的数据相反，以受影响字段为键，以主字段为值，目的是方便获取与受影响字段相关联的主字段的值
	private HashMap<String, String> fieldToMasterFieldMap = new HashMap<String, String>();

	/**
	 * Chooses the enable and editable rules applied to each control in createControlsPanel,
	 * loadComboBoxData and the show/hide listener.
	 */
	private ObjectAddEditDialog.OperateType operateType = ObjectAddEditDialog.OperateType.ADD;

	/**
	 * Comboboxes by field; loadComboBoxData, the cascade handlers and the reference handler look
	 * up their targets here.
	 */
	private HashMap<String, VCIJComboBox> ctrlComboBoxMap = new HashMap<String, VCIJComboBox>();

	// 当前视图的类型
	private PortalVITypeFlag typeFlag = PortalVITypeFlag.BtmType;

	// 方向，为true时禁用t_oid开头的字段，否则禁用f_oid开头的字段
	private boolean direction = true;

	@SuppressWarnings("unchecked")
	private void init() {
		// The close button only disposes the dialog; nothing on the preview panel is read or
		// saved.
		setBounds(100, 100, 854, 636);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("关闭");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		contentPanel.setLayout(new BorderLayout(0, 0));

		contentPanel.add(previewPanel);
	}

	/**
	 * 以字段名称为键，缓存所有的Item配置信息
	 * 
	 * @param itemList
	 */
	private void addItemToMap(List<PRMItem> itemList) {
		// A duplicate field name keeps the last item with that name.
		for (PRMItem item : itemList) {
			itemMap.put(item.getItemField(), item);
		}
	}

	/**
	 * Lays out items in showColumns label/control pairs per row, registers their filters and
	 * listeners, and disables show/hide targets. It finishes by loading every combobox that is not
	 * a cascade target.
	 */
	private VCIJPanel createControlsPanel(PortalVI sheet) {
		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		PRM sheetPrm = Tool.getPRM(sheet.prm);
		List<PRMItem> itemList = sheetPrm.getPrmItemList();
		addItemToMap(itemList);
		// With no column count configured, two label/control pairs share a row, using grid columns
		// 0 to 3.
		int showColumns = 2;
		if (!"".equals(sheetPrm.getShowCols())) {
			showColumns = Integer.valueOf(sheetPrm.getShowCols());
		}
		int gridx = 0;
		int gridy = 0;
		int gridwidth = 1;
		int gridheight = 1;
		double weightx = 1.0;
		double weighty = 0;
		int padxy = 3;
		int latestGridx = 0;
		boolean latestIsTextArea = false;
		VCIJLabel lbl = null;
		Component compt = null;

		Component comptToAdd = null;
		for (int i = 0; i < itemList.size(); i++) {
			PRMItem item = itemList.get(i);
			String field = item.getItemField();
			String itemCols = item.getItemCols();
			// Items whose column setting is blank or "0" are hidden entirely: they get no control,
			// no map entries and no grid cell.
			if(itemCols == null ||itemCols.trim().equals("")||itemCols.equals("0")) {
				continue;
			}
			lbl = new VCIJLabel(item.getItemName() + ":");
			compt = ControlFactory.createControl(item);
			comptToAdd = compt;

			if (comptToAdd instanceof ICustomControl) {
				((ICustomControl) comptToAdd).setParentComponent(this);
			}

			// Only the scroll pane goes into the grid; the maps keep the bare text area so that
			// enabling and editability act on the text control itself.
			if (compt instanceof JTextArea) {
				comptToAdd = new VCIJScrollPane(compt);
			}
			// 将控件的Label和控件及相关的信息进行保存，以便后续操作
			ctrlLabelMap.put(field, lbl);
			ctrlComptMap.put(field, compt);

			// Text areas always start a fresh row at column 0 and skip the filter, cascade and
			// show/hide setup done for other controls.
			if (item.getItemType().toLowerCase().equals(ControlType.TextArea.name().toLowerCase())) {
				gridx = 0;
				gridy++;
				// The label takes one column and the area takes the rest, e.g. 3 of 4 columns when
				// showColumns is 2. It spans 30 grid rows with weighty 5 so that it absorbs most
				// of the vertical space.
				gridwidth = showColumns * 2 - 1;
				gridheight = 30;
				weightx = 1.0;
				weighty = 5.0;
				pal.add(lbl, getGBC(gridx, gridy, 1, gridheight, 0, 0, GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE, padxy));
				gridx = gridx + 1;
				pal.add(comptToAdd, getGBC(gridx, gridy, gridwidth, gridheight, weightx, weighty,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, padxy));
				latestIsTextArea = true;
				gridx = 0;
				// The next item starts below all 30 rows of the text area, with column counting
				// reset.
				gridy += gridheight;
				gridwidth = 1;
				gridheight = 1;
				weightx = 1.0;
				weighty = 0;
				latestGridx = 0;
			} else {
				// After a text area, gridx is 0, so the pair goes at columns 0 and 1 of the new
				// row.
				if (latestIsTextArea) {
					pal.add(lbl, getGBC(gridx, gridy, 1, gridheight, 0, 0, GridBagConstraints.NORTHEAST,
							GridBagConstraints.NONE, padxy));
					gridx = gridx + 1;
					pal.add(comptToAdd, getGBC(gridx, gridy, gridwidth, gridheight, weightx, weighty,
							GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, padxy));
					latestIsTextArea = false;
				} else {
					// latestGridx counts the pairs already placed on this row; a full row wraps.
					// With 2 columns: the first pair goes at 0/1 and the second at 2/3, and the
					// third wraps to 0/1 of the next row.
					if (latestGridx == showColumns) {
						gridx = 0;
						gridy++;
						gridwidth = 1;
						gridheight = 1;
						weightx = 1.0;
						weighty = 0;
						latestGridx = 0;
					} else {
						// gridx still points at the previous control's column, so stepping once
						// lands on the next label column.
						if (gridx == 0) {
							// Nothing to be done here
						} else {
							gridx++;
						}
					}
					pal.add(lbl, getGBC(gridx, gridy, 1, gridheight, 0, 0, GridBagConstraints.NORTHEAST,
							GridBagConstraints.NONE, padxy));
					gridx++;
					pal.add(comptToAdd, getGBC(gridx, gridy, gridwidth, gridheight, weightx, weighty,
							GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, padxy));
				}

				latestGridx = latestGridx + 1;
				latestIsTextArea = false;
				// A non-empty filter makes this field's combobox load its entries by that SQL in
				// loadComboBoxData.
				String itemAndFilter = item.getItemAddFilter();
				if (itemAndFilter != null && !"".equals(itemAndFilter)) {
					SELECT_ATTRIBUTE.put(field, itemAndFilter);
				}

				// Both configs run before the checks below, so this item's own cascade and
				// show/hide entries already decide which listeners are attached.
				cascadeControlsMapConfig(item);
				parseFieldRefHideAndShowData(item);

				if (compt instanceof VCIJComboBox) {
					VCIJComboBox cbx = (VCIJComboBox) compt;
					if (cascadeControlsMap.containsKey(field)) {
						cbx.addActionListener(new CascadeComboBoxActionListener(item));
					}

					if (hiddenControlsMap.containsKey(field)) {
						cbx.addActionListener(new HiddenOrShowComboBoxActionListener(item));
					}

					ctrlComboBoxMap.put(field, cbx);
				} else if (compt instanceof RefObjChooseControl) {
					RefObjChooseControl rocc = (RefObjChooseControl) compt;
					// The reference listener is attached only when a list table and list value are
					// configured and the item's editable flag is not "1".
					if (!"".equals(item.getItemListTable()) && (!"".equals(item.getItemListVal()))
							&& (!"1".equals(item.getItemIsEditable()))) {
						registeRefObjChooseListener(rocc);
					}
				}
			}


			// In browse mode text controls stay enabled but read-only, and other controls are
			// disabled.
			if (operateType.equals(ObjectAddEditDialog.OperateType.BROWSER)) {
				if (JTextComponent.class.isAssignableFrom(compt.getClass())) {
					compt.setEnabled(true);
					((JTextComponent) compt).setEditable(false);
				} else {
					compt.setEnabled(false);
				}
			} else if (operateType.equals(ObjectAddEditDialog.OperateType.SELECT)) {
				// 如果视图的类型为业务组件类型，则所有的控件都不可编辑
				if (typeFlag == PortalVITypeFlag.BtmType) {
					compt.setEnabled(false);
				} else {
					// For non-business-type views, direction chooses whether fields starting with
					// t_oid or f_oid are disabled.
					String head = "";
					if (direction) {
						head = "t_oid";
					} else {
						head = "f_oid";
					}
					if (field.toLowerCase().startsWith(head)) {
						compt.setEnabled(false);
					}
				}
			}
		}

		VCIJLabel lblFill = new VCIJLabel("");
		// A weighted filler below the last row takes the spare space so that the rows stay packed
		// at the top.
		pal.add(lblFill, getGBC(0, gridy + 10, showColumns * 2, 1, 1, 1, GridBagConstraints.NORTHEAST,
				GridBagConstraints.BOTH, padxy));

		// 初始化所有的被隐藏或显示出来的控件列表
		Iterator<String> it = hiddenControlsMap.keySet().iterator();
		// Every show/hide target starts disabled along with its label; only a matching selection
		// in its master combobox enables it.
		while (it.hasNext()) {
			String masterField = it.next();
			List<String> list = hiddenControlsMap.get(masterField);
			for (String filedToControl : list) {
				if (ctrlLabelMap.containsKey(filedToControl)) {
					ctrlLabelMap.get(filedToControl).setEnabled(false);
				}

				if (ctrlComptMap.containsKey(filedToControl)) {
					ctrlComptMap.get(filedToControl).setEnabled(false);
				}
			}
		}
		// 初始控件的下拉列表值
		loadComboboxDatas();
		return pal;
	}

	private void loadComboboxDatas() {
		Iterator<String> it = ctrlComboBoxMap.keySet().iterator();
		while (it.hasNext()) {
			String field = it.next();
			// Cascade targets are skipped here. They load when their master's first entry is
			// selected, because JComboBox fires its action listeners from setSelectedItem.
			if (!fieldToMasterFieldMap.containsKey(field)) {
				loadComboBoxData(field);
			}
		}
	}

	private void loadComboBoxData(String field) {
		VCIJComboBox cbx = ctrlComboBoxMap.get(field);
		// Without a configured filter the combobox keeps its current model.
		String sql = SELECT_ATTRIBUTE.get(field);
		if (sql == null) {
			return;
		}
		ComboBoxModel model = new DefaultComboBoxModel();
		// A ':' marks a parameterised query. Stored values are matched by key, using the text
		// after the last '-' and before the first '.'. For example, a stored key "type" with value
		// "A" and SQL containing ":type" passes one attribute type=A.
		if (sql.indexOf(":") >= 0) {
			Iterator<String> it = SELECT_ATTRIBUTE_VALUE.keySet().iterator();
			while (it.hasNext()) {
				String akey = it.next();
				String[] ckeys = akey.split("-");
				String ckey = ckeys[ckeys.length - 1];
				if (ckey.indexOf(".") >= 0) {
					ckey = ckey.split("\\.")[0];
				}
				// Only the first matching key in the map's unordered iteration is used. If none
				// matches, the model stays empty and the combobox is cleared.
				if (sql.indexOf(":" + ckey) >= 0) {
					AttributeValue attrVal = new AttributeValue();
					attrVal.attrName = ckey;
					attrVal.attrVal = SELECT_ATTRIBUTE_VALUE.get(akey);
					model = convertSQLDataToDataModel(getSQLData(sql, new AttributeValue[] { attrVal }));
					break;
				}
			}
		} else {
			model = convertSQLDataToDataModel(getSQLData(sql, new AttributeValue[] {}));
		}
		cbx.setModel(model);
		// The first row is selected by default and its value is stored under the field's last '.'
		// segment. For example, field "obj.code" stores under "code", so dependent SQL can
		// reference ":code".
		if (model.getSize() > 0) {
			VCIJComboBoxModelValueObject obj = (VCIJComboBoxModelValueObject) model.getElementAt(0);
			String key = field;
			if (field.indexOf(".") >= 0) {
				String[] keys = field.split("\\.");
				key = keys[keys.length - 1];
			}
			SELECT_ATTRIBUTE_VALUE.put(key, obj.getValue());
			cbx.setSelectedItem(obj);
		}
		// Reloads in browse mode always leave the combobox disabled, whatever createControlsPanel
		// set.
		if (operateType == ObjectAddEditDialog.OperateType.BROWSER) {
			cbx.setEnabled(false);
		}
	}

	private String[] getSQLData(String sql, AttributeValue[] attrVals) {
		String[] clsfVals = new String[0];
		ClientBusinessObjectOperation bofactory = new ClientBusinessObjectOperation();
		try {
			// A VCIError is printed and an empty array is returned, so a failed query yields an
			// empty combobox rather than an exception.
			clsfVals = bofactory.getClassficationValue(sql, attrVals);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return clsfVals;
	}

	private ComboBoxModel convertSQLDataToDataModel(String[] results) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (String res : results) {
			// Each result string serves as both the shown name and the stored value.
			VCIJComboBoxModelValueObject obj = new VCIJComboBoxModelValueObject(res, res);
			model.addElement(obj);
		}
		return model;
	}

	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, int padxy) {
		// padxy sets both the inset on every side and the internal padding (ipadx and ipady).
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
				new Insets(padxy, padxy, padxy, padxy), padxy, padxy);
	}

	/**
	 * 根据配置信息设置级联控件的缓存数据
	 * 
	 * @param item
	 */
	private void cascadeControlsMapConfig(PRMItem item) {
		String field = item.getItemField();
		String itemQueryRefFields = item.getItemQueryRefFields();
		if (itemQueryRefFields == null || "".equals(itemQueryRefFields)) {
			return;
		}
		// Entries are used exactly as split on commas, without trimming, so they must match field
		// names exactly.
		String[] itemQueryRefFieldsArray = itemQueryRefFields.split(",");
		List<String> list = new ArrayList<String>();
		if (cascadeControlsMap.containsKey(field)) {
			list = cascadeControlsMap.get(field);
		}
		for (String refField : itemQueryRefFieldsArray) {
			list.add(refField);
			// If several masters list the same target, the last one processed becomes its master.
			fieldToMasterFieldMap.put(refField, field);
		}
		cascadeControlsMap.remove(field);
		cascadeControlsMap.put(field, list);
	}

	private void parseFieldRefHideAndShowData(PRMItem item) {
		String field = item.getItemField();
		String itemCtrlDisplayCol = item.getItemCtrlDisplyCol();
		if (itemCtrlDisplayCol == null || "".equals(itemCtrlDisplayCol)) {
			return;
		}
		// The order of these targets matters: HiddenOrShowComboBoxActionListener pairs each one by
		// index with a ';'-separated display condition.
		String[] itemCtrlDisplayCols = itemCtrlDisplayCol.split(",");
		List<String> list = new ArrayList<String>();
		if (hiddenControlsMap.containsKey(field)) {
			list = hiddenControlsMap.get(field);
		}
		for (String refField : itemCtrlDisplayCols) {
			list.add(refField);
		}
		hiddenControlsMap.remove(field);
		hiddenControlsMap.put(field, list);
	}

	private class CascadeComboBoxActionListener implements ActionListener {

		private PRMItem fromItem = null;

		public CascadeComboBoxActionListener(PRMItem fromItem) {
			this.fromItem = fromItem;
		}

		/**
		 * Runs on every selection, including the programmatic default selection in
		 * loadComboBoxData, so targets reload in a chain.
		 */
		public void actionPerformed(ActionEvent e) {
			VCIJComboBox cbx = (VCIJComboBox) e.getSource();
			VCIJComboBoxModelValueObject valObj = (VCIJComboBoxModelValueObject) cbx.getSelectedItem();

			if (fromItem.getItemQueryRefFields() == null || "".equals(fromItem.getItemQueryRefFields())) {
				return;
			}
			refFieldHandler(fromItem, valObj);
		}
	}

	private void refFieldHandler(PRMItem item, VCIJComboBoxModelValueObject valObj) {
		String fromField = item.getItemField();
		// The value is stored under the last '.' segment, matching the parameter key that
		// loadComboBoxData searches for.
		if (fromField.indexOf(".") >= 0) {
			String[] keys = fromField.split("\\.");
			String key = keys[keys.length - 1];
			SELECT_ATTRIBUTE_VALUE.put(key, valObj.getValue());
		} else {
			SELECT_ATTRIBUTE_VALUE.put(fromField, valObj.getValue());
		}
		String toField = item.getItemQueryRefFields();
		String[] toFields = toField.split(",");
		for (String field : toFields) {
			// Each target reloads with its own filter, which can now bind the value just stored.
			loadComboBoxData(field);
		}
	}

	private class HiddenOrShowComboBoxActionListener implements ActionListener {

		private PRMItem fromItem = null;

		public HiddenOrShowComboBoxActionListener(PRMItem fromItem) {
			this.fromItem = fromItem;
		}

		public void actionPerformed(ActionEvent e) {
			VCIJComboBox cbx = (VCIJComboBox) e.getSource();
			VCIJComboBoxModelValueObject valObj = (VCIJComboBoxModelValueObject) cbx.getSelectedItem();
			// Condition i belongs to target i. Each condition is a comma list of display names.
			// For example, with targets [b, c] and conditions "X,Y;Z", selecting Y enables b and
			// disables c.
			String[] displayConditions = fromItem.getItemCtrlDisplyCondition().split(";");
			List<String> controlToFiels = hiddenControlsMap.get(fromItem.getItemField());
			for (int i = 0; i < controlToFiels.size(); i++) {
				String toField = controlToFiels.get(i);

				String condition = displayConditions[i];
				String[] diplayShows = condition.split(",");
				boolean enable = false;
				for (String display : diplayShows) {
					// Comparison uses the entry's display name, not its value, and is exact and
					// case-sensitive.
					enable |= valObj.getName().equals(display);
				}

				Component compt = ctrlLabelMap.get(toField);
				if (compt != null) {
					// In browse mode targets stay disabled even when the condition matches.
					compt.setEnabled(enable && operateType != ObjectAddEditDialog.OperateType.BROWSER);
				}

				compt = ctrlComptMap.get(toField);
				if (compt != null) {
					compt.setEnabled(enable && operateType != ObjectAddEditDialog.OperateType.BROWSER);
				}
			}
		}
	}

	private void registeRefObjChooseListener(RefObjChooseControl rocc) {
		// The new value of this property is taken to be a map of the chosen object's attribute
		// names to values, including "oid".
		rocc.addPropertyChangeListener("REF_OBJECT_CHANGED", new PropertyChangeListener() {

			@SuppressWarnings("unchecked")
			public void propertyChange(PropertyChangeEvent evt) {
				Map<String, String> newValMap = (Map<String, String>) evt.getNewValue();
				RefObjChooseControl source = (RefObjChooseControl) evt.getSource();
				refreshOtherRefObjChooseControlData(source, newValMap);
			}
		});
	}

	private void refreshOtherRefObjChooseControlData(RefObjChooseControl rocc, Map<String, String> newVal) {
		PRMItem item = rocc.getPRMItem();
		String itemField = item.getItemField();
		// Nothing is refreshed unless the chosen object has a non-empty oid.
		String oid = newVal.get("oid");
		if (oid == null || "".equals(oid)) {
			return;
		}
		if (!(item.getItemQueryRefFields() == null || "".equals(item.getItemQueryRefFields()))) {
			String[] toFields = item.getItemQueryRefFields().split(",");
			for (String toField : toFields) {
				PRMItem toItem = itemMap.get(toField);
				if (toItem == null) {
					continue;
				}
				String toFilter = toItem.getItemAddFilter();
				if (toFilter == null || "".equals(toFilter)) {
					continue;
				}
				// Only comboboxes with a filter are reloaded. The oid is stored under the
				// reference field's full name, unlike the last-segment keys stored by
				// refFieldHandler.
				if (ctrlComboBoxMap.containsKey(toField)) {
					SELECT_ATTRIBUTE.put(toField, toFilter);
					SELECT_ATTRIBUTE_VALUE.put(itemField, oid);
					loadComboBoxData(toField);
				}
			}
		}

		// Any text field whose field name contains the reference field name gets the value of its
		// last '.' segment. For example, reference "part" fills "part.name" with the map's "name"
		// entry.
		Iterator<String> it = ctrlComptMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Component compt = ctrlComptMap.get(key);
			if (compt instanceof VCIJTextField) {
				VCIJTextField txt = (VCIJTextField) compt;
				PRMItem itemOther = (PRMItem) txt.getObj();
				String fieldOther = itemOther.getItemField();
				if (fieldOther.indexOf(itemField) >= 0) {
					String[] fields = fieldOther.split("\\.");
					fieldOther = fields[fields.length - 1];
					// An attribute missing from the map yields null, which empties the text field.
					String valueOther = newVal.get(fieldOther);
					txt.setText(valueOther);
				}
			}
		}
	}

}
