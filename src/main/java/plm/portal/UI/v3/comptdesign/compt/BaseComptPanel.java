/*
 * Abstract base for component-design panels: it loads a saved page definition into the form once,
 * fills dependent combo boxes from database queries, and checks typed names against the database
 * before saving. setDataToUI parses the page definition and hands the result to the subclass's
 * setDataToUISpec. The refresh methods refill a destination combo from the item chosen in a source
 * combo, caching query results per panel instance. initActionListener must run after subclasses
 * have put their listeners in the actions list, because it links them to one another. A failed
 * check moves focus to the field and shows a message on the owning dialog.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.components.VCIJComboBox;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJTextArea;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.linkTypeManager.LinkType;
import plm.corba.portal.PLPageDefination;
import plm.oq.objectQuery.client.QTClient;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.al.BaseActionListener;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;

/**
 * 组建面板类基类
 */
public abstract class BaseComptPanel extends VCIJPanel implements ComptPanelInterface {

	private static final long serialVersionUID = 968715722185037438L;
	private PLPageDefination pageDefination = null;
	private PLDefination defination = null;
	/**
	 * Set by setDataToUI after its first call, so later calls return at once without reloading the
	 * form.
	 */
	protected boolean isCompleted = false;
	private UIComptDesignDialog ownedUIComptDesignDialog = null;
	protected Map<Integer, BaseActionListener<?>> txtRefBtnALMap = new LinkedHashMap<>(); // 输入框-引用按钮的监听事件

