/*
 * A form designer dialog. An attribute node dragged from DragTree onto the form area goes through
 * the TransferHandler to addField, which builds a PRMItem and a CompnentGroup for it.
 * comPRMItemMap (keyed by field, in insertion order) and groupList hold the same items and
 * together are the form's state. layoutForm rebuilds every label and control from groupList
 * whenever the column count or the fields change. currentVI packs the map's values into a PRM for
 * preview and save; when editing, initData first loads the stored PRM into both collections.
 */
package plm.portal.Formdesign;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;

import org.apache.commons.collections.map.ListOrderedMap;

import plm.corba.attribpool.AttribItem;
import plm.corba.enumManager.EnumChild;
import plm.corba.portal.PortalVI;
import plm.portal.Formdesign.object.CompnentGroup;
import plm.portal.Formdesign.object.MTransferable;
import plm.portal.Formdesign.util.CompnentUtil;
import plm.portal.controls.ControlType;
import plm.portal.platformPortal.CreateQueryModelDialog;
import plm.portal.platformPortal.PlatformPortalTablePanel;
import plm.portal.platformPortal.TableDialog;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.attribpool.common.OtherInfo;
import plm.vo.omd.enumManager.common.EnumProvider;

/**
 * 表单设计窗口：左侧为类型的属性树，把属性拖到右侧的表单上即增加一个字段；字段列表中修改字段，
 * 选择查询模板，预览，保存为表单定义（PortalVI）
 */
public class DragTreemain extends JDialog {
	private static final long serialVersionUID = 1L;

	/** 属性类型对应的控件类型（PRMItem.itemType） */
	private static final String[][] VT_TYPES = { { "VTBoolean", "checkbox" }, { "VTDate", "date" }, { "VTDateTime", "datetime" },
			{ "VTTime", "time" }, { "VTInteger", "number" }, { "VTLong", "number" }, { "VTDouble", "number" } };

	private Object selectNodeObject;
	private PortalVIType portalVIType;
	private PortalVI pvi;
	private boolean edit;
	private PortalVITypeFlag typeFlag;
	private String typeName;

	// 字段 -> 条目，保持拖入的顺序
	@SuppressWarnings("unchecked")
	private Map<String, PRMItem> comPRMItemMap = new ListOrderedMap();
	// 表单上的字段：属性、条目、标签和控件
	private ArrayList<CompnentGroup> groupList = new ArrayList<CompnentGroup>();

	private JTextField nameText = new JTextField(20);
	/**
	 * Values are parsed with Integer.parseInt in layoutForm, so they must stay numeric strings.
	 */
	private JComboBox<String> colsCombo = new JComboBox<String>(new String[] { "1", "2", "3", "4" });
	private JTextField qtText = new JTextField(15);
	private JPanel formPanel = new JPanel();

	/**
	 * owner：打开本窗口的列表面板，窗口关闭后由它自己刷新列表
	 */
	public DragTreemain(Object node, PortalVIType portalVIType, PortalVI pvi, boolean edit, PlatformPortalTablePanel owner,
			PortalVITypeFlag typeFlag) {
		this(node, portalVIType, pvi, edit, owner, typeFlag, false);
	}

	/**
	 * fixName 为 true 时名称不可修改（界面组件按名称引用该表单）
	 */
	public DragTreemain(Object node, PortalVIType portalVIType, PortalVI pvi, boolean edit, PlatformPortalTablePanel owner,
			PortalVITypeFlag typeFlag, boolean fixName) {
		super(LogonApplication.frame, "表单设计", true);
		this.selectNodeObject = node;
		this.portalVIType = portalVIType;
		this.pvi = pvi;
		this.edit = edit;
		this.typeFlag = typeFlag;
		this.typeName = TableDialog.nodeTypeName(node);
		init();
		// Setting "3" before initData lets a stored column count replace it. This call also fires
		// the listener, which lays out the still-empty form.
		colsCombo.setSelectedItem("3");
		if (pvi != null) {
			initData();
		}
		// Runs after initData, so a locked name field still shows the loaded name.
		nameText.setEditable(!fixName);
		setSize(1000, 650);
		setLocationRelativeTo(null);
	}

