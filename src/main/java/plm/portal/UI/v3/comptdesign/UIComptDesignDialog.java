/*
 * Builds a Swing dialog that creates or edits one page definition belonging to a tab page. Callers
 * set the tab page and, for an edit, the page definition, then call buildDialog. buildDialog lays
 * out the basic-info form, the template panel area and the event list, then copies any existing
 * data into them. Choosing a template radio button swaps in a panel for that ComponentType,
 * created once and cached. On OK the form is validated and checked for name and number clashes
 * among the tab's pages. The form, the active template panel's output and the event list are then
 * merged into a serialized PLDefination and saved or updated through the service.
 */
package plm.portal.UI.v3.comptdesign;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJIntegerTextField;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJRadioButton;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJTextArea;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.UI.ClickEventInfoPanel;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.CustomComptPanel;
import plm.portal.UI.v3.comptdesign.compt.FormComptPanel;
import plm.portal.UI.v3.comptdesign.compt.TableComptPanel;
import plm.portal.UI.v3.comptdesign.compt.TreeComptPanel;
import plm.portal.UI.v3.comptdesign.compt.TreeTableComptPanel;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.ComponentType;

/**
 * 界面设计 窗口，主要包括:
 * 
 * 1、基本数据:Name,Seq,Desc,UI 解析类型，扩展属性，显示类型，模板类型；
 * 
 * 2、事件数据:eventKey,eventValue
 * 
 */
public class UIComptDesignDialog extends VCIJDialog {
	private static final long serialVersionUID = -1149485725224247322L;
	
	/**
	 * 窗口标题
	 */
	private String title = "页面设计窗口";
	
	/**
	 * 窗口宽度
	 */
	private int width = 750;
	/**
	 * 窗口高度
	 */
	private int height = 700;

	/**
	 * 相对的组件
	 */
	private Component relativeToCompt = null;
	
	/**
	 * 界面定义属于的TAB界面
	 */
	private PLTabPage tabPage = null;
	
	/**
	 * 界面定义
	 */
	private PLPageDefination pageDefination = null;
	
	
	//基本信息 界面组件
	private VCIJLabel lblName = new VCIJLabel("名称");
	/**
	 * Replaced by a new instance in getNorthNormalInfoPanel, and only that instance is laid out
	 * and read; the same holds for txtSeq, txtDesc, txtUIParser and txtExtAttrs.
	 */
	private VCIJTextField txtName = new VCIJTextField(true);
	private VCIJLabel lblSeq = new VCIJLabel("编号");
	private VCIJIntegerTextField txtSeq = new VCIJIntegerTextField("");
	private VCIJLabel lblDesc = new VCIJLabel("描述");
	private VCIJTextArea txtDesc = new VCIJTextArea(false);
	private VCIJLabel lblUIParser = new VCIJLabel("UI解析类型");
	private VCIJTextArea txtUIParser = new VCIJTextArea(false);
	
	/**
	 * UI解析类型 的提示信息
	 */
	private final String lblUIParserNoteContent = 
			"<html>" +
			"<p color='red'>" +
			"示例：java_cs:xxx;java_bs:xxx;net_cs:xxx;net_bs:xxx;mobile_cs:xx;mobile_bs:xxx;</p>" +
			"<p color='blue'>1、用英文半角分号;分隔各组值；（这里结尾的是中文字符的分号）</p>" +
			"<p color='blue'>2、每组用英文半角冒号:分隔单一扩展属性名称及属性值；</p>" +
			"<p color='blue'>3、其中的xxx是各种解析类的完整类型名称（完全限定名）；</p>" +
			"<p color='blue'>4、输入时，不要敲回车换行；</p>" +
			"<p><br/></p>" +
			"</html>";
	private VCIJLabel lblExtAttrs = new VCIJLabel("扩展属性");
	private VCIJTextArea txtExtAttrs = new VCIJTextArea(false);
	/**
	 * 扩展属性，填写的注意事项
	 */
	private final String lblExtAttrNoteContent = 
			"<html>" +
			"<p color='red'>" +
			"示例：ext1:xx;ext2;ext3:xx;ext4:xxx;extn:xxx;</p>" +
			"<p color='blue'>1、用英文半角分号;分隔各组值；</p>" +
			"<p color='blue'>2、每组用英文半角冒号:分隔单一扩展属性名称及属性值；</p>" +
			"<p color='blue'>3、可以定义任意组，但总字符长度不得超过4000；</p>" +
			"<p color='blue'>4、输入时，不要敲回车换行；</p>" +
			"<p><br/></p>" +
			"</html>";
	private VCIJLabel lblComptType = new VCIJLabel("模板类型");
	/**
	 * 界面模板类型
	 */
	private ButtonGroup rbtnComptTypeGroup = new ButtonGroup();
	/**
	 * Each template button gets its ComponentType through setObj in
	 * initComptTypeRbtnActionListener, and comptTypeToRbtnMap maps a type back to its button.
	 */
	private VCIJRadioButton rbtnComptTypeTable = new VCIJRadioButton("Table(表格)");
	private VCIJRadioButton rbtnComptTypeCustom = new VCIJRadioButton("Custom(自定义模板)");
	private VCIJRadioButton rbtnComptTypeTreeTable = new VCIJRadioButton("TreeTable(树表)");
	private VCIJRadioButton rbtnComptTypeForm = new VCIJRadioButton("Form(表单)");
	private VCIJRadioButton rbtnComptTypeTree = new VCIJRadioButton("Tree(树)");
	
