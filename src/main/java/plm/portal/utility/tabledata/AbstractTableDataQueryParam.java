/*
 * Holds the settings for one table data query as a mutable bean: display type, query template name
 * and object, two portal panels, replacement and condition maps, paging, ordering, query columns,
 * three PRMItem maps, display fields, link type and a file column flag. Every getter returns the
 * stored value itself and every setter replaces it. A caller that edits a returned map or list
 * therefore changes this object, and a caller that sets null later gets null back. Fields begin as
 * empty strings, empty collections or a fresh PageInfo, with both panels and the template starting
 * null.
 */
package plm.portal.utility.tabledata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.utility.PRMItem;

public abstract class AbstractTableDataQueryParam implements
		ITableDataQueryParam{
	
	/**
	 * Versions this class's serialized form, which the Serializable supertype interface brings in;
	 * DefaultTableDataQueryParam declares its own value.
	 */
	private static final long serialVersionUID = 6020158798842090771L;
	
	/**
     * 查询的显示类型
     */
    protected String showType	= "";
	/**
     * 查询模板名称
     */
    protected String queryTemplateName	= ""; // 查询模板名称
	/**
     * 关联面板
     */
    protected PortalVI tableForm = null; // 表格面板
	/**
     * 关联面板
     */
    protected PortalVI tableFormUseFormForm = null; // 表单面板的表格面板
	/**
     * 替换Map
     */
    protected Map<String, String> replaceMap	= new HashMap<String, String>();
	/**
     * 条件Map
     */
    protected Map<String, String> conditionMap	= new HashMap<String, String>();
	/**
     * 分页
     */
    protected PageInfo pageInfo	= new PageInfo();
    /**
     * 排序
     */
    protected List<OrderInfo> orderInfos	= new ArrayList<OrderInfo>();
    
    /**
     * 查询模板
     */
    protected QueryTemplate queryTemplate	= null;
    /**
     * OQ查询字段
     */
    protected Map<String, String> queryColumnsMap	= new HashMap<String, String>();
    /**
     * custom//customgrid
     */
	protected Map<String, PRMItem> customMap	= new HashMap<String, PRMItem>();
	/**
     * 下载或显示file、image、excel、ppt、doc、tongueflow
     */
	protected Map<String, PRMItem> fileMap	= new HashMap<String, PRMItem>();
	/**
     * 结构树获取ShowExpress
     */
	protected Map<String, PRMItem> showExpressMap	= new HashMap<String, PRMItem>();
	
    public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getQueryTemplateName() {
		return queryTemplateName;
	}
	public void setQueryTemplateName(String queryTemplateName) {
		this.queryTemplateName = queryTemplateName;
	}
	public PortalVI getTableForm() {
		return tableForm;
	}
	public void setTableForm(PortalVI tableForm) {
		this.tableForm = tableForm;
	}	 
	
	@Override
	public PortalVI getTableFormUseFormForm() {
		return tableFormUseFormForm;
	}
	@Override
	public void setTableFormUseFormForm(PortalVI tableFormUseFormForm) {
		this.tableFormUseFormForm = tableFormUseFormForm;
	}
	/**
	 * Returns the live map, not a copy, so entries a caller puts here are seen by every later
	 * reader of this parameter object.
	 */
	public Map<String, String> getReplaceMap() {
		return replaceMap;
	}
	/**
	 * Swaps in the given map reference, so the empty default is dropped, and a null argument makes
	 * getReplaceMap return null.
	 */
	public void setReplaceMap(Map<String, String> replaceMap) {
		this.replaceMap = replaceMap;
	}
	public Map<String, String> getConditionMap() {
		return conditionMap;
	}
	public void setConditionMap(Map<String, String> conditionMap) {
		this.conditionMap = conditionMap;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public QueryTemplate getQueryTemplate() {
		return queryTemplate;
	}
	public void setQueryTemplate(QueryTemplate queryTemplate) {
		this.queryTemplate = queryTemplate;
	}
	public List<OrderInfo> getOrderInfos() {
		return orderInfos;
	}
	public void setOrderInfos(List<OrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}	
	
	@Override
	public Map<String, String> getQueryColumnsMap() {
		return queryColumnsMap;
	}
	@Override
	public void setQueryColumnsMap(Map<String, String> queryColumnsMap) {
		this.queryColumnsMap = queryColumnsMap;
	}
	@Override
	public Map<String, PRMItem> getCustomMap() {
		return customMap;
	}
	@Override
	public void setCustomMap(Map<String, PRMItem> customMap) {
		this.customMap = customMap;
	}
	@Override
	public Map<String, PRMItem> getFileMap() {
		return fileMap;
	}
	@Override
	public void setFileMap(Map<String, PRMItem> fileMap) {
		this.fileMap = fileMap;
	}
	@Override
	public Map<String, PRMItem> getShowExpressMap() {
		return showExpressMap;
	}
	@Override
	public void setShowExpressMap(Map<String, PRMItem> showExpressMap) {
		this.showExpressMap = showExpressMap;
	}
	/**
	 * Starts as an empty list; like the other collections, its setter replaces it rather than
	 * copying it.
	 */
	protected List<String> showFields = new ArrayList<String>();
	
	@Override
	public List<String> getShowFields() {
		return showFields;
	}
	@Override
	public void setShowFields(List<String> showFields) {
		this.showFields = showFields;
	}
	protected String linkType = "";
	@Override
	public String getLinkType() {
		return linkType;
	}
	/**
	 * Returns the argument it just stored, unlike the void setters, so a caller can assign and use
	 * the value in one expression.
	 */
	@Override
	public String setLinkType(String linkType) {
		this.linkType = linkType;
		return linkType;
	}
	/**
	 * Private rather than protected, so subclasses reach it only through the two accessors; it
	 * starts true, so isIgnoreFileColumn reports true until setIgnoreFileColumn(false) is called.
	 */
	private boolean isIgnoreFileColumn = true;
	@Override
	public boolean isIgnoreFileColumn() {
		return isIgnoreFileColumn;
	}
	@Override
	public void setIgnoreFileColumn(boolean isIgnoreFileColumn) {
		this.isIgnoreFileColumn = isIgnoreFileColumn;
	} 
}
