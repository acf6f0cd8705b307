/*
 * Edits a tree component's definition as one flat form: six text rows plus an expand-mode radio,
 * with no rows ever hidden. The business type drives the other fields. It scopes the link type and
 * query template choosers, and choosing a new one empties both. setDataToUISpec and
 * getNewPLDefination map the fields one to one onto PLDefination properties. buildPanel must run
 * first, because it creates rbtnExpandMode.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJRadioButton;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.awt.BorderLayout;
import java.util.Arrays;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.al.BtmTypeChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.BtmTypeEditActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.LinkTypeChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.LinkTypeEditActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.QTChooseActionListener;
import plm.portal.UI.v3.comptdesign.compt.al.QTEditActionListener;
import plm.portal.utility.PLDefination;

/**
 * "树"组建界面：业务类型(showType)的对象按查询模板(queryTemplateName)取出，经链接类型(linkType)展开下级；
 * 链接类型为空时只显示本对象。另有根节点内容(rootContent)、显示字段(showAbs)、分隔符(separator)、
 * 展开方式(expandMode，1 逐级展开、2 全部展开)。
 */
public class TreeComptPanel extends BaseComptPanel {

	private static final long serialVersionUID = 5307742410953412870L;
	private ComptFormPanel formPanel = new ComptFormPanel();
	private VCIJLabel lblBtmType = new VCIJLabel("业务类型");
	private VCIJTextField txtBtmType = new VCIJTextField(true);
	private VCIJLabel lblLinkType = new VCIJLabel("链接类型");
	private VCIJTextField txtLinkType = new VCIJTextField(false);
	private VCIJLabel lblQTName = new VCIJLabel("查询模板");
	private VCIJTextField txtQTName = new VCIJTextField(false);
	private VCIJLabel lblRootContent = new VCIJLabel("根节点内容");
	private VCIJTextField txtRootContent = new VCIJTextField(false);
	private VCIJLabel lblShowAbs = new VCIJLabel("显示字段");
	private VCIJTextField txtShowAbs = new VCIJTextField(true);
	private VCIJLabel lblSeparator = new VCIJLabel("分隔符");
	private VCIJTextField txtSeparator = new VCIJTextField(false);
	private VCIJRadioButton[] rbtnExpandMode = null;

	public TreeComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		super(ownedUIComptDesignDialog);
	}

	@Override
	public void buildPanel() {
		setLayout(new BorderLayout());
		// The three rows that get chooser bindings are added with addTxtRow, using the label text
		// as the row name. The plain rows below are named with setName and then added with addRow.
		formPanel.addTxtRow(lblBtmType, txtBtmType, lblBtmType.getText());
		formPanel.addTxtRow(lblLinkType, txtLinkType, lblLinkType.getText());
		formPanel.addTxtRow(lblQTName, txtQTName, lblQTName.getText());
		txtRootContent.setName(lblRootContent.getText());
		formPanel.addRow(lblRootContent, txtRootContent);
		txtShowAbs.setName(lblShowAbs.getText());
		formPanel.addRow(lblShowAbs, txtShowAbs);
		txtSeparator.setName(lblSeparator.getText());
		formPanel.addRow(lblSeparator, txtSeparator);
		// Created here, so setDataToUISpec and getNewPLDefination depend on buildPanel having run.
		rbtnExpandMode = formPanel.addRadioRow("展开方式", "逐级展开", "全部展开");
		add(formPanel, BorderLayout.NORTH);
	}

	/**
	 * 重选业务类型时清空链接类型及查询模板
	 */
	@Override
	protected void initBtmTypeActionListener() {
		UIComptDesignDialog dialog = getOwnedUIComptDesignDialog();
		// The link type and the query template are passed as dependents and are cleared when a new
		// business type is chosen.
		formPanel.bind(this, txtBtmType,
				new BtmTypeChooseActionListener(this, dialog, txtBtmType, Arrays.asList(txtLinkType, txtQTName)),
				new BtmTypeEditActionListener(this, dialog, txtBtmType, null));
		// The query template is scoped by the business type, not by the link type.
		formPanel.bind(this, txtQTName,
				new QTChooseActionListener(this, dialog, txtQTName, null, txtBtmType),
				new QTEditActionListener(this, dialog, txtQTName, null));
	}

	@Override
	protected void initLinkTypeActionListener() {
		UIComptDesignDialog dialog = getOwnedUIComptDesignDialog();
		// With null dependents, changing the link type clears nothing.
		formPanel.bind(this, txtLinkType,
				new LinkTypeChooseActionListener(this, dialog, txtLinkType, null, txtBtmType),
				new LinkTypeEditActionListener(this, dialog, txtLinkType, null));
	}

	/**
	 * 链接类型可空，填了须存在
	 */
	@Override
	public boolean checkInputIsOk() {
		// Checks run in order: business type, then link type (for example, a blank link type skips
		// its existence check), then query template, then display fields (required). The root
		// content and separator are not validated.
		return checkBtmTypeTxtIsOk(lblBtmType, txtBtmType)
				&& ("".equals(txtLinkType.getText().trim()) || checkLinkTypeTxtIsOk(lblLinkType, txtLinkType))
				&& checkQTNameTxtIsOk(lblQTName, txtQTName, txtBtmType)
				&& checkRequiredIsOk(lblShowAbs, txtShowAbs);
	}

	@Override
	public void setDataToUISpec(PLDefination d) {
		txtBtmType.setText(d.getShowType());
		txtLinkType.setText(d.getLinkType());
		txtQTName.setText(d.getQueryTemplateName());
		txtRootContent.setText(d.getRootContent());
		txtShowAbs.setText(d.getShowAbs());
		txtSeparator.setText(d.getSeparator());
		// Sets the expand mode radio from the stored value. The class comment gives 1 as
		// level-by-level and 2 as expand-all.
		ComptFormPanel.setRadioValue(rbtnExpandMode, d.getExpandMode());
	}

	@Override
	public PLDefination getNewPLDefination(PLDefination d) {
		if (d == null) {
			d = new PLDefination();
		}
		// A null argument yields a new PLDefination; otherwise the given one is filled and
		// returned.
		d.setShowType(txtBtmType.getText().trim());
		d.setLinkType(txtLinkType.getText().trim());
		d.setQueryTemplateName(txtQTName.getText().trim());
		d.setRootContent(txtRootContent.getText().trim());
		d.setShowAbs(txtShowAbs.getText().trim());
		// 分隔符可以是空格，不去空白
		d.setSeparator(txtSeparator.getText());
		// Stores whatever getRadioValue reports for the chosen expand-mode button.
		d.setExpandMode(ComptFormPanel.getRadioValue(rbtnExpandMode));
		return d;
	}
}
