/*
 * Edits a table component's definition. A radio choice between the object's own attributes and
 * related-object attributes decides which of two trios of text rows is visible, and loading and
 * saving use only the trio that matches the choice. buildPanel must run before the other methods,
 * because it creates the radio buttons and fills btmRows and linkRows, which showSearchTargetRows
 * toggles. The business type row is shared by both targets, and choosing a business type clears
 * every field that was picked against the old one. getPortalVIType is overridable, so a subclass
 * can switch both the definition kind and the row labels.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJRadioButton;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.al.BtmTypeChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.BtmTypeEditActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.LinkTypeChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.LinkTypeEditActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.PortalVIChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.PortalVIEditActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.QTChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.QTEditActionListener;
import plm.portal.utility.PLDefination;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;

/**
 * "表格"组建界面：
 * 
 * 搜索目标为本对象属性(searchTarger=1)时，取业务类型的表格定义及查询模板；
 * 为关联对象属性(searchTarger=2)时，取业务类型的链接类型，再取链接类型的表格定义及查询模板。
 * 
 * 业务类型存入 showType，表格定义存入 templateId，查询模板存入 queryTemplateName，链接类型存入 linkType。
 */
public class TableComptPanel extends BaseComptPanel {

	private static final long serialVersionUID = 2470985136402871903L;

	/**
	 * Created in buildPanel. isLinkTarget and the data methods read it, so none of them may run
	 * before buildPanel.
	 */
	private VCIJRadioButton[] rbtnSearchTarget = null;
	private VCIJLabel lblBtmType = new VCIJLabel("业务类型");
	private VCIJTextField txtBtmType = new VCIJTextField(true);
	// 本对象属性
	private VCIJLabel lblBtmPortalVI = new VCIJLabel("");
	private VCIJTextField txtBtmPortalVI = new VCIJTextField(true);
	private VCIJLabel lblBtmQTName = new VCIJLabel("查询模板");
	private VCIJTextField txtBtmQTName = new VCIJTextField(false);
	// 关联对象属性
	private VCIJLabel lblLinkType = new VCIJLabel("链接类型");
	private VCIJTextField txtLinkType = new VCIJTextField(true);
	/**
	 * Like lblBtmPortalVI, this starts empty and gets its text in buildPanel from
	 * getPortalVIType().getLabel(), so the label follows the definition kind.
	 */
	private VCIJLabel lblLinkPortalVI = new VCIJLabel("");
	private VCIJTextField txtLinkPortalVI = new VCIJTextField(true);
	private VCIJLabel lblLinkQTName = new VCIJLabel("查询模板");
	private VCIJTextField txtLinkQTName = new VCIJTextField(false);

	/**
	 * 输入表单，子类在后面追加自己的行
	 */
	protected ComptFormPanel formPanel = new ComptFormPanel();
	/**
	 * Components returned by addTxtRow for the own-attribute rows. showSearchTargetRows shows them
	 * only when the target is not "2".
	 */
	private List<Component> btmRows = new ArrayList<Component>();
	/**
	 * Components of the related-object rows. They are visible only when the target is "2".
	 */
	private List<Component> linkRows = new ArrayList<Component>();

