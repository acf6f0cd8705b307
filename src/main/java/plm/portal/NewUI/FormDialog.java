/*
 * Modal dialog that lets a user bind one form template to a page layout, then save, update or
 * delete that binding and open the button designer for it. The constructor runs its steps in a
 * fixed order: build the widgets, attach listeners, fill the type list, then load any stored form
 * definition so the saved choices can be selected. Registering listeners before the type list is
 * filled means selecting a type rebuilds the template list, which initData needs before it selects
 * a stored template. The id and parsed definition found by initData decide whether Save updates or
 * inserts, and which record Delete and the button designer target.
 */
package plm.portal.NewUI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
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

/**
 * The constructor does not return until the dialog is closed, because the dialog is modal over the
 * logon frame and is shown at the end of construction.
 */
public class FormDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JButton okButton;
	private JButton cancelButton;
	private JLabel label;
	private ButtonGroup templateTypeGroup = new ButtonGroup();
	private ButtonGroup searchTargetGroup = new ButtonGroup();
	private JRadioButton genralRdb;
	private JLabel label_1;
	private JRadioButton rootRdb;
	private JLabel label_2;
	private JComboBox rootObjCom;
	private JLabel label_3;
	private JComboBox rootObjSelectCom;
	private PLPageLayoutDefination plpagelayoutdefination;
	/**
	 * Id of the stored form definition for this layout; stays null when initData finds none.
	 */
	private String plPageDefinationID;
	/**
	 * Parsed stored form definition; its non-null value is what makes Save update instead of
	 * insert.
	 */
	private PLDefination pldefination;
	private JButton delBtn;
	private JButton buttonDesignBtn;
	private String btmName;
	/**
	 * Static, so every FormDialog passes the same button area key to the button designer.
	 */
	private static String buttonArea = "form";
	/**
	 * Create the dialog.
	 */
	public FormDialog(PLPageLayoutDefination plpagelayoutdefination, String btmName) {
		super(LogonApplication.frame, true);
		setTitle("form设计窗口");
		this.plpagelayoutdefination = plpagelayoutdefination;
		this.btmName = btmName;
		setBounds(100, 100, 450, 300);
		init();
		actionListener();
		initRootObjCom();
		initData();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	
	private void init(){
		getContentPane().setLayout(new BorderLayout());
		{
			
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			// Columns 0 and 2 hold no components and act as gaps; column 3 gets weight 1.0, so it
			// alone takes any extra width, stretching the two combo boxes that use HORIZONTAL
			// fill.
			gbl_contentPanel.columnWidths = new int[5];
			gbl_contentPanel.rowHeights = new int[5];
			gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			contentPanel.setLayout(gbl_contentPanel);
		}
		{
			{
				label = new JLabel("模板类型");
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.insets = new Insets(0, 0, 5, 5);
				gbc_label.gridx = 1;
				gbc_label.gridy = 0;
				contentPanel.add(label, gbc_label);
			}
			{
				genralRdb = new JRadioButton("普通模板");
				GridBagConstraints gbc_radioButton = new GridBagConstraints();
				gbc_radioButton.insets = new Insets(0, 0, 5, 0);
				gbc_radioButton.gridx = 3;
				gbc_radioButton.gridy = 0;
				contentPanel.add(genralRdb, gbc_radioButton);
			}
		}
		{
			{
				label_1 = new JLabel("搜索类型");
				GridBagConstraints gbc_label_1 = new GridBagConstraints();
				gbc_label_1.insets = new Insets(0, 0, 5, 5);
				gbc_label_1.gridx = 1;
				gbc_label_1.gridy = 1;
				contentPanel.add(label_1, gbc_label_1);
			}
			{
				rootRdb = new JRadioButton("本对象属性");
				GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
				gbc_radioButton_1.insets = new Insets(0, 0, 5, 0);
				gbc_radioButton_1.gridx = 3;
				gbc_radioButton_1.gridy = 1;
				contentPanel.add(rootRdb, gbc_radioButton_1);
			}
			// Each group has a single button, so these defaults are the only possible choices, and
			// edit/save always write template type "1" and search target "1".
			genralRdb.setSelected(true);
			rootRdb.setSelected(true);
			templateTypeGroup.add(genralRdb);
			searchTargetGroup.add(rootRdb);
		}
		{
			{
				label_2 = new JLabel("源对象");
				GridBagConstraints gbc_label_2 = new GridBagConstraints();
				gbc_label_2.insets = new Insets(0, 0, 5, 5);
				gbc_label_2.gridx = 1;
				gbc_label_2.gridy = 2;
				contentPanel.add(label_2, gbc_label_2);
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
		}
		{
			{
				label_3 = new JLabel("选择模板");
				GridBagConstraints gbc_label_3 = new GridBagConstraints();
				gbc_label_3.insets = new Insets(0, 0, 0, 5);
				gbc_label_3.gridx = 1;
				gbc_label_3.gridy = 3;
				contentPanel.add(label_3, gbc_label_3);
			}
			{
				rootObjSelectCom = new JComboBox();
				GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
				gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
				gbc_comboBox_1.gridx = 3;
				gbc_comboBox_1.gridy = 3;
				contentPanel.add(rootObjSelectCom, gbc_comboBox_1);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				
				buttonDesignBtn = new JButton("按钮设计");
				buttonPane.add(buttonDesignBtn);
				
				delBtn = new JButton("删除");
				buttonPane.add(delBtn);
				
				okButton = new JButton("保存");
				buttonPane.add(okButton);
				
				cancelButton = new JButton("关闭");
				buttonPane.add(cancelButton);
				
			}
		}
	}
	private void actionListener(){
		buttonDesignBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The buttons hang on the form's own page definition (found by initData), and the
				// shared area key "form" is their button area.
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId = plPageDefinationID;
				plPageDefination.name = "表单";
				new ButtonSettingDialog(FormDialog.this, plPageDefination, plpagelayoutdefination, buttonArea);
			}
		});
		rootObjCom.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Rebuilds the template list for the chosen type, keeping only its forms. If the
				// service call fails, the list stays empty.
				rootObjSelectCom.removeAllItems();
				// On the first fill this is the blank entry, which still triggers a service lookup
				// by an empty type name.
				String selectedItem = (String) rootObjCom.getSelectedItem();
				try {
					PortalVI[] portalViInfos = Tool.getService().getPortalVIArrayByTypeName(selectedItem);
					for(int i=0;i<portalViInfos.length;i++){
						// Only views whose type code equals the Form code are offered; other view
						// kinds for the same type are skipped.
						if(portalViInfos[i].viType==PortalVIType.Form.getIntVal()){
							rootObjSelectCom.addItem(portalViInfos[i].viName);
						}
					}
				} catch (VCIError e1) {
					e1.printStackTrace();
				}
				// Redraws the combo box after its items were replaced.
				rootObjSelectCom.updateUI();
			}
		});
		delBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A failed delete is shown and the dialog stays open.
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId = plPageDefinationID;
				try {
					Tool.getService().deletePLPageDefination(plPageDefination);
				} catch (VCIError e1) {
					e1.printStackTrace();
					VCIOptionPane.showMessage(FormDialog.this, "删除失败：" + e1.getMessage());
					return;
				}
				dispose();
			}
		});
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// pldefination is non-null only when initData found a stored form definition. In
				// that case the record is updated under its existing id; otherwise a new one is
				// saved. A failed call is shown and the dialog stays open with the user's settings.
				boolean saved;
				if(pldefination!=null){
					saved=edit();
				}else{
					saved=save();
				}
				if(saved){
					dispose();
				}
			}
			// Builds the definition from the current widget choices and overwrites the stored
			// record, keeping plPageDefinationID and the layout's plOId as context.
			private boolean edit(){
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId=plPageDefinationID;
				plPageDefination.plPageContextOId=plpagelayoutdefination.plOId;
				plPageDefination.plType=TemplateTypeConstants.FORM;
				PLDefination defination = new PLDefination();
				if(genralRdb.isSelected()){
					defination.setTemplateType("1");
					if(rootRdb.isSelected()){
						defination.setSearchTarger("1");
						// String.valueOf turns an empty selection into the text "null", so an
						// empty template list stores "null" as the template id.
						defination.setShowType(String.valueOf(rootObjCom.getSelectedItem()));
						defination.setTemplateId(String.valueOf(rootObjSelectCom.getSelectedItem()));
					}
				}
				try {
					plPageDefination.plDefination = Tool.getPLDefinationText(defination);
					Tool.getService().updatePLPageDefination(plPageDefination);
				} catch (Throwable e1) {
					e1.printStackTrace();
					VCIOptionPane.showMessage(FormDialog.this, "保存失败：" + e1.getMessage());
					return false;
				}
				return true;
			}
			// Same fields as edit, but under a newly generated object id, so each successful call
			// adds a separate FORM record for the layout.
			private boolean save(){
				PLPageDefination plPageDefination = new PLPageDefination();
				plPageDefination.plOId = new ObjectUtility().getNewObjectID36();
				plPageDefination.plPageContextOId = plpagelayoutdefination.plOId;
				plPageDefination.plType = TemplateTypeConstants.FORM;
				PLDefination defination = new PLDefination();
				if(genralRdb.isSelected()){
					defination.setTemplateType("1");
					if(rootRdb.isSelected()){
						defination.setSearchTarger("1");
						defination.setShowType(String.valueOf(rootObjCom.getSelectedItem()));
						defination.setTemplateId(String.valueOf(rootObjSelectCom.getSelectedItem()));
					}
				}
				try {
					plPageDefination.plDefination = Tool.getPLDefinationText(defination);
					Tool.getService().savePLPageDefination(plPageDefination);
				} catch (Throwable e1) {
					e1.printStackTrace();
					VCIOptionPane.showMessage(FormDialog.this, "保存失败：" + e1.getMessage());
					return false;
				}
				return true;
			}
		});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
	}
	/**
	 * The leading blank entry gives the list a neutral first choice; setSelectedItem leaves the
	 * selection unchanged if btmName is not among the type names.
	 */
	private void initRootObjCom(){
		rootObjCom.addItem("");
		BtmItem[] allBtItems = BtmProvider.getInstance().getAllBtmItems();
		for(int i=0;i<allBtItems.length;i++){
			rootObjCom.addItem(allBtItems[i].name);
		}
		// Because the listener is already attached, this selection fills the template list for
		// btmName.
		rootObjCom.setSelectedItem(btmName);
	}
	private void initData(){
		try {
			// Every page definition of the layout is scanned; when more than one has the FORM
			// type, the last one's id and values win, e.g. forms A then B leave B loaded.
			PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(plpagelayoutdefination.plOId);
			for(int i=0;i<pageDefinations.length;i++){
				if(pageDefinations[i].plType == TemplateTypeConstants.FORM){
					plPageDefinationID = pageDefinations[i].plOId;
					PLDefination p = Tool.getPLDefination(pageDefinations[i].plDefination);
					if("1".equals(p.getTemplateType())){
						genralRdb.setSelected(true);
						if("1".equals(p.getSearchTarger())){
							rootRdb.setSelected(true);
							// Selecting the stored type fires the type listener first, so the
							// template list is rebuilt before the stored template id is selected
							// in it.
							rootObjCom.setSelectedItem(p.getShowType());
							rootObjSelectCom.setSelectedItem(p.getTemplateId());
						}
					}
					pldefination = p;
				}
			}
		} catch (VCIError e) {
			// Unread, a stored form would get a second record on save, so saving and deleting
			// are blocked.
			e.printStackTrace();
			okButton.setEnabled(false);
			delBtn.setEnabled(false);
			VCIOptionPane.showMessage(LogonApplication.frame, "读取表单定义失败：" + e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			okButton.setEnabled(false);
			delBtn.setEnabled(false);
			VCIOptionPane.showMessage(LogonApplication.frame, "读取表单定义失败：" + e.getMessage());
		}
	}
}