	/**
	 * Show-type buttons are stored in the definition's navigator type as "1" (not shown), "2"
	 * (role) and "3" (folder).
	 */
	private VCIJLabel lblShowType = new VCIJLabel("显示类型");
	private ButtonGroup rbtnShowTypeGroup = new ButtonGroup();
	private VCIJRadioButton rbtnShowTypeNotShow = new VCIJRadioButton("不显示");
	private VCIJRadioButton rbtnShowTypeShowRole = new VCIJRadioButton("显示角色");
	private VCIJRadioButton rbtnShowTypeShowFolder = new VCIJRadioButton("显示Folder");

	//动态内容面板，
	private VCIJPanel dynamicContentPanel = new VCIJPanel(new BorderLayout());
	
	//界面模板类型的实现面板
	private TableComptPanel tableComptPanel = null;
	/**
	 * Assigned lazily by initComptPanelToMap the first time their template type is chosen.
	 */
	private CustomComptPanel customComptPanel = null;
	private TreeTableComptPanel treeTableComptPanel = null;
	private FormComptPanel formComptPanel = null;
	private TreeComptPanel treeComptPanel = null;
	
	
	/**
	 * 界面模板类型Panel集合对象，用来进行缓存；
	 */
	private Map<ComponentType, BaseComptPanel> uiComptPanelMap = new HashMap<ComponentType, BaseComptPanel>();
	/**
	 * Filled in init and used by initDataToUI to select the button for a stored template type.
	 */
	private Map<ComponentType, VCIJRadioButton> comptTypeToRbtnMap = new HashMap<ComponentType, VCIJRadioButton>();
	
