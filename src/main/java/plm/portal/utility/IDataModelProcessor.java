package plm.portal.utility;

import com.vci.corba.common.VCIError;

import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.corba.portal.PortalVI;
import plm.corba.qt.BOAndLO;
import plm.corba.refquery.RefPath;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;

/**
 * Queries business objects, link objects and business/link pairs, either from explicit conditions
 * with columns, paging and ordering, or from a named query template. The template overloads take a
 * map of query condition to value, and their docs allow a null page info. Parameter positions
 * differ between overloads: in the four and five argument template forms the second map is the
 * shown property tables. In the two and three argument forms it is the conditions and the third
 * map is a filter. A map passed in the wrong slot still compiles. The shorter template overloads
 * and the filter overloads also declare dom4j DocumentException, so callers must handle XML
 * parsing failures as well as VCIError. The remaining methods split a PortalVI's columns into maps
 * keyed by column, look up select display text, build query conditions from a template name, test
 * references and count template results.
 */
public interface IDataModelProcessor {
	
	/**
	 * 基础信息的查询封装结果
	 * 
	 * @param type
	 * @param columns
	 * @param isDistinct
	 * @param isContainPage
	 * @param conditions
	 * @param pageRows
	 * @param pg
	 * @param og
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByCondition(String type, List<String> columns, boolean isDistinct,
			boolean isContainPage, Map<String, String> conditions, int pageRows, PageInfo pg, List<OrderInfo> og)
			throws VCIError;

	/**
	 * 基础关系的查询封装结果
	 * 
	 * @param type
	 * @param columns
	 * @param isDistinct
	 * @param isContainPage
	 * @param type1
	 * @param conditions
	 * @param pageRows
	 * @param pg
	 * @param pageSize
	 * @param og
	 * @param branchrqBoo
	 * @param linkType
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByCondition(String type, List<String> columns, boolean isDistinct,
			boolean isContainPage, boolean type1, Map<String, String> conditions, int pageRows, PageInfo pg,
			int pageSize, List<OrderInfo> og, boolean branchrqBoo, String linkType) throws VCIError;

	/**
	 * 按条件获取业务对象及其关系
	 * 
	 * @param linkType
	 * @param colums
	 * @param isContainParent
	 * @param isContainPage
	 * @param isDistinct
	 * @param condition
	 * @param returnRow
	 * @param pageInfo
	 * @param pageSize
	 * @param orderInfo
	 * @param rqBoo
	 * @param tableName
	 * @return
	 * @throws VCIError
	 */
	public BOAndLO[] getBOLOsByCondition(String linkType, List<String> colums, boolean isContainParent, boolean isContainPage,
			boolean isDistinct, Map<String, String> condition, int returnRow, PageInfo pageInfo, int pageSize,
			List<OrderInfo> orderInfo, boolean rqBoo, String tableName) throws VCIError;

