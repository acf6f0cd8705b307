/*
 * Loads every page layout, tab page, page definition and tab button from the service once, in the
 * constructor, and groups each kind into a map keyed by its parent's id, so the getters are plain
 * map reads. Layouts are keyed by plRelatedType, tabs by plPageDefinationOId, definitions by
 * plPageContextOId and buttons by plTableOId. Within each button group, a button whose plParentOid
 * is set but names no button in that same group is dropped. Every getter returns null for an
 * unknown key, and getButtons sorts the cached list in place on each call.
 */
package plm.portal.utility;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;

/**
 * plm ui 数据缓存器
 * <p>
 * 实例化时即查询并缓存全部界面定义（上下文、tab、组件、按钮）
 * </p>
 */
public class UIDataFetcher {

	/**
	 * Values keep the order the service returned; later tab, definition and button maps follow the
	 * same rule.
	 */
	private Map<String, List<PLPageLayoutDefination>> contextMap;
	private Map<String, List<PLTabPage>> tabMap;
	private Map<String, List<PLPageDefination>> defMap;
	private Map<String, List<PLTabButton>> buttonMap;
	
	public UIDataFetcher(){
		// The maps must exist before initUIDefination runs, since it fills them directly.
		this.contextMap = new HashMap<String, List<PLPageLayoutDefination>>();
		this.tabMap = new HashMap<String, List<PLTabPage>>();
		this.defMap = new HashMap<String, List<PLPageDefination>>();
		this.buttonMap = new HashMap<String, List<PLTabButton>>();
		this.initUIDefination();
	}
	
	public static void main(String args[]){
		UIDataFetcher uiDataFetcher = new UIDataFetcher();
	}
	
	// 查询全部界面定义并分组缓存
	private void initUIDefination() {
		try {
			
			long start = System.currentTimeMillis();
			PLPageLayoutDefination[] allContext = Tool.getService().getAllPLPageLayoutDefinations();
			long end = System.currentTimeMillis();
			
			// 根据业务类型，缓存对应的全部上下文
			start = System.currentTimeMillis();
			List<PLPageLayoutDefination> contextList = null;
			for (PLPageLayoutDefination item : allContext){
				// First sight of a key creates and registers a new list, later items reuse it;
				// HashMap accepts a null key, so items with a null plRelatedType share one group.
				if (this.contextMap.get(item.plRelatedType) == null){
					contextList = new ArrayList<PLPageLayoutDefination>();
					this.contextMap.put(item.plRelatedType, contextList);
				}else{
					contextList = this.contextMap.get(item.plRelatedType);
				}
				contextList.add(item);
			}
			end = System.currentTimeMillis();
			
			start = System.currentTimeMillis();
			PLTabPage[] allTabs = Tool.getService().getAllPLTabPages();
			end = System.currentTimeMillis();
			
			// 根据上下文，缓存对应的全部tab
			start = System.currentTimeMillis();
			List<PLTabPage> tabList = null;
			for (PLTabPage item : allTabs){
				if (this.tabMap.get(item.plPageDefinationOId) == null){
					tabList = new ArrayList<PLTabPage>();
					this.tabMap.put(item.plPageDefinationOId, tabList);
				}else{
					tabList = this.tabMap.get(item.plPageDefinationOId);
				}
				tabList.add(item);
			}
			end = System.currentTimeMillis();
			
			start = System.currentTimeMillis();
			PLPageDefination[] allDefinations = Tool.getService().getAllPLPageDefinationsWithNoConf();
			end = System.currentTimeMillis();
			
			// 根据tab，缓存对应的全部组件
			start = System.currentTimeMillis();
			List<PLPageDefination> defList = null;
			for (PLPageDefination item : allDefinations){
				if (this.defMap.get(item.plPageContextOId) == null){
					defList = new ArrayList<PLPageDefination>();
					this.defMap.put(item.plPageContextOId, defList);
				}else{
					defList = this.defMap.get(item.plPageContextOId);
				}
				defList.add(item);
			}
			end = System.currentTimeMillis();
			
			start = System.currentTimeMillis();
			PLTabButton[] allButtons = Tool.getService().getAllPLTabButtons();
			end = System.currentTimeMillis();
			
			// 根据组件，缓存对应的全部按钮
			start = System.currentTimeMillis();
			List<PLTabButton> buttonList = null;
			for (PLTabButton item : allButtons){
				if (this.buttonMap.get(item.plTableOId) == null){
					buttonList = new ArrayList<PLTabButton>();
					this.buttonMap.put(item.plTableOId, buttonList);
				}else{
					buttonList = this.buttonMap.get(item.plTableOId);
				}
				buttonList.add(item);
			}
			
			// 去掉父按钮不在同一组件中的按钮
			List<String> lstID = new ArrayList<String>();
			for (Map.Entry<String, List<PLTabButton>> entry : this.buttonMap.entrySet()) {
				// lstID is reused across groups, so it is cleared and then filled with every oid
				// of this group before any button is judged.
				lstID.clear();
			    String key = entry.getKey();
			    List<PLTabButton> lstBtn = entry.getValue();
			    
			    for(PLTabButton btn : lstBtn){
			    	lstID.add(btn.plOId);
			    }
			    
			    boolean moveBtn = false;
			    buttonList = new ArrayList<PLTabButton>();
			    // Example: a group holding A (no parent), B (parent A) and C (parent X, not in the
			    // group) keeps A and B and drops C.
			    for(PLTabButton btn : lstBtn){
			    	if(StringUtils.isEmpty(btn.plParentOid)){
			    		buttonList.add(btn);
			    	}else{
			    		if(lstID.contains(btn.plParentOid)){
			    			buttonList.add(btn);
			    		}else{
			    			moveBtn = true;
			    		}
			    	}
			    }
			    
			    // The list is only replaced when something was dropped; put on an existing key
			    // during entrySet iteration changes a value, not the map's structure, so the loop
			    // can go on.
			    if(moveBtn){
			    	this.buttonMap.put(key, buttonList);
			    }
			}
			
			
			end = System.currentTimeMillis();
		} catch (VCIError e) {
			e.printStackTrace();
		}
	}

	public List<PLPageLayoutDefination> getContext(String btmType) {
		return this.contextMap.get(btmType);
	}

	public List<PLTabPage> getTabs(String contextId) {
		return this.tabMap.get(contextId);
	}

	public List<PLPageDefination> getComopnent(String tabId) {
		return this.defMap.get(tabId);
	}

	/**
	 * The cached list itself is sorted, so every caller gets the same shared, reordered list.
	 */
	public List<PLTabButton> getButtons(String componentId) {
		List<PLTabButton> buttons = this.buttonMap.get(componentId);
		if (buttons != null){
			this.sort(buttons);
		}
		return buttons;
	}
	
	private void sort(List<PLTabButton> buttons) {
		Collections.sort(buttons, new Comparator<PLTabButton>() {

			@Override
			public int compare(PLTabButton o1, PLTabButton o2) {
				// Ascending plSeq; Collections.sort is stable, so buttons with equal plSeq keep
				// their grouping order.
				return Integer.compare(o1.plSeq, o2.plSeq);
			}
			
		});
		
	}

}