	//事件面板组件
	private ClickEventInfoPanel eventInfoPanel = null;
	
	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			btnOk_actionPerformed(e);
		}
	});
	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			btnCancel_actionPerformed(e);
		}
	});

	
	/**
	 * Constructors only create the window; the tab page, page definition and size settings must be
	 * set before buildDialog.
	 */
	public UIComptDesignDialog(Dialog ownerDialg, boolean modal) {
		super(ownerDialg, modal);
	}
	
	public UIComptDesignDialog(Frame ownerFrame, boolean modal) {
		super(ownerFrame,modal);
	}
	
	/**
	 * 构建组件窗口
	 */
	public void buildDialog(){
		// init must run first, because initDataToUI writes into the fields, radio buttons and
		// event panel that init creates.
		init();
		initDataToUI();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		setLayout(new BorderLayout());
		getContentPane().setLayout(new BorderLayout());
		
		initComptTypeToRbtnMap();
		
		// The north panel registers the template listeners, the center call creates
		// dynamicContentPanel and the south call creates eventInfoPanel; all three must exist
		// before the doClick below.
		add(getNorthNormalInfoPanel(),BorderLayout.NORTH);
		add(getCenterDynamicContentPanel(),BorderLayout.CENTER);
		add(getSouthButtonPanel(), BorderLayout.SOUTH);
		
		// setSelected alone fires no ActionEvent, so doClick is what runs
		// rbtnComptType_actionPerformed and builds and shows the Table panel as the default.
		rbtnComptTypeTable.setSelected(true);
		rbtnComptTypeTable.doClick();
		
		setLocationAndSize();
	}
	
	/**
	 * 初始化界面模板类型等对应的Rbt集合
	 */
	private void initComptTypeToRbtnMap(){
		this.comptTypeToRbtnMap.put(ComponentType.Table, this.rbtnComptTypeTable);
		this.comptTypeToRbtnMap.put(ComponentType.Custom, this.rbtnComptTypeCustom);
		this.comptTypeToRbtnMap.put(ComponentType.TreeTable, this.rbtnComptTypeTreeTable);
		this.comptTypeToRbtnMap.put(ComponentType.Form, this.rbtnComptTypeForm);
		this.comptTypeToRbtnMap.put(ComponentType.Tree, this.rbtnComptTypeTree);
	}
	
	/**
	 * 初始化数据至UI上
	 */
	private void initDataToUI(){
		
		// With no page definition the dialog is in create mode and keeps its defaults: empty
		// fields, Table template and the not-shown option.
		if(null == this.getPageDefination()){//新增
			return;
		}
		
		PLPageDefination pd = this.getPageDefination();
		PLDefination d = null;
		try {
			// A parse failure is only printed; d stays null, so only name, number and description
			// are filled in.
			d = Tool.getPLDefination(pd.plDefination);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		//显示PageDefination基本属性
		this.txtName.setText(pd.name);
		this.txtSeq.setText(String.valueOf(pd.seq));
		this.txtDesc.setText(pd.desc);
		
		//显示 PLDefination 属性信息
		if(null != d){
			this.txtUIParser.setText(d.getUiParser());
			this.txtExtAttrs.setText(d.getExtAttr());
			
			// Maps navigator type "1", "2" and "3" to the show-type buttons; any other value
			// leaves the not-shown default chosen in getNorthNormalInfoPanel.
			if("1".equals(d.getNavigatorType())){
				this.rbtnShowTypeNotShow.setSelected(true);
				this.rbtnShowTypeNotShow.doClick();
			}else if("2".equals(d.getNavigatorType())){
				this.rbtnShowTypeShowRole.setSelected(true);
				this.rbtnShowTypeShowRole.doClick();
			}else if("3".equals(d.getNavigatorType())){
				this.rbtnShowTypeShowFolder.setSelected(true);
				this.rbtnShowTypeShowFolder.doClick();
			}
		}
		
		//界面定义解析失败时，不再加载模板类型及事件数据
		if(null == d){
			return;
		}
		
		// Integer.valueOf requires the stored template type to be a decimal integer string.
		ComponentType comptType = ComponentType.getByVal(Integer.valueOf(d.getTemplateType()));
		// A type with no button leaves the Table template selected by init.
		if(this.comptTypeToRbtnMap.containsKey(comptType)){
			VCIJRadioButton rbtn = this.comptTypeToRbtnMap.get(comptType);
			rbtn.setSelected(true);
			// If the stored type is Table, the listener returns early because Table is already
			// current, so the panel filled during init is kept.
			rbtn.doClick();
		}
		
		//加载事件数据；
		initEventData(d);
	}


	/**
	 * 初始化事件数据
	 * @param d
	 */
	private void initEventData(PLDefination d) {
		//显示事件信息,先设置到数组中
		String eventKey = d.getEventKey();
		// Keys and values are parallel comma lists, and value group i holds the
		// semicolon-separated values for key i, so eventValue needs at least as many groups as
		// eventKey.
		String[] eventKeySplit = eventKey.split(",");
		
		String eventValue = d.getEventValue();
		String[] eventValueSplit = eventValue.split(",");
		
		String listValue = "";
		for (int i = 0; i < eventKeySplit.length; i++) {
			String[] eventValueSplits = eventValueSplit[i].split(";");
			for (int j = 0; j < eventValueSplits.length; j++) {
				// Empty keys are skipped; an empty eventKey splits to a single empty string, so
				// nothing is added.
				if("".equals(eventKeySplit[i])) continue;
				// Example: eventKey "a,b" with eventValue "x;y,z" adds "a:x", "a:y" and "b:z" to
				// the list.
				listValue = eventKeySplit[i] + ":" + eventValueSplits[j];
				eventInfoPanel.getListModel().addElement(listValue);
			}
		}
	}
	
	
	/**
	 * 获取北部的基本信息面板组件：
	 * 包含:Name,Seq,Desc,UI 解析类型，扩展属性，显示类型，模板类型；
	 * @return
	 */
	private VCIJPanel getNorthNormalInfoPanel(){
		
		VCIJPanel pal = new VCIJPanel();
		pal.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Grid columns 1 and 3 hold labels and columns 2 and 4 hold inputs; rows 0 and 1 hold name
		// and number, row 3 the parser and extension attributes, rows 5 and 6 the template buttons
		// and row 7 the show type.
		GridBagLayout gbl_contentPanel = new GridBagLayout();

		pal.setLayout(gbl_contentPanel);
		
		{
			GridBagConstraints gbc_label_9 = new GridBagConstraints();
			gbc_label_9.insets = new Insets(0, 0, 0, 0);
			gbc_label_9.gridx = 1;
			gbc_label_9.gridy = 0;
			pal.add(lblName, gbc_label_9);
		}
		{
			txtName = new VCIJTextField(true);
			GridBagConstraints gbc_nameTxt = new GridBagConstraints();
			gbc_nameTxt.insets = new Insets(0, 0, 0, 0);
			gbc_nameTxt.fill = GridBagConstraints.BOTH;
			gbc_nameTxt.gridx = 2;
			gbc_nameTxt.gridy = 0;
			pal.add(txtName, gbc_nameTxt);
		}
		{
			GridBagConstraints gbc_label_11 = new GridBagConstraints();
			gbc_label_11.insets = new Insets(1, 0, 0, 0);
			gbc_label_11.gridx = 1;
			gbc_label_11.gridy = 1;
			pal.add(lblSeq, gbc_label_11);
		}
		{
			txtSeq = new VCIJIntegerTextField("");
			// Marks the number as required, so checkRequiredIsOk rejects it when blank.
			this.txtSeq.setRequired(true);
			GridBagConstraints gbc_seqTxt = new GridBagConstraints();
			gbc_seqTxt.insets = new Insets(1, 0, 0, 0);
			gbc_seqTxt.fill = GridBagConstraints.BOTH;
			gbc_seqTxt.gridx = 2;
			gbc_seqTxt.gridy = 1;
			gbc_seqTxt.weightx = 1;
			pal.add(txtSeq, gbc_seqTxt);
		}
		{
			GridBagConstraints gbc_label_10 = new GridBagConstraints();
			gbc_label_10.insets = new Insets(0, 0, 0, 0);
			gbc_label_10.gridx = 3;
			gbc_label_10.gridy = 0;
			pal.add(lblDesc, gbc_label_10);
		}
		{
			VCIJScrollPane scrollPane = new VCIJScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			// The description box spans rows 0 and 1, beside both name and number.
			gbc_scrollPane.gridheight = 2;
			gbc_scrollPane.insets = new Insets(0, 0, 0, 0);
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 4;
			gbc_scrollPane.gridy = 0;
			gbc_scrollPane.weightx=1.0;
			pal.add(scrollPane, gbc_scrollPane);

			txtDesc = new VCIJTextArea();
			txtDesc.setRows(2);
			txtDesc.setWrapStyleWord(true);
			txtDesc.setLineWrap(true);
			scrollPane.setViewportView(txtDesc);
		}
		{
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.insets = new Insets(1, 0, 0, 0);
			gbc_scrollPane.gridx = 1;
			gbc_scrollPane.gridy = 3;
			pal.add(lblUIParser, gbc_scrollPane);
		}
		{
			VCIJScrollPane scrollPane = new VCIJScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.insets = new Insets(1, 0, 0, 0);
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 2;
			gbc_scrollPane.gridy = 3;
			pal.add(scrollPane, gbc_scrollPane);

			txtUIParser = new VCIJTextArea();
			txtUIParser.setRows(2);
			txtUIParser.setWrapStyleWord(true);
			txtUIParser.setLineWrap(true);
			// The HTML note appears as a tooltip; the text itself is not checked against the
			// format it shows.
			txtUIParser.setToolTipText(lblUIParserNoteContent);
			scrollPane.setViewportView(txtUIParser);
		}
		{//扩展属性
			GridBagConstraints gbc_label_3 = new GridBagConstraints();
			gbc_label_3.insets = new Insets(0, 0, 0, 0);
			gbc_label_3.gridx = 3;
			gbc_label_3.gridy = 3;
			pal.add(lblExtAttrs, gbc_label_3);
		}
		{
			VCIJScrollPane scrollPane = new VCIJScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 4;
			gbc_scrollPane.gridy = 3;
			// Gives this column a larger share of extra width than the weight-1 cells.
			gbc_scrollPane.weightx = 4;
			pal.add(scrollPane, gbc_scrollPane);

			txtExtAttrs = new VCIJTextArea();
			txtExtAttrs.setRows(2);
			txtExtAttrs.setWrapStyleWord(true);
			txtExtAttrs.setLineWrap(true);
			txtExtAttrs.setToolTipText(lblExtAttrNoteContent);
			scrollPane.setViewportView(txtExtAttrs);
		}
		{
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.insets = new Insets(0, 0, 0, 0);
			gbc_label.gridx = 1;
			gbc_label.gridy = 5;
			pal.add(lblComptType, gbc_label);
		}
		{
			VCIJPanel panel = new VCIJPanel(new FlowLayout(FlowLayout.LEFT));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 0, 0);
			gbc_panel.gridwidth = 2;
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 5;
			pal.add(panel, gbc_panel);
			
			panel.add(this.rbtnComptTypeTable);
			panel.add(this.rbtnComptTypeCustom);
		}
		{
			VCIJPanel panel = new VCIJPanel(new FlowLayout(FlowLayout.LEFT));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 0, 0);
			gbc_panel.gridwidth = 2;
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 6;
			pal.add(panel, gbc_panel);
			
			panel.add(this.rbtnComptTypeTreeTable);
			panel.add(this.rbtnComptTypeForm);
			panel.add(this.rbtnComptTypeTree);
		}
		
		// The group makes the five template buttons mutually exclusive.
		this.rbtnComptTypeGroup.add(this.rbtnComptTypeTable);
		this.rbtnComptTypeGroup.add(this.rbtnComptTypeCustom);
		this.rbtnComptTypeGroup.add(this.rbtnComptTypeTreeTable);
		this.rbtnComptTypeGroup.add(this.rbtnComptTypeForm);
		this.rbtnComptTypeGroup.add(this.rbtnComptTypeTree);
		
		// Listeners are attached here, during layout, which is before init clicks the Table
		// button.
		initComptTypeRbtnActionListener();
		{
			GridBagConstraints gbc_label_2 = new GridBagConstraints();
			gbc_label_2.insets = new Insets(0, 0, 0, 0);
			gbc_label_2.gridx = 1;
			gbc_label_2.gridy = 7;
			pal.add(lblShowType, gbc_label_2);
		}
		{
			VCIJPanel panel = new VCIJPanel();
			FlowLayout flowLayout = (FlowLayout) panel.getLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.gridwidth = 2;
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 7;
			pal.add(panel, gbc_panel);
			// Default show type; initDataToUI may change it for an existing definition.
			this.rbtnShowTypeNotShow.setSelected(true);
			panel.add(this.rbtnShowTypeNotShow);
			this.rbtnShowTypeGroup.add(this.rbtnShowTypeNotShow);
			panel.add(this.rbtnShowTypeShowRole);
			this.rbtnShowTypeGroup.add(this.rbtnShowTypeShowRole);
			panel.add(this.rbtnShowTypeShowFolder);
			this.rbtnShowTypeGroup.add(this.rbtnShowTypeShowFolder);
		}
		
		return pal;
	}
	
	/**
	 * 初始化类型 动作监听事件
	 */
	private void initComptTypeRbtnActionListener(){
		// One listener is shared by all five template buttons; the type is read back from the
		// clicked button.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnComptType_actionPerformed(e);
			}
		};
		
		//设置不同组件类型Rabt对应的 组件类型
		this.rbtnComptTypeTable.setObj(ComponentType.Table);
		this.rbtnComptTypeCustom.setObj(ComponentType.Custom);
		this.rbtnComptTypeTreeTable.setObj(ComponentType.TreeTable);
		this.rbtnComptTypeForm.setObj(ComponentType.Form);
		this.rbtnComptTypeTree.setObj(ComponentType.Tree);
		
		
		this.rbtnComptTypeTable.addActionListener(al);
		this.rbtnComptTypeCustom.addActionListener(al);
		this.rbtnComptTypeTreeTable.addActionListener(al);
		this.rbtnComptTypeForm.addActionListener(al);
		this.rbtnComptTypeTree.addActionListener(al);
	}
	
	/**
	 * 界面模板类型，RadioButton 值改变时触发动作
	 * @param e
	 */
	private ComponentType lastComponentType = null;
	/**
	 * The panel shown in dynamicContentPanel; its popup is hidden on the next switch, and btnOk
	 * validates and builds from it.
	 */
	private BaseComptPanel lastComptPanel = null;
	/**
	 * Reads the ComponentType stored on the clicked button and switches panels only when it
	 * differs from the current one.
	 */
	private void rbtnComptType_actionPerformed(ActionEvent e) {
		VCIJRadioButton rbtn = (VCIJRadioButton)e.getSource();
		ComponentType comptType = (ComponentType)rbtn.getObj();
		
		// A repeated click on the current type returns here, so the shown panel is neither swapped
		// nor reloaded.
		if(null != this.lastComponentType &&  comptType.getIntVal() == this.lastComponentType.getIntVal()){//相同
			return;
		}
		
		// Recorded before the switch; setUIValueToObject later stores it as the definition's
		// template type.
		this.lastComponentType = comptType;
		
		changeDyanmicContentPanel(comptType);
	}
	
	/**
	 * 切换动态内容面板
	 * @param comptType
	 */
	private void changeDyanmicContentPanel(ComponentType comptType){
		// This starting value is always replaced: a cached panel is used when present, otherwise a
		// new one is built and cached.
		BaseComptPanel comptPanel = this.tableComptPanel;
		if(this.uiComptPanelMap.containsKey(comptType)){
			comptPanel = uiComptPanelMap.get(comptType);
		}else{
			comptPanel = initComptPanelToMap(comptType);
		}
		
		if(null != this.lastComptPanel){
			this.lastComptPanel.hidePopupDialog();//切换时，将之前的弹出的界面隐藏；
		}
		this.lastComptPanel = comptPanel;
		
		//切换显示组件界面
		this.dynamicContentPanel.removeAll();
		// Only one template panel is in the area at a time; cached panels that are not shown keep
		// their own state.
		this.dynamicContentPanel.add(comptPanel,BorderLayout.CENTER);
		//组件界面初始数据
		try {
			// Runs on every switch, for new and cached panels alike; the page definition is null
			// in create mode.
			comptPanel.setDataToUI(this.getPageDefination());
		} catch (Throwable e) {
			//当前没有处理，只是打印出来，跟踪处理
			e.printStackTrace();
		}
		// updateUI ends in revalidate and repaint, so the swapped-in panel is laid out and drawn.
		this.dynamicContentPanel.updateUI();

		if(this.getContentPane() instanceof JPanel){
			((JPanel)this.getContentPane()).updateUI();
		}
	}
	
	/**
	 * 初始化指定类型组件面板，并添加到对应的map中；
	 * @param comptType
	 */
	private BaseComptPanel initComptPanelToMap(ComponentType comptType){
		BaseComptPanel res = null;
		
		// Types are matched by integer value; the new panel gets this dialog as its owner and is
		// stored both in its own field and in the map.
		if(ComponentType.Table.getIntVal() == comptType.getIntVal()){
			this.tableComptPanel = new TableComptPanel(this);
			res = tableComptPanel;
			this.uiComptPanelMap.put(ComponentType.Table, tableComptPanel);
		} else if(ComponentType.Custom.getIntVal() == comptType.getIntVal()){
			this.customComptPanel = new CustomComptPanel(this);
			res = customComptPanel;
			this.uiComptPanelMap.put(ComponentType.Custom, customComptPanel);
		} else if(ComponentType.TreeTable.getIntVal() == comptType.getIntVal()){
			this.treeTableComptPanel = new TreeTableComptPanel(this);
			res = treeTableComptPanel;
			this.uiComptPanelMap.put(ComponentType.TreeTable, treeTableComptPanel);
		} else if(ComponentType.Form.getIntVal() == comptType.getIntVal()){
			this.formComptPanel = new FormComptPanel(this);
			res = formComptPanel;
			this.uiComptPanelMap.put(ComponentType.Form, formComptPanel);
		} else if(ComponentType.Tree.getIntVal() == comptType.getIntVal()){
			this.treeComptPanel = new TreeComptPanel(this);
			res = treeComptPanel;
			this.uiComptPanelMap.put(ComponentType.Tree, treeComptPanel);
		}

		// The panel's components must be built before initActionListener attaches listeners to
		// them.
		res.buildPanel();
		res.initActionListener();
		
		return res;
	}
	
	/**
	 * 获取动态内容面板
	 * @return
	 */
	private VCIJPanel getCenterDynamicContentPanel(){
		// Replaces the instance created at field initialization; the template switch code adds
		// panels to this one.
		this.dynamicContentPanel = new VCIJPanel(new BorderLayout());
		return this.dynamicContentPanel;
	}
	
	/**
	 * 获取南部按钮面板；
	 * @return
	 */
	private VCIJPanel getSouthButtonPanel(){
		VCIJPanel palRes = new VCIJPanel(new BorderLayout());
		VCIJPanel pal = new VCIJPanel();
		pal.add(this.btnOk);
		pal.add(this.btnCancel);
		
		// The event list sits in the center of the south area, above the OK and Cancel row, and is
		// the source read by setEventDataToPLDefination.
		this.eventInfoPanel = new ClickEventInfoPanel();
		palRes.add(this.eventInfoPanel,BorderLayout.CENTER);
		palRes.add(pal, BorderLayout.SOUTH);
		
		return palRes;
	}
	
	/**
	 * 设置对话框位置和大小
	 */
	private void setLocationAndSize(){
		// Width, height, title and relative component are read only here, so setting them after
		// buildDialog has no effect on size or position.
		setTitle(getTitle());
		setSize(getWidth(),getHeight());
		setLocationRelativeTo(getRelativeToCompt());
	}
	
	/**
	 * "确定"按钮点击时的动作
	 * @param e
	 */
	private void btnOk_actionPerformed(ActionEvent e){
	
		try {
			PLPageDefination pd = this.getPageDefination();
			PLDefination d = null;
			
			// Edit mode exactly when a page definition was supplied; in create mode a new record
			// is made under the current tab page.
			boolean isEdit = (null != pd);
			
			if(isEdit){//编辑时
				// In edit mode the stored definition text is parsed again, so settings the form
				// does not show are kept.
				d = Tool.getPLDefination(pd.plDefination);
			}else{//新增时
				pd = new PLPageDefination();
				d = new PLDefination();
				pd.plPageContextOId = this.getTabPage().plOId;
				// The new record gets a fresh object id and is linked to the tab page by its id.
				pd.plOId = new ObjectUtility().getNewObjectID36(); 
			}
			
			//检查基本信息面板输入数据是否合适
			if(!this.baseInfoIsOk(pd, isEdit)){
				return;
			}
			
			//将基本属性放置到 PLPageDefination, PLDefination 对象中
			this.setUIValueToObject(pd, d);
			
			//检查新建的 PLPageDefination, PLDefination是否合适
			if(!this.newPLDefinationIsOk(pd, isEdit)){
				// When editing, pd is the dialog's own page definition, so setUIValueToObject has
				// already changed it in place even if this check returns false.
				return;
			}
			
			//获取当前的组件面板，判断是否复合更新保存;
			BaseComptPanel comptPanel = this.getLastComptPanel();
			if(!comptPanel.checkInputIsOk()){
				return;
			}
			
			// The active template panel builds the definition from d, which already holds the
			// basic-info values.
			d = comptPanel.getNewPLDefination(d);
			d = this.setEventDataToPLDefination(d);
			
			// The merged definition is stored on the page definition as serialized text.
			pd.plDefination = Tool.getPLDefinationText(d);
			
			boolean res = false;
			if(isEdit){
				res = Tool.getService().updatePLPageDefination(pd);
			}else{
				res = Tool.getService().savePLPageDefination(pd);
			}
			
			// A false result from the service leaves the dialog open without a message.
			if(res){//保存成功后，关闭窗口
				this.close(DialogResult.OK);
			}
		} catch (Throwable ex) {
			// The failure is shown and the dialog stays open with its input intact.
			ex.printStackTrace();
			VCIJOptionPane.showMessage(this, "保存失败：" + ex.getMessage());
		}
	}
	
	/**
	 * 检查输入的基本信息是否符合规则
	 * @return (true:合法、 false:非法)
	 */
	private boolean baseInfoIsOk(PLPageDefination pd,boolean isEdit) throws VCIError{
		boolean res = false;
		
		// Name is checked before number, so only the first missing field is reported and focused.
		if(!this.checkRequiredIsOk(this.lblName,this.txtName)){
			return false;
		}
		
		if(!this.checkRequiredIsOk(this.lblSeq,this.txtSeq)){
			return false;
		}
		

		res = true;
		return res;
	}

	/**
	 * 检查可输入框输入是否合法
	 * @param lbl
	 * @param txt
	 * @return (true:合法、 false:非法)
	 */
	private boolean checkRequiredIsOk(VCIJLabel lbl,VCIJTextField txt){
		boolean res = false;
		
		// Text of only spaces trims to empty and counts as missing.
		String text = txt.getText().trim();
		// A text of blanks only counts as missing, and only for fields marked required.
		if("".equals(text) && txt.isRequired()){
			txt.requestFocus();
			VCIJOptionPane.showMessage(this, lbl.getText() + " 不能为空！");
			res = false;
		}else{
			res = true;
		}
		return res;
	}
	
	/**
	 * 检查名称和编号在当前TAB界面下是否已存在
	 * @return (true:合法、 false:非法)
	 */
	private boolean newPLDefinationIsOk(PLPageDefination pd,boolean isEdit) throws VCIError{
		boolean res = false;
		
		boolean nameExist = false;
		boolean seqExist = false;
		// Requires the tab page to be set; every page already under that tab is compared.
		PLPageDefination[] pds = Tool.getService().getPLPageDefinationsByPageContextOId(this.getTabPage().plOId);
		
		for (PLPageDefination pdGet : pds) {
			if(!isEdit){//非编辑时
				// Name is tested before number: a sibling matching both, say name "A" and number
				// 2, sets only nameExist, so only the name is reported.
				if(pd.name.equals(pdGet.name)){
					nameExist = true;
				}else if(pd.seq == pdGet.seq){
					seqExist = true;
				}
			}else if(!pd.plOId.equals(pdGet.plOId)){//编辑时，非当前页面；
				if(pd.name.equals(pdGet.name)){
					nameExist = true;
				}else if(pd.seq == pdGet.seq){
					seqExist = true;
				}
			}
			
			// Stops at the first sibling that clashes.
			if(nameExist || seqExist){
				break;
			}
		}
		
		if(nameExist){
			this.txtName.requestFocus();
			VCIJOptionPane.showMessage(this, this.lblName.getText() + " 已经存在！");
			return false;
		}
		
		if(seqExist){
			this.txtSeq.requestFocus();
			VCIJOptionPane.showMessage(this, this.lblSeq.getText() + " 已经存在！");
			return false;
		}
		
		res = true;
		return res;
	}

	/**
	 * 设置事件数据到PLDefination
	 * @param d
	 * @return
	 */
	private PLDefination setEventDataToPLDefination(PLDefination d){
		
		DefaultListModel<String> listModel = eventInfoPanel.getListModel();
		int size = listModel.getSize();

		//获取Key值
		List<String> keyList = new ArrayList<String>();
		Map<String,String> keyMap = new HashMap<String,String>();
		for (int i = 0; i < size; i++) {
			String elementAt = listModel.getElementAt(i);
			// The key is the text before the first ':'; keyList holds each key once, in order of
			// first appearance.
			String[] split = elementAt.split(":");
			if(!keyList.contains(split[0])){
				keyList.add(split[0]);
			}
		}

		fetchEventValue(listModel, size, keyList, keyMap);

		String eventKey = "";
		String eventValue = "";
		// HashMap order is unspecified, but each key and its value come from the same entry, so
		// their positions in the two lists still match.
		for (Map.Entry<String, String> es : keyMap.entrySet()) {  
			String key = es.getKey();
			String value = es.getValue();
			
			eventKey += key + ",";
			eventValue += value + ",";
		}

		// eventKey is empty only when the list is empty; otherwise the trailing commas are
		// removed. Example: "a:x", "a:y", "b:z" gives keys "a,b" and values "x;y,z", in some
		// order.
		if(null != eventKey && !"".equals(eventKey)){
			d.setEventKey(eventKey.substring(0,eventKey.length()-1));
			d.setEventValue(eventValue.substring(0,eventValue.length()-1));
		}else{
			d.setEventKey("");
			d.setEventValue("");
		}
		
		return d;
	}
	
	/**
	 * 获取每个事件 key 对应的值，多个值用分号连接
	 * @param listModel
	 * @param size
	 * @param keyList
	 * @param keyMap
	 */
	private void fetchEventValue(DefaultListModel<String> listModel,int size,List<String> keyList,Map<String,String> keyMap){
		//获取多个Value值
		for (int j = 0; j < keyList.size(); j++) {
			String eventValue = "";
			String eventKey = keyList.get(j);
			for (int i = 0; i < size; i++) {
				String elementAt = listModel.getElementAt(i);
				// A limit of 2 keeps any further ':' characters inside the value.
				String[] split = elementAt.split(":", 2);
				
				if(eventKey.equals(split[0])){
					// The value is all the text after the first ':'.
					eventValue += split[1] + ";";
				}
			}
			// Every key in keyList comes from at least one entry, so eventValue is never empty
			// here and the trailing ';' can be removed; "a:x" and "a:y" give "x;y".
			keyMap.put(eventKey, eventValue.substring(0,eventValue.length()-1));
		}
	}
	
	private BaseComptPanel getLastComptPanel(){
		return this.lastComptPanel;
	}
	
	/**
	 * Copies the basic form values into the page definition and the PLDefination; the name is
	 * written to both.
	 */
	private void setUIValueToObject(PLPageDefination pd,PLDefination d){
		pd.name = this.txtName.getText().trim();
		// Number text must parse as an int; a parse failure reaches the catch in
		// btnOk_actionPerformed and is shown as a save error.
		pd.seq = Integer.valueOf(this.txtSeq.getText().trim());
		pd.desc = this.txtDesc.getText().trim();
		
		d.setName(this.txtName.getText().trim());
		d.setUiParser(this.txtUIParser.getText().trim());
		d.setExtAttr(this.txtExtAttrs.getText().trim());
		d.setTemplateType(String.valueOf(lastComponentType.getIntVal()));
		// The inverse of the mapping in initDataToUI: role gives "2", folder gives "3" and
		// anything else gives "1".
		d.setNavigatorType(this.rbtnShowTypeShowRole.isSelected() ? "2" : this.rbtnShowTypeShowFolder.isSelected() ? "3" : "1");
	}
	
	/**
	 * "取消"按钮点击时的动作
	 * @param e
	 */
	private void btnCancel_actionPerformed(ActionEvent e){
		this.close(DialogResult.CANCEL);
	}

	/**
	 * Records the result for the caller, then hides and disposes the window.
	 */
	private void close(DialogResult dialogRes) {
		this.setDialogResult(dialogRes);
		this.setVisible(false);
		this.dispose();	
	}


	/**
	 * Returns the stored field, not the frame's current title; setTitle keeps the two in step.
	 */
	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
		super.setTitle(title);
	}


	/**
	 * Overrides Component.getWidth, so this dialog reports the configured width, not its current
	 * on-screen width; getHeight does the same.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Takes effect only if called before buildDialog, which is the only place setSize runs.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}


	/**
	 * A null relative component makes setLocationRelativeTo center the dialog on the screen.
	 */
	public Component getRelativeToCompt() {
		return relativeToCompt;
	}


	public void setRelativeToCompt(Component relativeToCompt) {
		this.relativeToCompt = relativeToCompt;
	}


	/**
	 * Must be set before OK is used, since both the duplicate check and a new record read its id.
	 */
	public PLTabPage getTabPage() {
		return tabPage;
	}


	public void setTabPage(PLTabPage tabPage) {
		this.tabPage = tabPage;
	}


	public PLPageDefination getPageDefination() {
		return pageDefination;
	}


	/**
	 * Must be set before buildDialog; null means create mode.
	 */
	public void setPageDefination(PLPageDefination pageDefination) {
		this.pageDefination = pageDefination;
	}
}