	private void init() {
		getContentPane().setLayout(new BorderLayout());
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel("名称"));
		north.add(nameText);
		north.add(new JLabel("显示列数"));
		north.add(colsCombo);
		north.add(new JLabel("查询模板"));
		qtText.setEditable(false);
		north.add(qtText);
		north.add(button("选择", e -> chooseQT()));
		getContentPane().add(north, BorderLayout.NORTH);
		// Any change of column count re-lays the form at once.
		colsCombo.addActionListener(e -> layoutForm());

		// 表单区：接受属性树拖来的属性
		JPanel formArea = new JPanel(new BorderLayout());
		formArea.setName("form");
		formArea.setBorder(new TitledBorder("表单（把左侧的属性拖到这里）"));
		formArea.add(formPanel, BorderLayout.NORTH);
		formArea.setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean canImport(TransferSupport support) {
				// Only the JVM-local flavor from MTransferable is accepted, so drops from outside
				// this program are refused.
				return support.isDataFlavorSupported(MTransferable.FLAVOR);
			}

			@Override
			public boolean importData(TransferSupport support) {
				try {
					Object obj = support.getTransferable().getTransferData(MTransferable.FLAVOR);
					// A payload that is not an AttributeNode is refused; a duplicate is refused
					// because addField returns false.
					return obj instanceof AttributeNode && addField((AttributeNode) obj);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new DragTree(selectNodeObject, typeName)),
				new JScrollPane(formArea));
		split.setDividerLocation(260);
		getContentPane().add(split, BorderLayout.CENTER);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(button("字段列表", e -> {
			// AttrListDialog gets the live map and list, so changes made there act on the same
			// objects. The layout is rebuilt afterwards to show them.
			new AttrListDialog(selectNodeObject, currentVI(), comPRMItemMap, groupList);
			layoutForm();
		}));
		south.add(button("预览", e -> new PreviewDialog(currentVI(), typeFlag).setVisible(true)));
		south.add(button("保存", e -> {
			// An empty form is never saved.
			if (comPRMItemMap.isEmpty()) {
				VCIOptionPane.showMessage(this, "请先把属性拖到表单上");
			} else if (TableDialog.saveVI(this, currentVI(), edit)) {
				dispose();
			}
		}));
		south.add(button("关闭", e -> dispose()));
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	/**
	 * Package-visible helper that CustomWidgetDialog also uses for its buttons.
	 */
	static JButton button(String text, ActionListener l) {
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	private void initData() {
		nameText.setText(pvi.viName);
		PRM prm = TableDialog.prmOf(pvi, qtText);
		// The combo is not editable, so a stored count other than 1–4 is ignored and the earlier
		// selection, 3, stays.
		colsCombo.setSelectedItem(prm.getShowCols());
		for (PRMItem item : prm.getPrmItemList()) {
			comPRMItemMap.put(item.getItemField(), item);
			CompnentGroup group = new CompnentGroup();
			// Groups loaded from a stored form have a PRMItem but no AttribItem, unlike dropped
			// ones.
			group.setPrmItem(item);
			groupList.add(group);
		}
		layoutForm();
	}

	/**
	 * 拖入一个属性：按属性的类型、枚举、参照生成条目和控件；已在表单上的属性不再增加
	 */
	boolean addField(AttributeNode node) {
		String field = node.getName();
		if (comPRMItemMap.containsKey(field)) {
			VCIOptionPane.showMessage(this, "字段" + field + "已在表单中");
			return false;
		}
		AttribItem aItem = node.getAttrItem();
		OtherInfo info = CommonTool.getOtherInfoByText(aItem.other);
		PRMItem item = new PRMItem();
		item.setItemField(field);
		// An empty label falls back to the attribute name.
		item.setItemName("".equals(aItem.label) ? aItem.name : aItem.label);
		item.setItemCols("1");
		item.setItemType("text");
		// The last matching entry wins; with no match the type stays "text".
		for (String[] vt : VT_TYPES) {
			if (vt[0].equals(aItem.vtDataType)) {
				item.setItemType(vt[1]);
			}
		}
		// A reference wins over an enum: the enum is only consulted when the attribute is not a
		// reference.
		if (info.getRefFlag() == 0) {
			// 参照业务类型：选择该类型的对象
			item.setItemType("refer");
			item.setItemListTable(info.getRefTypeName());
		} else if (!"".equals(info.getEnumName())) {
			// 枚举：下拉框，值为“显示名{值}”
			List<String> values = new ArrayList<String>();
			for (EnumChild child : EnumProvider.getInstance().getEnumByName(info.getEnumName()).children) {
				// An enum child named Open with value 1 becomes "Open{1}".
				values.add(child.name + "{" + child.value + "}");
			}
			item.setItemType("select");
			item.setItemValueList(values);
		}
		comPRMItemMap.put(field, item);
		CompnentGroup group = new CompnentGroup();
		group.setAItem(aItem);
		group.setPrmItem(item);
		groupList.add(group);
		layoutForm();
		return true;
	}

	/**
	 * 按显示列数重新摆放表单上的字段，控件按条目的类型重新生成
	 */
	private void layoutForm() {
		// Each field needs two grid columns, a label and a control. With 3 columns the grid has 6,
		// so 4 fields fill one row with 3 and put 1 on the next.
		int cols = Integer.parseInt((String) colsCombo.getSelectedItem());
		formPanel.removeAll();
		formPanel.setLayout(new GridLayout(0, cols * 2, 5, 5));
		for (CompnentGroup group : groupList) {
			PRMItem item = group.getPrmItem();
			group.setField(item.getItemField());
			JLabel label = new JLabel(item.getItemName(), SwingConstants.RIGHT);
			label.setName(item.getItemField());
			group.setjLabel(label);
			// Controls are rebuilt on every layout, so a type changed in the field list shows its
			// new control next time.
			CompnentUtil.CreateCompent(group, controlType(item.getItemType()));
			formPanel.add(group.getjLabel());
			formPanel.add(group.getjCompnent());
		}
		formPanel.revalidate();
		formPanel.repaint();
	}

	/** 条目类型（控件类型名称的小写）对应的控件类型，没有时为 null */
	static ControlType controlType(String itemType) {
		// Matches case-insensitively, so "datetime" finds a constant whose name is DATETIME or
		// DateTime.
		for (ControlType type : ControlType.values()) {
			if (type.name().equalsIgnoreCase(itemType)) {
				return type;
			}
		}
		return null;
	}

	private void chooseQT() {
		CreateQueryModelDialog dialog = new CreateQueryModelDialog(this, selectNodeObject, typeFlag);
		// The query template is taken from the link-type or business-type choice, depending on
		// typeFlag; a null name leaves the current text.
		String name = typeFlag == PortalVITypeFlag.LinkType ? dialog.getSelectedLinkQtName() : dialog.getSelectedBtmQtName();
		if (name != null) {
			qtText.setText(name);
		}
	}

	/** 按窗口上的内容生成的表单定义 */
	private PortalVI currentVI() {
		// Built fresh on each call. The list is new, but the PRMItem objects in it are the same
		// ones the designer keeps editing.
		PRM prm = new PRM();
		prm.setShowCols((String) colsCombo.getSelectedItem());
		prm.setPrmItemList(new ArrayList<PRMItem>(comPRMItemMap.values()));
		return TableDialog.newVI(pvi, typeName, nameText, qtText, prm, portalVIType, typeFlag);
	}
}