	/**
	 * 通过模板取得业务对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param showPropTables
	 *            要返回显示的表ID
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName,
			Map<String, String> showPropTables, Map<String, String> conditions, PageInfo pgdefine) throws VCIError;

	/**
	 * 通过模板取得业务对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param showPropTables
	 *            要返回显示的表ID
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @param orderInfo
	 *            排序字段
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName,
			Map<String, String> showPropTables, Map<String, String> conditions, PageInfo pgdefine,
			List<OrderInfo> orderInfo) throws VCIError;

	/**
	 * 通过模板取得关系对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param showPropTables
	 *            要返回显示的表ID
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> showPropTables,
			Map<String, String> conditions, PageInfo pgdefine) throws VCIError;

	/**
	 * 通过模板取得业务对象及其关系结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param showPropTables
	 *            要返回显示的表ID
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplateName, Map<String, String> showPropTables,
			Map<String, String> conditions, PageInfo pgdefine)
			throws VCIError;

	/**
	 * Same as the overload above with a list of order fields appended. The page info may likewise
	 * be null.
	 */
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplateName, Map<String, String> showPropTables,
			Map<String, String> conditions, PageInfo pgdefine,
			List<OrderInfo> orderInfo) throws VCIError;

	/**
	 * 将前台UI封装的表单列放入一个Map中
	 * 
	 * @param portalVI
	 * @return
	 */
	public Map<String, String> getFormColumnMap(PortalVI portalVI);

	/**
	 * 将前台UI封装的表格列放入一个Map中，并与前台已经有的滚动栏列进行对比
	 * 
	 * @param portalVI
	 * @param sheetLoopTables
	 * @return
	 */
	public Map<String, String> getSheetColumnMap(PortalVI portalVI, String[] sheetLoopTables);

	/**
	 * 取得Select类型属性的显示
	 * 
	 * @param type
	 * @param selectKey
	 * @param columns
	 * @return
	 */
	public String getSelectDisplayValue(String type, String selectKey, List<String> columns);

	/**
	 * 获取多文件列
	 * 
	 * @param portalVI
	 * @return
	 */
	public Map<String, PRMItem> getMultiFileCol(PortalVI portalVI);

	/**
	 * 获取单文件列
	 * 
	 * @param portalVI
	 * @return
	 */
	public Map<String, PRMItem> getFileCol(PortalVI portalVI);

	/**
	 * 获取自定义列
	 * 
	 * @param portalVI
	 * @return
	 */
	public Map<String, PRMItem> getCustomCol(PortalVI portalVI);

	/**
	 * 获取引用表
	 * 
	 * @param columnMap
	 * @return
	 */
	public Map<String, List<String>> getReferenceCol(Map<String, String> columnMap);

	/**
	 * 获取表格查询模板
	 * 
	 * @param prm
	 * @return
	 */
	public String getTableQueryTemplate(PRM prm);

	/**
	 * 获取表单查询模板
	 * 
	 * @param prm
	 * @return
	 */
	public String getFormQueryTemplate(PRM prm);

	/**
	 * Summary: 通过模板取得关系对象结果
	 * 
	 * @param queryTemplateName
	 *            :查询模板名称
	 * @param conditions
	 *            :查询条件<queryCondition, conditionValue>
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> conditions)
			throws VCIError, DocumentException;

	/**
	 * :获取满足过滤条件的关系对象
	 * 
	 * @param queryTemplateName
	 * @param conditions
	 * @param filterCondition
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> conditions,
			Map<String, String> filterCondition) throws VCIError, DocumentException;

	/**
	 * Summary: 根据查询条件获得链接对象
	 * 
	 * @param condition
	 *            <属性，值>
	 * @param isOrder
	 *            是否需要对结果进行排序
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByCondition(Map<String, String> condition, boolean isOrder) throws VCIError;

	/**
	 * :明细查询,获取业务对象
	 * 
	 * @param queryTemplateName
	 * @param conditions
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName,
			Map<String, String> conditions) throws VCIError, DocumentException;

	/**
	 * :明细查询,获取满足过滤条件的业务对象
	 * 
	 * @param queryTemplateName
	 * @param conditions
	 * @param filterCondition
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName, Map<String, String> conditions,
			Map<String, String> filterCondition) throws VCIError, DocumentException;

	/**
	 * Summary: 根据查询条件获得业务对象
	 * 
	 * @param condition
	 *            <属性，值>
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByCondition(Map<String, String> condition) throws VCIError;

	/**
	 * 查询模板，主要是获取查询条件
	 * 
	 * @param queryName
	 * @param conditions
	 * @param conditionValues
	 * @return
	 */
	public Map<String, String> getQueryBusinessObjectCondition(String queryName, Map<String, Map<String,String>> conditions, Map<String, List<String>> conditionValues);

	/**
	 * 查询模板查关系的查询条件
	 * 
	 * @param queryName
	 * @param conditions
	 * @param fromLbOrToLb
	 * @param conditionValues
	 * @return
	 */
	public Map<String, String> getQueryLinkObjectCondition(String queryName, Map<String, String> conditions,
			Map<String, String> fromLbOrToLb, Map<String, List<String>> conditionValues);

	/**
	 * 判断是关系存在
	 * 
	 * @param conditions
	 * @param type
	 * @return
	 */
	public RefPath[] queryReference(Map<String, String> conditions, String type);

	/**
	 * 获取查询的总数
	 * 
	 * @param templateName
	 * @param conditions
	 * @param languageConditions
	 * @return
	 * @throws VCIError
	 */
	public int getObjectCountByTemplate(String templateName, Map<String, String> conditions,
			Map<String, String> languageConditions) throws VCIError;

	/**
	 * Array form of queryReference. A bare null second argument matches both this and the String
	 * overload and will not compile without a cast.
	 */
	public RefPath[] queryReference(Map<String, String> conditions, String[] linkTypes);
}
