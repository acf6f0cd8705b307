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
 * map of query condition to value, and their docs allow a null page info. In every template form
 * the second map holds the template variables to replace and the third map, where there is one,
 * the extra conditions. A map passed in the wrong slot still compiles. The shorter template overloads
 * and the filter overloads also declare dom4j DocumentException, so callers must handle XML
 * parsing failures as well as VCIError. The remaining methods split a PortalVI's columns into maps
 * keyed by column, look up select display text, build the reference query conditions of rows, test
 * references and count template results.
 */
public interface IDataModelProcessor {
	
	/**
	 * 基础信息的查询封装结果
	 * 
	 * @param btmName
	 * @param clauseList
	 * @param queryChildrenFlag
	 * @param rightFlag
	 * @param queryCondition
	 * @param version
	 * @param pageInfo
	 * @param orderInfoList
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByCondition(String btmName, List<String> clauseList, boolean queryChildrenFlag,
			boolean rightFlag, Map<String, String> queryCondition, int version, PageInfo pageInfo, List<OrderInfo> orderInfoList)
			throws VCIError;

	/**
	 * 基础关系的查询封装结果
	 * 
	 * @param linkName
	 * @param clauseList
	 * @param queryISLeaf
	 * @param rightFlag
	 * @param direction
	 * @param queryCondition
	 * @param version
	 * @param pageInfo
	 * @param level
	 * @param orderInfoList
	 * @param recReturnMode
	 * @param btmType
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByCondition(String linkName, List<String> clauseList, boolean queryISLeaf,
			boolean rightFlag, boolean direction, Map<String, String> queryCondition, int version, PageInfo pageInfo,
			int level, List<OrderInfo> orderInfoList, boolean recReturnMode, String btmType) throws VCIError;

	/**
	 * 按条件获取业务对象及其关系
	 * 
	 * @param linkName
	 * @param clauseList
	 * @param queryISLeaf
	 * @param rightFlag
	 * @param direction
	 * @param queryCondition
	 * @param version
	 * @param pageInfo
	 * @param level
	 * @param orderInfoList
	 * @param recReturnMode
	 * @param btmType
	 * @return
	 * @throws VCIError
	 */
	public BOAndLO[] getBOLOsByCondition(String linkName, List<String> clauseList, boolean queryISLeaf, boolean rightFlag,
			boolean direction, Map<String, String> queryCondition, int version, PageInfo pageInfo, int level,
			List<OrderInfo> orderInfoList, boolean recReturnMode, String btmType) throws VCIError;

	/**
	 * 通过模板取得业务对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param replaceMap
	 *            替换变量的map,替换qt中的变量
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName,
			Map<String, String> replaceMap, Map<String, String> conditions, PageInfo pgdefine) throws VCIError;

	/**
	 * 通过模板取得业务对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param replaceMap
	 *            替换变量的map,替换qt中的变量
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
			Map<String, String> replaceMap, Map<String, String> conditions, PageInfo pgdefine,
			List<OrderInfo> orderInfo) throws VCIError;

	/**
	 * 通过模板取得关系对象结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param replaceMap
	 *            替换变量的map,替换qt中的变量
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap,
			Map<String, String> conditions, PageInfo pgdefine) throws VCIError;

	/**
	 * 通过模板取得业务对象及其关系结果
	 * 
	 * @param queryTemplateName
	 *            查询模板名称
	 * @param replaceMap
	 *            替换变量的map,替换qt中的变量
	 * @param conditions
	 *            查询条件<queryCondition, conditionValue>
	 * @param pgdefine
	 *            分页信息，可以为Null
	 * @return
	 * @throws VCIError
	 */
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap,
			Map<String, String> conditions, PageInfo pgdefine)
			throws VCIError;

	/**
	 * Same as the overload above with a list of order fields appended. The page info may likewise
	 * be null.
	 */
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap,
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
	 * @param key
	 * @param value
	 * @param selectValues
	 * @return
	 */
	public String getSelectDisplayValue(String key, String value, List<String> selectValues);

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
	 * @param replaceMap
	 *            :替换变量的map,替换qt中的变量
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap)
			throws VCIError, DocumentException;

	/**
	 * :获取满足过滤条件的关系对象
	 * 
	 * @param queryTemplateName
	 * @param replaceMap
	 * @param filterCondition
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap,
			Map<String, String> filterCondition) throws VCIError, DocumentException;

	/**
	 * Summary: 根据查询条件获得链接对象
	 * 
	 * @param condition
	 *            <属性，值>
	 * @param direction
	 *            是否正向
	 * @return
	 * @throws VCIError
	 */
	public LinkObject[] getLinkObjectByCondition(Map<String, String> condition, boolean direction) throws VCIError;

	/**
	 * :明细查询,获取业务对象
	 * 
	 * @param queryTemplateName
	 * @param replaceMap
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName,
			Map<String, String> replaceMap) throws VCIError, DocumentException;

	/**
	 * :明细查询,获取满足过滤条件的业务对象
	 * 
	 * @param queryTemplateName
	 * @param replaceMap
	 * @param filterCondition
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(String queryTemplateName, Map<String, String> replaceMap,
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
	 * @param type
	 * @param rowRefMap
	 * @param referenceKeyMap
	 * @return
	 */
	public Map<String, String> getQueryBusinessObjectCondition(String type, Map<String, Map<String,String>> rowRefMap, Map<String, List<String>> referenceKeyMap);

	/**
	 * 查询模板查关系的查询条件
	 * 
	 * @param linkType
	 * @param rowKeyMap
	 * @param rowRefMap
	 * @param referenceKeyMap
	 * @return
	 */
	public Map<String, String> getQueryLinkObjectCondition(String linkType, Map<String, String> rowKeyMap,
			Map<String, String> rowRefMap, Map<String, List<String>> referenceKeyMap);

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
	 * @param replaceMap
	 * @param conditionMap
	 * @return
	 * @throws VCIError
	 */
	public int getObjectCountByTemplate(String templateName, Map<String, String> replaceMap,
			Map<String, String> conditionMap) throws VCIError;

	/**
	 * Array form of queryReference. A bare null second argument matches both this and the String
	 * overload and will not compile without a cast.
	 */
	public RefPath[] queryReference(Map<String, String> conditions, String[] typeNames);
}
