/*
 * Edits the navigation-tree settings of one UI context and keeps them as one page definition under
 * that context. The constructor builds the form and fills the type and link-type lists, then
 * initData copies an existing definition of the matching plType into the widgets. save turns the
 * widgets into PLDefination text and then inserts or updates the definition, and delete removes
 * it. The pageDefination field decides between insert and update for both. The treeTable flag,
 * fixed at construction, adds two fields and switches the stored type and name.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.btm.BtmItem;
import plm.corba.linkTypeManager.LinkType;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.TemplateTypeConstants;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * 导航区的树设置：显示类型、关系类型（空为本对象属性）、显示字段、连接符、展开方式、根节点显示、查询模板。
 * 保存为UI上下文下的一个页面定义（plPageContextOId为上下文，plType为树），每个上下文一个，再次打开时读出。
 * 树表设置（TreeTablePanel）另有表格模板和扩展栏。
 */
public class TreeSetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private PLPageLayoutDefination pld;
	private String btmName;
	private JDialog owner;
	private boolean treeTable;
	// 已保存的设置，没有时为null
	private PLPageDefination pageDefination;

	private JComboBox<String> cmbShowType = new JComboBox<String>();
	private JComboBox<String> cmbLinkType = new JComboBox<String>();
	private JTextField txtShowAbs = new JTextField(20);
	private JTextField txtSeparator = new JTextField(20);
	/**
	 * The selected index, 0 or 1, is what gets stored as the expand mode, so the order of these
	 * two entries must not change.
	 */
	private JComboBox<String> cmbExpandMode = new JComboBox<String>(new String[] { "逐级展开", "全部展开" });
	private JTextField txtRootContent = new JTextField(20);
	private JTextField txtQueryTemplate = new JTextField(20);
	private JComboBox<String> cmbTemplate = new JComboBox<String>();
	private JTextField txtExpandCols = new JTextField(20);

	public TreeSetPanel(PLPageLayoutDefination pld, String btmName, JDialog owner) {
		this(pld, btmName, owner, false);
	}

	/**
	 * Protected so a subclass can pass treeTable as true; init must run before initData because
	 * initData selects items in combos that init fills.
	 */
	protected TreeSetPanel(PLPageLayoutDefination pld, String btmName, JDialog owner, boolean treeTable) {
		this.pld = pld;
		this.btmName = btmName;
		this.owner = owner;
		this.treeTable = treeTable;
		init();
		initData();
	}

	private void init() {
		setLayout(new BorderLayout());
		JPanel formPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		addField(formPanel, "显示类型", cmbShowType);
		addField(formPanel, "关系类型", cmbLinkType);
		addField(formPanel, "显示字段", txtShowAbs);
		addField(formPanel, "连接符", txtSeparator);
		addField(formPanel, "展开方式", cmbExpandMode);
		addField(formPanel, "根节点显示", txtRootContent);
		addField(formPanel, "查询模板", txtQueryTemplate);
		if (treeTable) {
			addField(formPanel, "表格模板", cmbTemplate);
			addField(formPanel, "扩展栏", txtExpandCols);
		}
		add(formPanel, BorderLayout.NORTH);

		// 显示类型改变时重新列出该类型的表格模板
		cmbShowType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbTemplate.removeAllItems();
				try {
					for (PortalVI vi : Tool.getService().getPortalVIArrayByTypeName((String) cmbShowType.getSelectedItem())) {
						if (vi.viType == PortalVIType.Table.getIntVal()) {
							cmbTemplate.addItem(vi.viName);
						}
					}
				} catch (VCIError e1) {
					e1.printStackTrace();
				}
			}
		});
		for (BtmItem btm : BtmProvider.getInstance().getAllBtmItems()) {
			cmbShowType.addItem(btm.name);
		}
		cmbShowType.setSelectedItem(btmName);
		// The empty first entry allows saving with no link type.
		cmbLinkType.addItem("");
		try {
			for (LinkType linkType : LinkTypeStart.getService().getLinkTypes()) {
				cmbLinkType.addItem(linkType.name);
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton saveButton = new JButton("保存");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		buttonPane.add(saveButton);
		JButton delButton = new JButton("删除");
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		buttonPane.add(delButton);
		JButton closeButton = new JButton("关闭");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				owner.dispose();
			}
		});
		buttonPane.add(closeButton);
		add(buttonPane, BorderLayout.SOUTH);
	}

	private void addField(JPanel formPanel, String label, JComponent field) {
		// The label text doubles as the component name, so each label must be unique within this
		// form.
		field.setName(label);
		formPanel.add(new JLabel(label));
		formPanel.add(field);
	}

	private int getPlType() {
		return treeTable ? TemplateTypeConstants.TREETABLE : TemplateTypeConstants.TREE;
	}

	/**
	 * 读出本上下文已保存的设置
	 */
	private void initData() {
		try {
			// If several definitions of the matching plType exist, the last one read wins and is
			// the one save updates. Any failure, including a parse error, is only printed and
			// leaves the form at its defaults with pageDefination null.
			for (PLPageDefination def : Tool.getService().getPLPageDefinationsByPageContextOId(pld.plOId)) {
				if (def.plType == getPlType()) {
					pageDefination = def;
					PLDefination d = Tool.getPLDefination(def.plDefination);
					cmbShowType.setSelectedItem(d.getShowType());
					cmbLinkType.setSelectedItem(d.getLinkType());
					txtShowAbs.setText(d.getShowAbs());
					txtSeparator.setText(d.getSeparator());
					// Only the stored text "1" selects "全部展开"; anything else, including null,
					// falls back to "逐级展开".
					cmbExpandMode.setSelectedIndex("1".equals(d.getExpandMode()) ? 1 : 0);
					txtRootContent.setText(d.getRootContent());
					txtQueryTemplate.setText(d.getQueryTemplateName());
					cmbTemplate.setSelectedItem(d.getTemplateId());
					txtExpandCols.setText(d.getExpandCols());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void save() {
		// A blank or whitespace-only display field is the only input that stops a save.
		if (txtShowAbs.getText().trim().equals("")) {
			VCIOptionPane.showMessage(owner, "显示字段不能为空！");
			return;
		}
		PLDefination d = new PLDefination();
		d.setShowType((String) cmbShowType.getSelectedItem());
		d.setLinkType((String) cmbLinkType.getSelectedItem());
		d.setShowAbs(txtShowAbs.getText().trim());
		d.setSeparator(txtSeparator.getText());
		// For example, choosing "全部展开" stores "1".
		d.setExpandMode(String.valueOf(cmbExpandMode.getSelectedIndex()));
		d.setRootContent(txtRootContent.getText().trim());
		d.setQueryTemplateName(txtQueryTemplate.getText().trim());
		if (treeTable) {
			d.setTemplateId(cmbTemplate.getSelectedItem() == null ? "" : (String) cmbTemplate.getSelectedItem());
			d.setExpandCols(txtExpandCols.getText().trim());
		}
		PLPageDefination def = pageDefination;
		try {
			// A new definition gets a new object id from getNewObjectID36, is tied to this context
			// and type, and gets seq 1; an existing one keeps its id and only its serialized
			// settings are replaced.
			if (def == null) {
				def = new PLPageDefination();
				def.plOId = new ObjectUtility().getNewObjectID36();
				def.plPageContextOId = pld.plOId;
				def.plType = getPlType();
				def.name = treeTable ? "导航树表" : "导航树";
				def.seq = 1;
			}
			def.plDefination = Tool.getPLDefinationText(d);
			// The field, not the local variable, decides insert versus update, since def is
			// non-null here in both cases.
			if (pageDefination == null) {
				Tool.getService().savePLPageDefination(def);
			} else {
				Tool.getService().updatePLPageDefination(def);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(owner, "保存失败：" + e.getMessage());
			return;
		}
		// Remembering the saved definition makes the next save an update rather than a second
		// insert.
		pageDefination = def;
		VCIOptionPane.showMessage(owner, "保存成功！");
	}

	private void delete() {
		if (pageDefination == null) {
			VCIOptionPane.showMessage(owner, "还没有保存的设置！");
			return;
		}
		try {
			Tool.getService().deletePLPageDefination(pageDefination);
		} catch (VCIError e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(owner, "删除失败：" + e.getMessage());
			return;
		}
		// Clearing the field means a later save inserts a new definition with a new id.
		pageDefination = null;
		VCIOptionPane.showMessage(owner, "删除成功！");
	}
}