	public TableComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		super(ownedUIComptDesignDialog);
	}

	/**
	 * 选用的定义类型：表格；表单组建覆盖为表单
	 */
	protected PortalVIType getPortalVIType() {
		return PortalVIType.Table;
	}

	@Override
	public void buildPanel() {
		setLayout(new BorderLayout());
		// The same label names the definition row of both trios. Prefixed with 关联, it also names
		// the link trio's row.
		String viLabel = getPortalVIType().getLabel();
		lblBtmPortalVI.setText(viLabel);
		lblLinkPortalVI.setText(viLabel);

		rbtnSearchTarget = formPanel.addRadioRow("搜索目标", "本对象属性", "关联对象属性");
		for (VCIJRadioButton rbtn : rbtnSearchTarget) {
			// Each switch of the radio calls hidePopupDialog and then reapplies row visibility for
			// the new target.
			rbtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hidePopupDialog();
					showSearchTargetRows();
				}
			});
		}
		// The components of this row are not collected into either list, so the business type row
		// is never hidden.
		formPanel.addTxtRow(lblBtmType, txtBtmType, "业务类型");
		btmRows.addAll(formPanel.addTxtRow(lblBtmPortalVI, txtBtmPortalVI, viLabel));
		btmRows.addAll(formPanel.addTxtRow(lblBtmQTName, txtBtmQTName, "查询模板"));
		linkRows.addAll(formPanel.addTxtRow(lblLinkType, txtLinkType, "链接类型"));
		linkRows.addAll(formPanel.addTxtRow(lblLinkPortalVI, txtLinkPortalVI, "关联" + viLabel));
		linkRows.addAll(formPanel.addTxtRow(lblLinkQTName, txtLinkQTName, "关联查询模板"));
		// Applied once here so the form shows only one trio from the start.
		showSearchTargetRows();

		add(formPanel, BorderLayout.NORTH);
	}

	/**
	 * 只显示当前搜索目标的行
	 */
	private void showSearchTargetRows() {
		boolean link = isLinkTarget();
		for (Component c : btmRows) {
			c.setVisible(!link);
		}
		for (Component c : linkRows) {
			c.setVisible(link);
		}
		// Revalidate and repaint are needed because toggling visibility changes the layout of a
		// form that may already be on screen.
		formPanel.revalidate();
		formPanel.repaint();
	}

	private boolean isLinkTarget() {
		// Any radio value other than "2", including no selection, counts as the object's own
		// attributes.
		return "2".equals(ComptFormPanel.getRadioValue(rbtnSearchTarget));
	}

	/**
	 * 重选业务类型时清空依赖它的定义、查询模板及链接类型；重选链接类型时清空链接类型的定义及查询模板
	 */
	@Override
	protected void initBtmTypeActionListener() {
		UIComptDesignDialog dialog = getOwnedUIComptDesignDialog();
		// Choosing a business type clears both definition trios and the link type, since all of
		// them were picked against the old business type.
		formPanel.bind(this, txtBtmType,
				new BtmTypeChooseActionListener(this, dialog, txtBtmType,
						Arrays.asList(txtBtmPortalVI, txtBtmQTName, txtLinkType, txtLinkPortalVI, txtLinkQTName)),
				new BtmTypeEditActionListener(this, dialog, txtBtmType, null));
		// The definition chooser and editor are scoped by txtBtmType and the definition kind, and
		// the BtmType flag marks this as a business-type definition.
		formPanel.bind(this, txtBtmPortalVI,
				new PortalVIChooseActionListener(this, dialog, txtBtmPortalVI, null, txtBtmType, getPortalVIType()),
				new PortalVIEditActionListener(this, dialog, txtBtmPortalVI, null, txtBtmType, getPortalVIType(),
						PortalVITypeFlag.BtmType));
		formPanel.bind(this, txtBtmQTName,
				new QTChooseActionListener(this, dialog, txtBtmQTName, null, txtBtmType),
				new QTEditActionListener(this, dialog, txtBtmQTName, null));
	}

	@Override
	protected void initLinkTypeActionListener() {
		UIComptDesignDialog dialog = getOwnedUIComptDesignDialog();
		// The link type chooser also reads txtBtmType, so a link type is chosen under the current
		// business type. Re-choosing it clears only the link trio.
		formPanel.bind(this, txtLinkType,
				new LinkTypeChooseActionListener(this, dialog, txtLinkType, Arrays.asList(txtLinkPortalVI, txtLinkQTName),
						txtBtmType),
				new LinkTypeEditActionListener(this, dialog, txtLinkType, null));
		formPanel.bind(this, txtLinkPortalVI,
				new PortalVIChooseActionListener(this, dialog, txtLinkPortalVI, null, txtLinkType, getPortalVIType()),
				new PortalVIEditActionListener(this, dialog, txtLinkPortalVI, null, txtLinkType, getPortalVIType(),
						PortalVITypeFlag.LinkType));
		formPanel.bind(this, txtLinkQTName,
				new QTChooseActionListener(this, dialog, txtLinkQTName, null, txtLinkType),
				new QTEditActionListener(this, dialog, txtLinkQTName, null));
	}

	/**
	 * 业务类型必填且须存在；再按搜索目标检查链接类型、定义（必填）及查询模板（可空）是否存在
	 */
	@Override
	public boolean checkInputIsOk() {
		// The business type is checked first for both targets, because every other field is
		// resolved against it.
		if (!checkBtmTypeTxtIsOk(lblBtmType, txtBtmType)) {
			return false;
		}
		if (!isLinkTarget()) {
			return checkPortalVITxtIsOk(lblBtmPortalVI, txtBtmPortalVI, txtBtmType)
					&& checkQTNameTxtIsOk(lblBtmQTName, txtBtmQTName, txtBtmType);
		}
		// && short-circuits, so validation stops at the first failing check, in the order link
		// type, definition, query template.
		return checkLinkTypeTxtIsOk(lblLinkType, txtLinkType)
				&& checkPortalVITxtIsOk(lblLinkPortalVI, txtLinkPortalVI, txtLinkType)
				&& checkQTNameTxtIsOk(lblLinkQTName, txtLinkQTName, txtLinkType);
	}

	@Override
	public void setDataToUISpec(PLDefination d) {
		// The radio must be set and the rows toggled before the fields are filled, because the
		// link decision below reads the radio.
		ComptFormPanel.setRadioValue(rbtnSearchTarget, d.getSearchTarger());
		showSearchTargetRows();
		boolean link = isLinkTarget();
		txtBtmType.setText(d.getShowType());
		// For own attributes the link type box is blanked, so no stale value is left from an
		// earlier definition.
		txtLinkType.setText(link ? d.getLinkType() : "");
		(link ? txtLinkPortalVI : txtBtmPortalVI).setText(d.getTemplateId());
		(link ? txtLinkQTName : txtBtmQTName).setText(d.getQueryTemplateName());
	}

	@Override
	public PLDefination getNewPLDefination(PLDefination d) {
		// A null argument yields a fresh PLDefination. Otherwise the given one is updated in place
		// and returned.
		if (d == null) {
			d = new PLDefination();
		}
		boolean link = isLinkTarget();
		// For example, with the second radio chosen, searchTarger becomes "2" and linkType,
		// templateId and queryTemplateName come from the link rows. Otherwise searchTarger is "1"
		// and linkType is saved as an empty string.
		d.setSearchTarger(link ? "2" : "1");
		d.setShowType(txtBtmType.getText().trim());
		d.setLinkType(link ? txtLinkType.getText().trim() : "");
		d.setTemplateId((link ? txtLinkPortalVI : txtBtmPortalVI).getText().trim());
		d.setQueryTemplateName((link ? txtLinkQTName : txtBtmQTName).getText().trim());
		return d;
	}
}
