/*
 * Modal dialog that links a page layout to one form view: the user picks a business type, the form
 * views of that type are listed, and the chosen pair is stored as a form-type page definition
 * under the layout's id. The constructor builds the widgets, wires the listeners, fills the type
 * list and then loads any stored record, so a stored choice overrides the default type. initData
 * leaves the record id and the parsed definition in fields that the button-design, delete and save
 * handlers read later. Save inserts a new record when none was loaded and updates the loaded one
 * otherwise.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;
import plm.portal.NewNewUI.buttonmng.ButtonSettingDialog;
import plm.portal.utility.PLDefination;
import plm.portal.utility.TemplateTypeConstants;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.vo.omd.btm.common.BtmProvider;

public class FormDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JButton okButton;
	private JButton cancelButton;
	private JLabel templateTypeLabel;
	private ButtonGroup bg = new ButtonGroup();
	private ButtonGroup bg1 = new ButtonGroup();
	private JRadioButton genralRdb;
	private JLabel searchTypeLabel;
	private JRadioButton rootRdb;
	private JLabel rootObjLabel;
	private JComboBox rootObjCom;
	private JLabel templateLabel;
	private JComboBox rootObjSelectCom;
	private PLPageLayoutDefination plpagelayoutdefination;
	/**
	 * Id of the stored form record found by initData; it stays null when none was found, and with
	 * several form records the last one read wins.
	 */
	private String plPageDefinationID;
	/**
	 * Parsed definition of that record; it is non-null only after initData reads one, and that is
	 * what makes the save button update instead of insert.
	 */
	private PLDefination pldefination;
	private JButton delBtn;
	private JButton button;
	private String btmName;
	/**
	 * Area name passed with every button design call made from this dialog.
	 */
	private static String buttonArea = "form";

	public FormDialog(PLPageLayoutDefination plpagelayoutdefination, String btmName) {
		// Modal over the logon frame, so the setVisible call at the end of the constructor blocks
		// until the dialog is closed.
		super(LogonApplication.frame, true);
		setTitle("form设计窗口");
		this.plpagelayoutdefination = plpagelayoutdefination;
		this.btmName = btmName;
		setBounds(100, 100, 450, 300);
		init();
		// Must run before initRootObjCom, because selecting btmName there fires the type combo's
		// listener, and that listener is what fills the template list.
		actionListener();
		initRootObjCom();
		// Runs last so that a stored record's type and template replace the btmName selection made
		// just before.
		initData();
		this.setLocationRelativeTo(null);
		setVisible(true);
	}

	private void init() {
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Columns 1 and 3 hold the labels and inputs; column 3 takes all extra width (weight 1.0)
		// so the combo boxes stretch, while columns 0 and 2 hold no components.
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		{
			templateTypeLabel = new JLabel("模板类型");
			GridBagConstraints gbc_templateTypeLabel = new GridBagConstraints();
			gbc_templateTypeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_templateTypeLabel.gridx = 1;
			gbc_templateTypeLabel.gridy = 0;
			contentPanel.add(templateTypeLabel, gbc_templateTypeLabel);
		}
		{
			genralRdb = new JRadioButton("普通模板");
			GridBagConstraints gbc_radioButton = new GridBagConstraints();
			gbc_radioButton.insets = new Insets(0, 0, 5, 0);
			gbc_radioButton.gridx = 3;
			gbc_radioButton.gridy = 0;
			contentPanel.add(genralRdb, gbc_radioButton);
		}
		{
			searchTypeLabel = new JLabel("搜索类型");
			GridBagConstraints gbc_searchTypeLabel = new GridBagConstraints();
			gbc_searchTypeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_searchTypeLabel.gridx = 1;
			gbc_searchTypeLabel.gridy = 1;
			contentPanel.add(searchTypeLabel, gbc_searchTypeLabel);
		}
		{
			rootRdb = new JRadioButton("本对象属性");
			GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
			gbc_radioButton_1.insets = new Insets(0, 0, 5, 0);
			gbc_radioButton_1.gridx = 3;
			gbc_radioButton_1.gridy = 1;
			contentPanel.add(rootRdb, gbc_radioButton_1);
		}
		// Each radio button is added alone to its own group, so once selected the user cannot
		// clear it, and nothing in this class clears it either.
		genralRdb.setSelected(true);
		rootRdb.setSelected(true);
		bg.add(genralRdb);
		bg1.add(rootRdb);
		{
			rootObjLabel = new JLabel("源对象");
			GridBagConstraints gbc_rootObjLabel = new GridBagConstraints();
			gbc_rootObjLabel.insets = new Insets(0, 0, 5, 5);
			gbc_rootObjLabel.gridx = 1;
			gbc_rootObjLabel.gridy = 2;
			contentPanel.add(rootObjLabel, gbc_rootObjLabel);
		}
		{
			rootObjCom = new JComboBox();
			GridBagConstraints gbc_comboBox = new GridBagConstraints();
			gbc_comboBox.insets = new Insets(0, 0, 5, 0);
			gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
			gbc_comboBox.gridx = 3;
			gbc_comboBox.gridy = 2;
			contentPanel.add(rootObjCom, gbc_comboBox);
		}
		{
			templateLabel = new JLabel("选择模板");
			GridBagConstraints gbc_templateLabel = new GridBagConstraints();
			gbc_templateLabel.insets = new Insets(0, 0, 0, 5);
			gbc_templateLabel.gridx = 1;
			gbc_templateLabel.gridy = 3;
			contentPanel.add(templateLabel, gbc_templateLabel);
		}
		{
			rootObjSelectCom = new JComboBox();
			GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
			gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
			gbc_comboBox_1.gridx = 3;
			gbc_comboBox_1.gridy = 3;
			contentPanel.add(rootObjSelectCom, gbc_comboBox_1);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				button = new JButton("按钮设计");
				buttonPane.add(button);
			}
			{
				delBtn = new JButton("删除");
				buttonPane.add(delBtn);
			}
			{
				okButton = new JButton("保存");
				buttonPane.add(okButton);

			}
			{
				cancelButton = new JButton("关闭");
				buttonPane.add(cancelButton);
			}
		}
	}

	private void actionListener() {
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 按钮挂在表单自己的页面定义（initData找到的）上
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId = plPageDefinationID;
				plPageDefination.name = "表单";
				new ButtonSettingDialog(FormDialog.this, plPageDefination, plpagelayoutdefination, buttonArea);
			}
		});
		rootObjCom.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cleared first so the template list never mixes views of the previous type; if
				// the lookup throws, the list stays empty.
				rootObjSelectCom.removeAllItems();
				// Choosing the blank entry sends an empty type name to the lookup.
				String selectedItem = (String) rootObjCom.getSelectedItem();
				try {
					PortalVI[] portalViInfos = Tool.getService().getPortalVIArrayByTypeName(selectedItem);
					for (int i = 0; i < portalViInfos.length; i++) {
						// Only forms are offered as templates.
						if (portalViInfos[i].viType == PortalVIType.Form.getIntVal()) {
							rootObjSelectCom.addItem(portalViInfos[i].viName);
						}
					}
				} catch (VCIError e1) {
					e1.printStackTrace();
				}
				rootObjSelectCom.updateUI();
			}
		});
		delBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Deletes the record id found by initData and closes; a failed call is shown and the
				// dialog stays open.
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId = plPageDefinationID;
				try {
					Tool.getService().deletePLPageDefination(plPageDefination);
					dispose();
				} catch (VCIError e1) {
					e1.printStackTrace();
					VCIJOptionPane.showMessage(FormDialog.this, "删除表单失败：" + e1.getMessage());
				}
			}
		});
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A record loaded by initData is updated under its existing id; otherwise a new
				// record with a fresh id is saved. Either closes the dialog once stored; a failure is
				// shown and the dialog stays open.
				if (pldefination != null) {
					edit();
				} else {
					save();
				}
			}

			// Builds the same definition as save, but keeps the id initData found and calls update
			// instead of save.
			private void edit() {
				PLPageDefination pLPageDefination = new PLPageDefination();
				pLPageDefination.plOId = plPageDefinationID;
				pLPageDefination.plPageContextOId = plpagelayoutdefination.plOId;
				pLPageDefination.plType = TemplateTypeConstants.FORM;
				PLDefination obj = new PLDefination();
				if (genralRdb.isSelected()) {
					// The "1" codes written here are the same ones initData tests when reopening,
					// so a stored record restores both combo selections.
					obj.setTemplateType("1");
					if (rootRdb.isSelected()) {
						obj.setSearchTarger("1");
						obj.setShowType(String.valueOf(rootObjCom.getSelectedItem()));
						// String.valueOf turns an empty selection into the text "null", so saving
						// with no template chosen stores that text as the template id.
						obj.setTemplateId(String.valueOf(rootObjSelectCom.getSelectedItem()));
					}
				}
				try {
					// Throwable is caught so that a failure converting the definition to text
					// reaches the message box just as a service error does.
					pLPageDefination.plDefination = Tool.getPLDefinationText(obj);
					Tool.getService().updatePLPageDefination(pLPageDefination);
					dispose();
				} catch (Throwable e) {
					e.printStackTrace();
					VCIJOptionPane.showMessage(FormDialog.this, "保存表单失败：" + e.getMessage());
				}
			}

			private void save() {
				PLPageDefination pLPageDefination = new PLPageDefination();
				// A fresh object id is generated for the new record; save and edit differ only in
				// this id and in the service call.
				pLPageDefination.plOId = new ObjectUtility().getNewObjectID36();
				pLPageDefination.plPageContextOId = plpagelayoutdefination.plOId;
				pLPageDefination.plType = TemplateTypeConstants.FORM;
				PLDefination obj = new PLDefination();
				if (genralRdb.isSelected()) {
					obj.setTemplateType("1");
					if (rootRdb.isSelected()) {
						obj.setSearchTarger("1");
						obj.setShowType(String.valueOf(rootObjCom.getSelectedItem()));
						obj.setTemplateId(String.valueOf(rootObjSelectCom.getSelectedItem()));
					}
				}
				try {
					pLPageDefination.plDefination = Tool.getPLDefinationText(obj);
					Tool.getService().savePLPageDefination(pLPageDefination);
					dispose();
				} catch (Throwable e) {
					e.printStackTrace();
					VCIJOptionPane.showMessage(FormDialog.this, "保存表单失败：" + e.getMessage());
				}

			}
		});
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without storing anything.
				dispose();
			}
		});
	}

	/**
	 * The leading blank entry becomes the first selection; if btmName is not in the list, the
	 * non-editable combo ignores it and the blank entry stays selected.
	 */
	private void initRootObjCom() {
		rootObjCom.addItem("");
		// Type names are added in the order the provider returns them.
		BtmItem[] allBtItems = BtmProvider.getInstance().getAllBtmItems();
		for (int i = 0; i < allBtItems.length; i++) {
			rootObjCom.addItem(allBtItems[i].name);
		}
		// Fires the listener wired earlier, which loads the form views of this type into the
		// template combo.
		rootObjCom.setSelectedItem(btmName);
	}

	/**
	 * Reads every page definition under the layout and keeps only the form-type ones; the loop
	 * does not stop at the first match, so with several form records the id and definition of the
	 * last one are kept.
	 */
	private void initData() {
		try {
			PLPageDefination[] pld = Tool.getService().getPLPageDefinationsByPageContextOId(plpagelayoutdefination.plOId);
			for (int i = 0; i < pld.length; i++) {
				if (pld[i].plType == TemplateTypeConstants.FORM.intValue()) {
					plPageDefinationID = pld[i].plOId;
					PLDefination p = Tool.getPLDefination(pld[i].plDefination);
					if ("1".equals(p.getTemplateType())) {
						genralRdb.setSelected(true);
						if ("1".equals(p.getSearchTarger())) {
							rootRdb.setSelected(true);
							// The type is selected first so its listener refills the template
							// combo; only then can the stored template id be selected, since a
							// non-editable combo ignores items that are not in its list.
							rootObjCom.setSelectedItem(p.getShowType());
							rootObjSelectCom.setSelectedItem(p.getTemplateId());
						}
					}
					// Set even when the codes are not "1", so any readable form record switches
					// the save button to update.
					pldefination = p;
				}
			}
		} catch (Throwable e) {
			// A form that cannot be read could exist, so it is neither saved again nor deleted here.
			e.printStackTrace();
			VCIJOptionPane.showMessage(this, "读取表单失败：" + e.getMessage());
			okButton.setEnabled(false);
			delBtn.setEnabled(false);
		}
	}
}