	public BaseComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
	}

	public abstract boolean checkInputIsOk();
	public abstract void buildPanel();

	@Override
	public void setDataToUI(PLPageDefination pageDefination) {
		// Loading happens once: even a null page definition or a parse failure below still marks
		// the panel as completed.
		if (isCompleted) {
			return;
		}
		setPageDefination(pageDefination);
		if (pageDefination != null) {
			// Any throwable from parsing the stored definition string is printed and swallowed.
			// setDataToUISpec is called only with a non-null result.
			try {
				defination = Tool.getPLDefination(pageDefination.plDefination);
				if (defination != null) {
					setDefination(defination);
					setDataToUISpec(defination);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		isCompleted = true;
	}

	@Override
	public boolean isCompleted() {
		return isCompleted;
	}

	public abstract void setDataToUISpec(PLDefination defination);

	public void setPageDefination(PLPageDefination pageDefination) {
		this.pageDefination = pageDefination;
	}

	public PLPageDefination getPageDefination() {
		return pageDefination;
	}
	
	public PLDefination getDefination() {
		return defination;
	}

	public void setDefination(PLDefination defination) {
		this.defination = defination;
	}
	
	/**
	 * 刷新“表格/表单”组建用的查询模板下拉框选项
	 * @param srcCombox 对象业务类型下拉框
	 * @param destQTNamesCombox 查询模板下拉框
	 */
	protected void refrechQueryTemplateNamesCombox(VCIJComboBox srcCombox, VCIJComboBox destQTNamesCombox){
		// The destination is emptied first, so with no source selection it stays empty. On a query
		// error its items are already gone as well.
		destQTNamesCombox.removeAllItems();
		String selectedItem = (String) srcCombox.getSelectedItem();
		if(selectedItem==null){
			return;
		}
		try {
			// Names come from the per-type cache, and the list begins with a blank entry.
			String[] qtNames = getQTNamesFromMap(selectedItem);
			DefaultComboBoxModel<String> newModel = new DefaultComboBoxModel<String>(qtNames);
			destQTNamesCombox.setModel(newModel);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		destQTNamesCombox.updateUI();
	}
	
	/**
	 * 刷新“表格/表单”组建用的表格表单视图下拉框选项
	 * @param srcCombox 对象业务类型下拉框
	 * @param destRefCombox 视图下拉框
	 * @param viType 视图类型
	 */
	protected void refreshChangableTablePortalVIs(VCIJComboBox srcCombox,
			VCIJComboBox destRefCombox, PortalVIType viType){
		// Same flow as the query-template refresh, but names are cached per business type and per
		// view type. Switching between table and form views of one type queries each kind once.
		destRefCombox.removeAllItems();
		String selectedItem = (String) srcCombox.getSelectedItem();
		if(selectedItem==null){
			return;
		}
		try {
			String[] viNames = getTypePortalVINamesFromMap(viType, selectedItem);
			DefaultComboBoxModel<String> newModel = new DefaultComboBoxModel<String>(viNames);
			destRefCombox.setModel(newModel);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		destRefCombox.updateUI();
	}
	
	/**
	 * Offers, after a leading blank, every link type whose from-side or to-side business types
	 * include the selected one. Example: a link type with btmItemsFrom {"Doc"} and btmItemsTo
	 * {"Part"} appears when either "Doc" or "Part" is selected.
	 */
	protected void refrechChangableLinkType(VCIJComboBox btmCombox, VCIJComboBox destLinkTypeCombox){
		destLinkTypeCombox.removeAllItems();
		String selectedItem = (String) btmCombox.getSelectedItem();
		if(selectedItem==null){
			return;
		}
		try {
			List<String> list = new ArrayList<>();
			list.add("");
			// All link types are fetched on each call; unlike the other refresh methods, nothing
			// is cached here.
			LinkType[] linkTypes = LinkTypeStart.getService().getLinkTypes();
			for (LinkType lt : linkTypes) {
				boolean exist = existInArray(selectedItem, lt.btmItemsFrom);
				if(!exist){
					exist = existInArray(selectedItem, lt.btmItemsTo);
				}
				// The contains check keeps a name listed once when several link types share it.
				if(exist && !list.contains(lt.name)){
					list.add(lt.name);
				}
			}
			DefaultComboBoxModel<String> newModel = new DefaultComboBoxModel<String>(list.toArray(new String[0]));
			destLinkTypeCombox.setModel(newModel);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		destLinkTypeCombox.updateUI();
	}
	
	/**
	 * Linear search by equals; it returns false for an empty array.
	 */
	private boolean existInArray(String value, String[] values){
		boolean res = false;
		for (String string : values) {
			if(string.equals(value)){
				res = true;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Cache of query-template names keyed by business type name. Nothing here clears it, so
	 * templates added to the database later are not seen by this panel.
	 */
	protected Map<String, String[]> qtNamesMap = new HashMap<>();
	/**
	 * A failed query throws before put, so errors are not cached and the next call queries again.
	 */
	protected String[] getQTNamesFromMap(String type) throws VCIError{
		String[] qtNames = new String[]{};
		if(qtNamesMap.containsKey(type)){
			qtNames = qtNamesMap.get(type);
		} else {
			qtNames = getTypeQTNames(type);
			qtNamesMap.put(type, qtNames);
		}
		
		return qtNames;
	}
	
	/**
	 * Two-level cache: business type name to a map from view-type integer to view names.
	 */
	protected Map<String, Map<Integer, String[]>> typePortalVINames = new HashMap<>();
	private String[] getTypePortalVINamesFromMap(PortalVIType viType, String type) throws VCIError{
		// Example: a first Form request for type "Part" creates the inner map. A later Table
		// request for "Part" finds the outer entry, misses the inner key and adds it there.
		if(typePortalVINames.containsKey(type)){
			if(typePortalVINames.get(type).containsKey(viType.getIntVal())){
				return typePortalVINames.get(type).get(viType.getIntVal());
			}
			String[] viNames = getTypePortalVINames(viType, type);
			Map<Integer, String[]> map = typePortalVINames.get(type);
			map.put(viType.getIntVal(), viNames);
			typePortalVINames.put(type, map);
			return viNames;
		} else {
			String[] viNames = getTypePortalVINames(viType, type);
			Map<Integer, String[]> map = new HashMap<>();
			map.put(viType.getIntVal(), viNames);
			typePortalVINames.put(type, map);
			return viNames;
		}
	}
	
	/**
	 * The type name is escaped and the view type is passed as its integer. Results are sorted by
	 * view name and prefixed with a blank entry.
	 */
	protected String[] getTypePortalVINames(PortalVIType viType,String type) throws VCIError{
		String sql=String.format("select vi.viname from portal_vi vi where vi.vitype='%s' and vi.typename='%s' order by vi.viname ", 
				String.valueOf(viType.getIntVal()), escapeSql(type));
		List<String> viNameList = new LinkedList<>();
		viNameList.add("");
		String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
		for (String[] row : rows) {
			viNameList.add(row[0]);
		}
		return viNameList.toArray(new String[0]);
	}
	
	/**
	 * Matches by business type name only, with no ORDER BY, so template order is whatever the
	 * database returns.
	 */
	private String[] getTypeQTNames(String type) throws VCIError{
		String sql=String.format("select qt.qtname from platform_qt qt where qt.btmname='%s'", escapeSql(type));
		List<String> qtNameList = new LinkedList<>();
		qtNameList.add("");
		String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
		for (String[] row : rows) {
			qtNameList.add(row[0]);
		}
		return qtNameList.toArray(new String[0]);
	}
	
	/**
	 * Business type names are loaded on first use and then shared by every combo filled through
	 * loadBtmTypeDataToCombox on this panel.
	 */
	private String[] btmNames = null;
	/**
	 * Passes -1, so the combo keeps the model's default selection, which is the leading blank.
	 */
	protected void loadBtmTypeDataToCombox(VCIJComboBox cbox) throws VCIError{
		loadBtmTypeDataToCombox(cbox, -1);
	}
	
	protected void loadBtmTypeDataToCombox(VCIJComboBox cbox, int selectedIndex) throws VCIError{
		if(btmNames==null){
			String sql="select bt.name from plbtmtype bt";
			List<String> list = new LinkedList<>();
			list.add("");
			String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
			for (String[] row : rows) {
				list.add(row[0]);
			}
			btmNames = list.toArray(new String[0]);
		}
		cbox.setModel(new DefaultComboBoxModel<String>(btmNames));
		
		// Out-of-range indexes are ignored. Example: with a blank plus four names the length is 5,
		// so indexes 0 to 4 are selected, while 5 or -1 are not.
		if(btmNames.length>0 && selectedIndex >= 0 && selectedIndex <= btmNames.length-1){
			cbox.setSelectedIndex(selectedIndex);
		}
	}

	public UIComptDesignDialog getOwnedUIComptDesignDialog() {
		return ownedUIComptDesignDialog;
	}

	public void setOwnedUIComptDesignDialog(UIComptDesignDialog ownedUIComptDesignDialog) {
		this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
	}

	public Map<Integer, BaseActionListener<?>> getTxtRefBtnALMap() {
		return txtRefBtnALMap;
	}

	public void setTxtRefBtnALMap(Map<Integer, BaseActionListener<?>> txtRefBtnALMap) {
		this.txtRefBtnALMap = txtRefBtnALMap;
	}
	
	/**
	 * Closes the popup of each text-field reference-button listener; a null map means there is
	 * nothing to hide.
	 */
	public void hidePopupDialog(){
		if(getTxtRefBtnALMap()!=null){
			
		} else {
			return;
		}
		
		Iterator<Integer> its = getTxtRefBtnALMap().keySet().iterator();
		while(its.hasNext()){
			Integer key = its.next();
			BaseActionListener<?> bal = getTxtRefBtnALMap().get(key);
			bal.hidePopupDialog();
		}
	}
	
	/**
	 * Subclasses must add their listeners to actions inside the two init methods, since
	 * initActionListenerObservers only links what the list holds at that moment.
	 */
	public void initActionListener() {
		initBtmTypeActionListener();
		initLinkTypeActionListener();
		initActionListenerObservers();
	}
	protected abstract void initBtmTypeActionListener();
	protected abstract void initLinkTypeActionListener();
	private List<BaseActionListener<?>> actions = new LinkedList<>();

	/**
	 * Makes each listener an observer of every other one, skipping itself by equals. Three
	 * listeners give six registrations.
	 */
	protected void initActionListenerObservers() {
		for (BaseActionListener<?> ba : actions) {
			for (BaseActionListener<?> baa : actions) {
				if(!ba.equals(baa)){
					ba.addObserver(baa);
				}
			}
		}
	}

	public List<BaseActionListener<?>> getActions() {
		return actions;
	}
	
	public void setActions(List<BaseActionListener<?>> actions) {
		this.actions = actions;
	}
	
	/**
	 * A null label or field is treated as passing. Otherwise the existence query runs only after
	 * the required check succeeds.
	 */
	protected boolean checkBtmTypeTxtIsOk(VCIJLabel lbl, JTextComponent txtBtmName) {
		boolean res = false;
		if(lbl==null){
			return true;
		}
		if(txtBtmName==null){
			return true;
		}
		
		if(!checkRequiredIsOk(lbl, txtBtmName)){
			res = false;
		}else if(!checkBtmNameIsExist(lbl, txtBtmName)){
			res = false;
		}else{
			res = true;
		}
		return res;
	}
	
	/**
	 * Same two-step check as for business types, run against link type names.
	 */
	protected boolean checkLinkTypeTxtIsOk(VCIJLabel lbl, JTextComponent txtLinkTypeName) {
		boolean res = false;
		if(lbl==null){
			return true;
		}
		if(txtLinkTypeName==null){
			return true;
		}
		if(!checkRequiredIsOk(lbl, txtLinkTypeName)){
			res = false;
		}else if(!checkLinkTypeIsExist(lbl, txtLinkTypeName)){
			res = false;
		}else{
			res = true;
		}
		return res;
	}
	
	/**
	 * The third component supplies the business type name that the view must belong to.
	 */
	protected boolean checkPortalVITxtIsOk(VCIJLabel lbl, JTextComponent txtVIName,JTextComponent btmLinkType){
		boolean res = false;
		if(lbl==null){
			return true;
		}
		if(txtVIName==null){
			return true;
		}
		
		if(!checkRequiredIsOk(lbl, txtVIName)){
			res = false;
		}else if(!checkPortalVIIsExist(lbl, txtVIName,btmLinkType)){
			res = false;
		}else{
			res = true;
		}
		return res;
	}
	
	protected boolean checkQTNameTxtIsOk(VCIJLabel lbl, JTextComponent txtQTName,JTextComponent btmLinkType) {
		boolean res = false;
		if(lbl==null){
			return true;
		}
		if(txtQTName==null){
			return true;
		}
		
		if(!checkRequiredIsOk(lbl, txtQTName)){
			res = false;
		}else if(!"".equals(txtQTName.getText().trim()) && !checkQTIsExist(lbl, txtQTName,btmLinkType)){
			res = false;
		}else{
			res = true;
		}
		return res;
	}
	
	/**
	 * Only VCIJTextField and VCIJTextArea carry a required flag; any other component is never
	 * required. Text is trimmed, so whitespace alone counts as empty.
	 */
	protected boolean checkRequiredIsOk(VCIJLabel lbl, JTextComponent txt){
		boolean res = false;
		String text = txt.getText().trim();
		boolean isRequired = false;
		if (txt instanceof VCIJTextField) {
			isRequired = ((VCIJTextField) txt).isRequired();
		} else if(txt instanceof VCIJTextArea){
			isRequired = ((VCIJTextArea) txt).isRequired();
		}
		if ("".equals(text) && isRequired) {
			txt.requestFocus();
			VCIJOptionPane.showMessage(getOwnedUIComptDesignDialog(), lbl.getText() + " 不能为空！");
			res = false;
		} else {
			res = true;
		}
		return res;
	}
	
	/**
	 * Counts business types with exactly the trimmed name. A zero count or a failed query is
	 * reported as invalid, quoting the untrimmed text.
	 */
	private boolean checkBtmNameIsExist(VCIJLabel lbl, JTextComponent txt) {
		boolean res = false;
		String sql = new StringBuilder("select count(1) count_ from plbtmtype bt where bt.name=")
				.append("'")
				.append(escapeSql(txt.getText().trim())).append("'").toString();
		
		res = checkCountNotEqualZero(sql);
		if(!res){
			txt.requestFocus();
			VCIJOptionPane.showMessage(getOwnedUIComptDesignDialog(), String.format("%s %s 无效！", lbl.getText(), txt.getText()));
			res = false;
		} else {
			res = true;
		}
		return res;
	}
	
	private boolean checkLinkTypeIsExist(VCIJLabel lbl, JTextComponent txt) {
		boolean res = false;
		String sql = new StringBuilder("select count(1) count_ from pllinktype lt where lt.name ='")
				.append(escapeSql(txt.getText().trim())).append("'").toString();
		
		res = checkCountNotEqualZero(sql);
		if(!res){
			txt.requestFocus();
			VCIJOptionPane.showMessage(getOwnedUIComptDesignDialog(), String.format("%s %s 无效！", lbl.getText(), txt.getText()));
			res = false;
		} else {
			res = true;
		}
		return res;
	}
	
	/**
	 * Counts views that match both the type name and the view name, across any view type.
	 */
	private boolean checkPortalVIIsExist(VCIJLabel lbl, JTextComponent txtVIName,JTextComponent txtType){
		boolean res = false;

		String sql = new StringBuilder("select count(1) count_ from portal_vi vi where vi.typename='")
				.append(escapeSql(txtType.getText().trim()))
				.append("' ")
				.append("and vi.viname='")
				.append(escapeSql(txtVIName.getText().trim()))
				.append("'").toString();
		res = checkCountNotEqualZero(sql);
		if(!res){
			txtVIName.requestFocus();
			VCIJOptionPane.showMessage(getOwnedUIComptDesignDialog(), String.format("%s %s 无效！", lbl.getText(), txtVIName.getText()));
			res = false;
		}else{
			res=true;
		}
		return res;
	}
	
	private boolean checkQTIsExist(VCIJLabel lbl, JTextComponent txtQTName,JTextComponent txtType){
		boolean res = false;

		String sql = new StringBuilder("select count(1) count_ from platform_qt qt where qt.btmname ='")
				.append(escapeSql(txtType.getText().trim()))
				.append("' ")
				.append("and qt.qtname='")
				.append(escapeSql(txtQTName.getText().trim()))
				.append("'").toString();
		res = checkCountNotEqualZero(sql);
		if(!res){
			txtQTName.requestFocus();
			VCIJOptionPane.showMessage(getOwnedUIComptDesignDialog(), String.format("%s %s 无效！", lbl.getText(), txtQTName.getText()));
			res = false;
		}else{
			res=true;
		}
		
		return res;
	}
	
	/**
	 * The first column of the first row is parsed as an integer. A query error, an empty result or
	 * a non-numeric value is printed and yields false.
	 */
	private boolean checkCountNotEqualZero(String sql){
		boolean res = false;
		try {
			String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
			res = Integer.valueOf(rows[0][0]) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	// 转义 SQL 字符串字面量中的单引号
	private String escapeSql(String value){
		// Null passes through. Otherwise each single quote is doubled so the value stays inside
		// the quoted literal, e.g. a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}
}
