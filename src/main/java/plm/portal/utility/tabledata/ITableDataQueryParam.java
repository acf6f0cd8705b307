/*
 * Defines the contract for a table data query parameter as paired getters and setters, one pair
 * per setting, implemented by AbstractTableDataQueryParam. Because it extends Serializable, Java
 * serialization can write an implementation only when every object it holds, such as the panels,
 * template, paging and PRMItem entries, is itself serializable.
 */
package plm.portal.utility.tabledata;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.utility.PRMItem;

/**
 * 查询参数
 */
public interface ITableDataQueryParam extends Serializable {
	public String getShowType();
	public void setShowType(String showType);
	public String getQueryTemplateName();
	public void setQueryTemplateName(String queryTemplateName);
	public PortalVI getTableForm() ;
	public void setTableForm(PortalVI tableForm);
	/**
	 * A second panel reference, kept apart from getTableForm so an implementation can hold both at
	 * once.
	 */
	public PortalVI getTableFormUseFormForm();
	public void setTableFormUseFormForm(PortalVI tableFormUseFormForm);
	public Map<String, String> getReplaceMap() ;
	public void setReplaceMap(Map<String, String> replaceMap) ;
	public Map<String, String> getConditionMap() ;
	public void setConditionMap(Map<String, String> conditionMap); 
	public PageInfo getPageInfo() ;
	public void setPageInfo(PageInfo pageInfo);
	public List<OrderInfo> getOrderInfos() ;
	public void setOrderInfos(List<OrderInfo> orderInfos); 
	public QueryTemplate getQueryTemplate() ;
	public void setQueryTemplate(QueryTemplate queryTemplate); 	
	
	public Map<String, String> getQueryColumnsMap();
	public void setQueryColumnsMap(Map<String, String> queryColumnsMap);
	/**
	 * custom//customgrid
	 */
	public Map<String, PRMItem> getCustomMap();
	public void setCustomMap(Map<String, PRMItem> customMap);
	/**
	 * 下载或显示file、image、excel、ppt、doc、tongueflow
	 */
	public Map<String, PRMItem> getFileMap();
	public void setFileMap(Map<String, PRMItem> fileMap);
	/**
	 * 结构树获取ShowExpress
	 */
	public Map<String, PRMItem> getShowExpressMap();
	public void setShowExpressMap(Map<String, PRMItem> showExpressMap);
	/**
	 * 显示字段
	 */
	public List<String> getShowFields();
	public void setShowFields(List<String> showFields);
	public String getLinkType();
	/**
	 * Declared to return a String, unlike the other setters; AbstractTableDataQueryParam hands
	 * back the value it was given.
	 */
	public String setLinkType(String linkType);
	/**
	 * 是否忽略文件列
	 */
	public boolean isIgnoreFileColumn();
	/**
	 * The shown implementation starts this flag as true.
	 */
	public void setIgnoreFileColumn(boolean isIgnoreFileColumn); 
}
