/*
 * Builds object queries for a remote query service and runs them, and reads portal form
 * definitions to get column names and build reference-query condition maps. A query template is
 * either built from scratch (the condition methods) or fetched by name, parsed from its XML, given
 * variable substitutions and extra "and" conditions (the getCustomQt family). Either way it is
 * then serialized back to XML and sent through QTClient.getService(). Several methods pull paging
 * and type keys out of the caller's map and remove them, so callers must not reuse those maps
 * expecting them unchanged. Any exception other than VCIError is wrapped in a new VCIError that
 * carries the original message.
 */
package plm.portal.utility;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.corba.portal.PortalVI;
import plm.corba.qt.BOAndLO;
import plm.corba.qt.QTWrapper;
import plm.corba.refquery.RefPath;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.constants.QueryConditionConstants;
import plm.refquery.parser.ui.PLMReferenceQueryFacade;

/**
 * Holds no fields, so calls share no state through the instance; the only state carried between
 * calls is the caller-supplied maps that some methods modify.
 */
public class DataModelProcessor implements IDataModelProcessor{

	/**
	 * 通过查询条件集合查询业务对象
	 * @param btmName
	 * @param clauseList 不生效，始终查询所有字段
	 * @param queryChildrenFlag 
	 * @param rightFlag
	 * @param queryCondition
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BusinessObject[] getBusinessObjectByCondition(String btmName,
			List<String> clauseList, boolean queryChildrenFlag,
			boolean rightFlag, Map<String, String> queryCondition,int version,PageInfo pageInfo,List<OrderInfo> orderInfoList)throws VCIError{
		BusinessObject[] bos = null;
		try {
			QueryTemplate qt2 = new QueryTemplate();
			qt2.setId("btmQuery");
			qt2.setBtmType(btmName);
			qt2.setType("btm");
			// The incoming clauseList is discarded and replaced with a single "*", so every
			// attribute is returned no matter what the caller passed.
			clauseList = new ArrayList<String>();
			clauseList.add("*");
			qt2.setClauseList(clauseList);
			qt2.setQueryChildrenFlag(queryChildrenFlag);
			qt2.setRightFlag(rightFlag);
			qt2.setVersion(version);
			// Paging is applied only when both page number and row count are positive; for example
			// pageNO 0 or rowCount 0 leaves the query unpaged.
			if(pageInfo!=null&&pageInfo.getPageNO()>0&&pageInfo.getRowCount()>0){
				qt2.setPageInfo(pageInfo);
			}
			if(orderInfoList!=null&&orderInfoList.size()>0){
				qt2.setOrderInfoList(orderInfoList);
			}
			if (queryCondition != null && queryCondition.size()>0) {
				// The whole map becomes one Condition through the query library's Tool; a null or
				// empty map leaves the template without a condition, so all objects of the type
				// match.
				Condition cond = plm.oq.objectQuery.common.Tool.getCondition(queryCondition);
				qt2.setCondition(cond);
			}
			// The template id "btmQuery" and the template's XML text are what the service
			// receives; the array it returns is handed back unchanged.
			bos = QTClient.getService().findBTMObjects(qt2.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
			
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			se.printStackTrace();
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过查询条件集合查询关系对象
	 * @param linkName 关系属性类型，骨架类型
	 * @param clauseList 不生效，始终查询所有字段
	 * @param queryISLeaf 是否只显示叶子节点
	 * @param rightFlag 是否权限检查
	 * @param direction true正向，false逆向
	 * @param queryCondition 条件集合
	 * @return
	 * @throws VCIError
	 */
	@Override
	public LinkObject[] getLinkObjectByCondition(String linkName,List<String> clauseList, boolean queryISLeaf,
			boolean rightFlag,boolean direction,Map<String, String> queryCondition, int version,PageInfo pageInfo,int level,List<OrderInfo> orderInfoList,boolean recReturnMode,String btmType)throws VCIError{
		LinkObject[] linkObjects =null;
		try {
			QueryTemplate qt2 = new QueryTemplate();
			qt2.setId("ltQuery");
			qt2.setLinkType(linkName);
			qt2.setType("link");
			clauseList = new ArrayList<String>();
			clauseList.add("*");
			qt2.setClauseList(clauseList);
			qt2.setQueryISLeaf(queryISLeaf);
			qt2.setRightFlag(rightFlag);
			qt2.setBtmType(btmType);
			// The boolean is mapped to the direction strings the template expects: true gives
			// "positive", false gives "opposite".
			if(direction){
				qt2.setDirection("positive");
			}else{
				qt2.setDirection("opposite");
			}
			if(pageInfo!=null&&pageInfo.getPageNO()>0&&pageInfo.getRowCount()>0){
				qt2.setPageInfo(pageInfo);
			}
			if(orderInfoList!=null&&orderInfoList.size()>0){
				qt2.setOrderInfoList(orderInfoList);
			}
			if (queryCondition != null && queryCondition.size()>0) {
				Condition cond = plm.oq.objectQuery.common.Tool.getCondition(queryCondition);
				qt2.setCondition(cond);
			}
			qt2.setVersion(version);
			qt2.setLevel(level);
			// recReturnMode true is sent as mode 1 and false as mode 2; the level set just above
			// is passed through without any check.
			if(recReturnMode){
				qt2.setRecReturnMode(1);
			}else{
				qt2.setRecReturnMode(2);
			}
				// Link queries use the id "ltQuery" and go to findLTObjects rather than
				// findBTMObjects.
				linkObjects = QTClient.getService().findLTObjects(qt2.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
				return linkObjects;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 通过查询条件集合查询骨架和业务对象
	 * @param linkName 关系属性类型，骨架类型
	 * @param clauseList 不生效，始终查询所有字段
	 * @param queryISLeaf 是否只显示叶子节点
	 * @param rightFlag 是否权限检查
	 * @param direction true正向，false逆向
	 * @param queryCondition 条件集合
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BOAndLO[] getBOLOsByCondition(String linkName,List<String> clauseList, boolean queryISLeaf,
			boolean rightFlag,boolean direction,Map<String, String> queryCondition, int version,PageInfo pageInfo,int level,List<OrderInfo> orderInfoList,boolean recReturnMode,String btmType)throws VCIError{
		BOAndLO[] bolos =null;
		try {
			QueryTemplate qt2 = new QueryTemplate();
			// The template is built exactly as in getLinkObjectByCondition; only the service call
			// at the end differs.
			qt2.setId("ltQuery");
			qt2.setLinkType(linkName);
			qt2.setType("link");
			clauseList = new ArrayList<String>();
			clauseList.add("*");
			qt2.setClauseList(clauseList);
			qt2.setQueryISLeaf(queryISLeaf);
			qt2.setRightFlag(rightFlag);
			qt2.setBtmType(btmType);
			if(direction){
				qt2.setDirection("positive");
			}else{
				qt2.setDirection("opposite");
			}
			if(pageInfo!=null&&pageInfo.getPageNO()>0&&pageInfo.getRowCount()>0){
				qt2.setPageInfo(pageInfo);
			}
			if(orderInfoList!=null&&orderInfoList.size()>0){
				qt2.setOrderInfoList(orderInfoList);
			}
			if (queryCondition != null && queryCondition.size()>0) {
				Condition cond = plm.oq.objectQuery.common.Tool.getCondition(queryCondition);
				qt2.setCondition(cond);
			}
			qt2.setVersion(version);
			qt2.setLevel(level);
			if(recReturnMode){
				qt2.setRecReturnMode(1);
			}else{
				qt2.setRecReturnMode(2);
			}
			// getBOAndLOS returns links paired with business objects; the third argument is always
			// sent as an empty string.
			bolos = QTClient.getService().getBOAndLOS(qt2.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML(),"");
			return bolos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 通过预定义的查询模板查询业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BusinessObject[] getBusinessObjectByQueryTemplate(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap,PageInfo pageInfo) throws VCIError{
		BusinessObject[] bos = null;
		try {
			// The named template is fetched, substituted and merged with conditionMap; the
			// supplied pageInfo is set whenever it is non-null, without the positivity check used
			// by the condition methods.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap,pageInfo);
			bos = QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}

	/**
	 * 通过预定义的查询模板查询业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BusinessObject[] getBusinessObjectByQueryTemplate(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError{
		BusinessObject[] bos = null;
		try {
			// Same as the four-argument form, plus a non-null orderInfos list replacing the
			// template's ordering.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap,pageInfo,orderInfos);
			bos = QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过预定义的查询模板查询业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getNewBusinessObjectByQueryTemplate(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, List<String>> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError{
		BusinessObject[] bos = null;
		try {
			// Uses getNewCustomQt, where each key can carry several values and each value adds its
			// own "and" condition.
			QueryTemplate qt_ =getNewCustomQt(queryTemplate, replaceMap, conditionMap, pageInfo, orderInfos);
			bos = QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 单纯查询定义的查询模板
	 * @param qt_
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getBusinessObjectByQueryTemplate(QueryTemplate qt_)throws VCIError{
		BusinessObject[] bos = null;
		try {
			// Sends the given template as it stands, with no substitution, condition merge or
			// paging added.
			bos = QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}

	}
	/**
	 * 通过预定义的查询模板查询关系对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	@Override
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplate,
			Map<String, String> replaceMap, Map<String, String> conditionMap,PageInfo pageInfo)throws VCIError{
		LinkObject[] linkObjects =null;
		try {
			// Template preparation matches the business-object variant; only the service call
			// returns link objects.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap,pageInfo);
			linkObjects = QTClient.getService().findLTObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return linkObjects;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过预定义的查询模板查询关系和业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplate,
			Map<String, String> replaceMap, Map<String, String> conditionMap,PageInfo pageInfo)throws VCIError{
		BOAndLO[] bolos=null;
		try {
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap,pageInfo);
			// getBOAndLOS is called with an empty third argument, as in getBOLOsByCondition.
			bolos = QTClient.getService().getBOAndLOS(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML(),"");
			return bolos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过预定义的查询模板查询关系和业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @param pageInfo 添加页数信息
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BOAndLO[] getBOLOsByQueryTemplate(String queryTemplate,
			Map<String, String> replaceMap, Map<String, String> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos)throws VCIError{
		BOAndLO[] bolos=null;
		try {
			// Differs from the four-argument version only in passing orderInfos through to
			// getCustomQt.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap,pageInfo,orderInfos);
			bolos = QTClient.getService().getBOAndLOS(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML(),"");
			return bolos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 获取portal的字段
	 * @return Map<String, String>键为字段的值，值为字段的显示名
	 */
	@Override
	public Map<String, String> getFormColumnMap(PortalVI formDef){
		// A LinkedHashMap keeps the PRM item order for display; if two items share a field, the
		// later name wins but the key keeps its first position.
		Map<String, String> colMap = new LinkedHashMap<String, String>();
		PRM sheetPrm = Tool.getPRM(formDef.prm);
		for(int i=0;i<sheetPrm.getPrmItemList().size();i++){
			String key = sheetPrm.getPrmItemList().get(i).getItemField();
			colMap.put(key, sheetPrm.getPrmItemList().get(i).getItemName());
		}
		return colMap;
	}
	/**
	 * 获取portal中prm的查询模板名
	 * @param prm
	 * @return 查询模板名字
	 */
	@Override
	public String getTableQueryTemplate(PRM prm){
		// Takes the first PRM item's template name, so the item list must be non-empty or get(0)
		// throws.
		return prm.getPrmItemList().get(0).getItemQtName();
	}
	
	/**
	 * 获取portal的字段
	 * @return Map<String, String>键为字段的值，值为字段的显示名
	 */
	@Override
	public Map<String, String> getSheetColumnMap(PortalVI formDef,String[] tableCol){
		// Keys follow the order of tableCol; a column with no matching PRM field maps to an empty
		// string.
		Map<String, String> colMap = new LinkedHashMap<String, String>();
		for(int i=0;i<tableCol.length;i++){
			String key = tableCol[i];
			// getSheetColumnName parses the PRM from formDef again for each column.
			String value = getSheetColumnName(key,formDef);
			colMap.put(tableCol[i], value);
		}
		return colMap;
	}
	
	/**
	 * Returns the display name of the first PRM item whose field equals key, or "" when none
	 * matches.
	 */
	private String getSheetColumnName(String key,PortalVI formDef){
		PRM sheetPrm = Tool.getPRM(formDef.prm);
		for(int i=0;i<sheetPrm.getPrmItemList().size();i++){
			String ckey = sheetPrm.getPrmItemList().get(i).getItemField();
			if(ckey.equals(key)){
				return sheetPrm.getPrmItemList().get(i).getItemName();
			}
		}
		return "";
	}
	
	/**
	 * 获取select的显示值
	 * @param selectValues 下拉框的候选值
	 * @param value 实际值
	 * @return 显示值
	 */
	@Override
	public String getSelectDisplayValue(String key,String value, List<String> selectValues){
		// Each candidate must have the form display{value}; an entry without "{" or "}" makes
		// substring throw.
		for(int i=0;i<selectValues.size();i++){
			String valueStr = selectValues.get(i);
			// For "Open{1}" the text before "{" is "Open" and the text between the braces is "1",
			// so a value of "1" returns "Open".
			String ckey = valueStr.substring(0, valueStr.indexOf("{"));
			String cvalue = valueStr.substring(valueStr.indexOf("{")+1, valueStr.indexOf("}"));
			if(value.equals(cvalue)){
				return ckey;
			}
		}
		// When no candidate's value matches, the stored value itself is returned as its display
		// text.
		return value;
	}
	
	/**
	 * 获取表单中的多文件字段
	 * @param formDef
	 * @return
	 */
	@Override
	public Map<String, PRMItem> getMultiFileCol(PortalVI formDef){
		// Item types are matched case-insensitively against "multiFile"; a HashMap keyed by field
		// means a duplicate field keeps only the last item.
		Map<String,PRMItem> multiFiles = new HashMap<String,PRMItem>();
		PRM sheetPrm = Tool.getPRM(formDef.prm);
		for(int i=0;i<sheetPrm.getPrmItemList().size();i++){
			String key = sheetPrm.getPrmItemList().get(i).getItemField();
			if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("multiFile")){
				multiFiles.put(key,sheetPrm.getPrmItemList().get(i));
			}
		}
		return multiFiles;
	}
	
	/**
	 * 获取表单中的文件字段
	 * @param formDef
	 * @return
	 */
	@Override
	public Map<String, PRMItem> getFileCol(PortalVI formDef){
		// Collects both "multiFile" and "file" items, so its result contains every entry
		// getMultiFileCol would return.
		Map<String,PRMItem> files = new HashMap<String,PRMItem>();
		PRM sheetPrm = Tool.getPRM(formDef.prm);
		for(int i=0;i<sheetPrm.getPrmItemList().size();i++){
			String key = sheetPrm.getPrmItemList().get(i).getItemField();
			if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("multiFile")||sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("file")){
				files.put(key,sheetPrm.getPrmItemList().get(i));
			}
		}
		return files;
	}
	
	/**
	 * 获取表单中的定制字段
	 * @param formDef
	 * @return
	 */
	@Override
	public Map<String, PRMItem> getCustomCol(PortalVI formDef){
		// Same scan as the file lookups, keeping only items whose type is "custom", ignoring case.
		Map<String,PRMItem> customCols = new HashMap<String,PRMItem>();
		PRM sheetPrm = Tool.getPRM(formDef.prm);
		for(int i=0;i<sheetPrm.getPrmItemList().size();i++){
			String key = sheetPrm.getPrmItemList().get(i).getItemField();
			if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("custom")){
				customCols.put(key,sheetPrm.getPrmItemList().get(i));
			}
		}
		return customCols;
	}
	
	
	/**
	 * 封装表单内部的参照关系映射
	 * @param queryCol
	 * @return
	 */
	@Override
	public Map<String,List<String>> getReferenceCol(Map<String, String> queryCol){
		// Groups dotted keys by their first segment; undotted keys are dropped.
		Map<String,List<String>> referenceKeyMap = new HashMap<String, List<String>>();
		Iterator<String> itor = queryCol.keySet().iterator();
		while(itor.hasNext()){
			String key = itor.next();
			// For keys "creator.name", "creator.id" and "code", the result is {creator:
			// [creator.name, creator.id]}, with list order following queryCol's key iteration.
			String[] keyArray = key.split("\\.");
			if(keyArray.length>1){
				List<String> refList = null;
				if(referenceKeyMap.get(keyArray[0])==null){
					refList = new ArrayList<String>();
				}else{
					refList = referenceKeyMap.get(keyArray[0]);
				}
				refList.add(key);
				referenceKeyMap.put(keyArray[0], refList);
			}
		}
		return referenceKeyMap; 
	}
	
	/**
	 * 获取表单的查询模板
	 * @return 查询模板名
	 */
	@Override
	public String getFormQueryTemplate(PRM prm){
		return prm.getFormQtName();
	}

	
	/**
	 * 测试代码
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs one condition query against type "part" with version 1, no paging and no ordering,
		// printing any error.
		DataModelProcessor p = new DataModelProcessor();
		Map<String,String> replaceMap = new HashMap<String, String>();
		replaceMap.put("name_oid", "A389B604-5483-ABA1-D8D8-FA29DFC373DD");
		replaceMap.put("_TRAINSITIONOID", "81FAB5BF-969F-C549-BF80-88BC27B044FB");
		replaceMap.put("ISLASTR", "1");
		replaceMap.put("f_oid", "81FAB5BF-969F-C549-BF80-88BC27B044FB");
		replaceMap.put("ISLASTV", "1");
		replaceMap.put("type", "Parts");
		Map<String,String> queryCondition = new HashMap<String, String>();
		queryCondition.put("T_OID", "37EDEC00-F3A6-A4D5-23E7-D06846FAB51D");
		try {
			p.getBusinessObjectByCondition("part", null,  true, false, queryCondition, 1,null,null);
		} catch (VCIError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public int getObjectCountByTemplate(String queryTemplate,Map<String, String> replaceMap,Map<String, String> conditionMap)throws VCIError{
		int count=0;
		try {
			// Uses the three-argument getCustomQt, so PAGESIZE and PAGENO are removed from
			// replaceMap and applied as paging before findTotalCount.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap);
			count = QTClient.getService().findTotalCount(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return count;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 通过预定义的查询模板查询关系对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @return
	 * @throws VCIError
	 */
	@Override
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplate,
			Map<String, String> replaceMap, Map<String, String> conditionMap)throws VCIError{
		LinkObject[] linkObjects =null;
		try {
			// Paging keys in replaceMap are consumed by getCustomQt before substitution.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap);
			linkObjects = QTClient.getService().findLTObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return linkObjects;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过预定义的查询模板名称查询预定义模板
	 * @param queryTemplate
	 * @param replaceMap
	 * @return
	 * @throws VCIError
	 * @throws DocumentException 
	 */
	@Override
	public LinkObject[] getLinkObjectByQueryTemplate(String queryTemplate,
			Map<String, String> replaceMap)throws VCIError, DocumentException{
		LinkObject[] linkObjects =null;
		try {
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			// The stored template comes back as XML text in the wrapper and is parsed with dom4j
			// before it can be edited.
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
			PageInfo pageInfo =null;
			// The paging keys are removed from the caller's map before replacement.
			if(replaceMap!= null && replaceMap.containsKey(QueryConditionConstants.PAGESIZE)&&
					replaceMap.containsKey(QueryConditionConstants.PAGENO)){
				// Paging values must be numeric strings; Integer.valueOf throws otherwise, and
				// that failure reaches the caller as a VCIError.
				int pageSize = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGESIZE));
				int pageNO = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGENO));
				replaceMap.remove(QueryConditionConstants.PAGESIZE);
				replaceMap.remove(QueryConditionConstants.PAGENO);
				pageInfo =new PageInfo();
				pageInfo.setPageNO(pageNO);
				pageInfo.setRowCount(pageSize);
			}
			// Variables are substituted after the paging keys are gone, so those keys are never
			// treated as template variables.
			QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			// The id comes from the parsed template while the XML comes from the substituted copy.
			linkObjects = QTClient.getService().findLTObjects(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return linkObjects;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 根据绑定实例的条件查询关系
	 * @param conditions 
	 * @param direction 是否正向
	 * @return
	 * @throws VCIError
	 */
	@Override
	public LinkObject[] getLinkObjectByCondition(Map<String, String> conditions,boolean direction) throws VCIError {
		// A null or empty map returns null without contacting the service, so callers must check
		// for null as well as an empty array.
		if(conditions==null||conditions.size()==0){
			return null;
		}
		LinkObject[] linkObjects =null;
		try {
			QueryTemplate qt2 = new QueryTemplate();
			qt2.setId("ltQuery");
			qt2.setLinkType(conditions.get(QueryConditionConstants.LO_TYPE));
			qt2.setType("link");
			List<String> clauseList = new ArrayList<String>();
			clauseList.add("*");
			qt2.setClauseList(clauseList);
			// The type and anchor-oid entries are read first and then removed, so only the
			// remaining entries become attribute conditions.
			String queryType = conditions.get(QueryConditionConstants.BO_TYPE);
			String fromOrToOid = conditions.get(QueryConditionConstants.FROM_OR_TO_OID);
			conditions.remove(QueryConditionConstants.BO_TYPE);
			conditions.remove(QueryConditionConstants.LO_TYPE);
			conditions.remove(QueryConditionConstants.FROM_OR_TO_OID);
			if(direction){
				qt2.setDirection("positive");
			}else{
				qt2.setDirection("opposite");
			}
			
			// Paging is taken only when both keys are present and is then removed from the
			// caller's map.
			if(conditions.containsKey(QueryConditionConstants.PAGESIZE)&&
					conditions.containsKey(QueryConditionConstants.PAGENO)){
				int pageSize = Integer.valueOf(conditions.get(QueryConditionConstants.PAGESIZE));
				int pageNO = Integer.valueOf(conditions.get(QueryConditionConstants.PAGENO));
				conditions.remove(QueryConditionConstants.PAGESIZE);
				conditions.remove(QueryConditionConstants.PAGENO);
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageNO(pageNO);
				pageInfo.setRowCount(pageSize);
				qt2.setPageInfo(pageInfo);
			}
			// The link condition combines the direction string, the anchor oid, the
			// business-object type and the remaining entries through the library's
			// getConditionForLink.
			Condition cond = plm.oq.objectQuery.common.Tool.getConditionForLink(qt2.getDirection(), fromOrToOid, queryType, conditions);
			qt2.setCondition(cond);
			linkObjects = QTClient.getService().findLTObjects(qt2.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
			return linkObjects;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过预定义的查询模板查询业务对象,需要替换或增加查询条件使用
	 * @param queryTemplate 模板名
	 * @param replaceMap 替换变量的map,替换qt中的变量
	 * @param conditionMap 添加查询条件的map
	 * @return
	 * @throws VCIError
	 * @throws DocumentException 
	 */
	@Override
	public BusinessObject[] getBusinessObjectByQueryTemplate(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap) throws VCIError, DocumentException{
		BusinessObject[] bos = null;
		try {
			// Paging keys in replaceMap are consumed by getCustomQt and applied as paging.
			QueryTemplate qt_ =getCustomQt(queryTemplate, replaceMap, conditionMap);
			bos = QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 获取新的查询模版
	 * @param queryTemplate
	 * @param replaceMap
	 * @param conditionMap
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	private QueryTemplate getCustomQt(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap) throws VCIError, DocumentException{
		QueryTemplate qt_ = null;
		try {
			// Each call fetches the template from the service; nothing is cached between calls.
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
			PageInfo pageInfo =null;
			// Both keys must be present for paging to take effect; if only one is present, neither
			// is removed and both stay in replaceMap for substitution.
			if(replaceMap!= null && replaceMap.containsKey(QueryConditionConstants.PAGESIZE)&&
					replaceMap.containsKey(QueryConditionConstants.PAGENO)){
				int pageSize = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGESIZE));
				int pageNO = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGENO));
				replaceMap.remove(QueryConditionConstants.PAGESIZE);
				replaceMap.remove(QueryConditionConstants.PAGENO);
				pageInfo =new PageInfo();
				pageInfo.setPageNO(pageNO);
				pageInfo.setRowCount(pageSize);
			}
			// replaceQTValues returns the template that is edited and returned from here on; the
			// parsed original is not used afterwards.
			qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(conditionMap!= null && conditionMap.size()>0){ 
				Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditionMap);
				// The extra conditions are joined to whatever condition the stored template
				// already has with "and", so they can only narrow its results.
				Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_.getCondition(), condition, "and");
				qt_.setCondition(mergeCondition);
			}
			// Paging is set after substitution and merging; a dom4j parse failure is also caught
			// below and reaches the caller as a VCIError.
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			return qt_;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 获取新的查询模版
	 * @param queryTemplate
	 * @param replaceMap
	 * @param conditionMap
	 * @param pageInfo
	 * @return
	 * @throws VCIError
	 * @throws DocumentException
	 */
	QueryTemplate getCustomQt(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap,PageInfo pageInfo) throws VCIError, DocumentException{
		// Package-private variant that takes paging as an argument and does not look for paging
		// keys in replaceMap.
		QueryTemplate qt_ = null;
		try {
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
			qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(conditionMap!= null && conditionMap.size()>0){ 
				Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditionMap);
				Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_.getCondition(), condition, "and");
				qt_.setCondition(mergeCondition);
			}
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			return qt_;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	/**
	 * 获取新的查询模版
	 * @param queryTemplate
	 * @param replaceMap
	 * @param conditionMap
	 * @param pageInfo
	 * @return
	 * @throws VCIError
	 */
	public QueryTemplate getCustomQt(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, String> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError{
		// Public variant used by callers that also need ordering; a non-null orderInfos replaces
		// the template's ordering, even when it is an empty list.
		QueryTemplate qt_ = null;
		try {
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
			qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(conditionMap!= null&& conditionMap.size()>0){ 
				Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditionMap);
				Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_.getCondition(), condition, "and");
				qt_.setCondition(mergeCondition);
			}
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			if(orderInfos!=null){
				qt_.setOrderInfoList(orderInfos);
			}
			return qt_;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 获取新的查询模版
	 * @param queryTemplate
	 * @param replaceMap
	 * @param conditionMap
	 * @param pageInfo
	 * @return
	 * @throws VCIError
	 */
	private QueryTemplate getNewCustomQt(
			String queryTemplate, Map<String, String> replaceMap,
			Map<String, List<String>> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError, DocumentException{
		QueryTemplate qt_ = null;
		try {
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
			qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(conditionMap!= null && conditionMap.size()>0){
				Iterator<String> itor=conditionMap.keySet().iterator();
				while(itor.hasNext()){
					String key = itor.next();
					List<String> list = conditionMap.get(key);
					// Each value gets its own single-entry map and is merged with "and"; for
					// example, status mapped to [A, B] yields status=A and status=B, not a choice
					// between them.
					for(int i=0;i<list.size();i++){
						Map<String, String> cMap = new HashMap<String,String>();
						cMap.put(key, list.get(i));
						Condition condition = plm.oq.objectQuery.common.Tool.getCondition(cMap);
						Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_.getCondition(), condition, "and");
						qt_.setCondition(mergeCondition);
					}
				}
			}
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			if(orderInfos!=null){
				qt_.setOrderInfoList(orderInfos);
			}
			return qt_;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	@Override
	public BusinessObject[] getBusinessObjectByQueryTemplate(
			String queryTemplate, Map<String, String> replaceMap)
			throws VCIError, DocumentException {
		BusinessObject[] bos = null;
		try {
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			// With no replacements, the stored template text is sent exactly as stored, without
			// parsing.
			if(replaceMap!=null&&replaceMap.size()>0){
				QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText),queryTemplate);
				PageInfo pageInfo =null;
				// Paging keys are extracted from the caller's map and removed, as in getCustomQt.
				if(replaceMap.containsKey(QueryConditionConstants.PAGESIZE)&&
						replaceMap.containsKey(QueryConditionConstants.PAGENO)){
					int pageSize = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGESIZE));
					int pageNO = Integer.valueOf(replaceMap.get(QueryConditionConstants.PAGENO));
					replaceMap.remove(QueryConditionConstants.PAGESIZE);
					replaceMap.remove(QueryConditionConstants.PAGENO);
					pageInfo =new PageInfo();
					pageInfo.setPageNO(pageNO);
					pageInfo.setRowCount(pageSize);
				}
				QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
				if(pageInfo!=null){
					qt_.setPageInfo(pageInfo);
				}
				// The id comes from the parsed template and the XML from the substituted copy.
				bos = QTClient.getService().findBTMObjects(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			}else{
				// The wrapper's own name and text are used here, so no dom4j parsing happens on
				// this path.
				bos = QTClient.getService().findBTMObjects(wrapper.qtName, wrapper.qtText);
			}
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	/**
	 * 通过Map条件查询业务对象
	 * @param conditions
	 * @return
	 * @throws VCIError
	 */
	@Override
	public BusinessObject[] getBusinessObjectByCondition(Map<String, String> conditions) throws VCIError {
		BusinessObject[] bos = null;
		try {
			QueryTemplate qt2 = new QueryTemplate();
			qt2.setId("btmQuery");
			// BO_TYPE supplies the business type and is removed, so it is not turned into a
			// condition; a null map throws here and is rethrown as a VCIError.
			qt2.setBtmType(conditions.get(QueryConditionConstants.BO_TYPE));
			qt2.setType("btm");
			List<String> clauseList = new ArrayList<String>();
			clauseList.add("*");
			qt2.setClauseList(clauseList);
			conditions.remove(QueryConditionConstants.BO_TYPE);
			// PAGESIZE and PAGENO are consumed only when both are present; every entry left in the
			// map after this becomes part of the condition.
			if(conditions.containsKey(QueryConditionConstants.PAGESIZE)&&
					conditions.containsKey(QueryConditionConstants.PAGENO)){
				int pageSize = Integer.valueOf(conditions.get(QueryConditionConstants.PAGESIZE));
				int pageNO = Integer.valueOf(conditions.get(QueryConditionConstants.PAGENO));
				conditions.remove(QueryConditionConstants.PAGESIZE);
				conditions.remove(QueryConditionConstants.PAGENO);
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageNO(pageNO);
				pageInfo.setRowCount(pageSize);
				qt2.setPageInfo(pageInfo);
			}
			Condition cond = plm.oq.objectQuery.common.Tool.getCondition(conditions);
			qt2.setCondition(cond);
			bos = QTClient.getService().findBTMObjects(qt2.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
			return bos;
		} catch (VCIError vcie) {
			throw vcie;
		} catch (Exception se) {
			VCIError vcierror = new VCIError("", new String[] { se.getMessage() });
			throw vcierror;
		}
	}
	
	@Override
	public Map<String, String> getQueryBusinessObjectCondition(String type,Map<String, Map<String, String>> rowRefMap,Map<String,List<String>> referenceKeyMap){
		// Builds one "type.field=v1,v2" entry per reference key and per dependent field, appending
		// each row's value; the LinkedHashMap keeps the order of first appearance.
		Map<String, String> queryMap = new LinkedHashMap<String, String>();
		Iterator<String> itor = rowRefMap.keySet().iterator();
		// The first outer row starts each entry and every later row appends a comma plus its
		// value.
		boolean isFirstRow = true;
		while(itor.hasNext()){
			String ckey = itor.next();
			Map<String, String> instanceMap = rowRefMap.get(ckey);
			Iterator<String> citor = instanceMap.keySet().iterator();
			while(citor.hasNext()){
				String rkey = citor.next();
				String cVal = instanceMap.get(rkey);
				// A null value is treated as empty, so that row still adds a comma and keeps the
				// row positions aligned.
				if(cVal==null){
					cVal="";
				}
				List<String> list = referenceKeyMap.get(rkey);
				if(list==null||list.size()==0){
					continue;
				}
				if(isFirstRow){
					queryMap.put(rkey, type+"."+rkey+"="+cVal);
				}else{
					queryMap.put(rkey, queryMap.get(rkey)+","+cVal);
				}
				// Each dependent field listed for rkey in referenceKeyMap receives the same value
				// as rkey itself.
				for(int i=0;i<list.size();i++){
					if(isFirstRow){
						queryMap.put(list.get(i), type+"."+list.get(i)+"="+cVal);
					}else{
						String value = queryMap.get(list.get(i))+","+cVal;
						queryMap.put(list.get(i), value);
					}
				}
			}
			isFirstRow =false;
		}
		// Cleanup pass. Keys to drop are collected and removed after the loop, because removing
		// through the map while iterating its key set would throw ConcurrentModificationException.
		itor = queryMap.keySet().iterator();
		ArrayList<String> emptyValKey  = new ArrayList<String>();
		while(itor.hasNext()){
			String rkey =itor.next();
			String value = queryMap.get(rkey);
			/*
			 * 值为空或只有逗号时移除该条件，
			 * 以逗号结尾时去除多余的逗号
			 */
			String[] values = value.split("=");
			// For "part.code=" the split returns only "part.code", because trailing empty strings
			// are dropped, so the entry has no values and is removed.
			if(values.length==1){
				emptyValKey.add(rkey);
			}else{
				int repeatTime = computerStrAppearTimes(values[1],",");
				// A value made only of commas, such as "," left by two empty rows, has a comma
				// count equal to its length and is removed.
				if(values[1].length()==repeatTime){
					emptyValKey.add(rkey);
					continue;
				}
				// Worked example: rows "A" and "" give "part.code=A,". The value "A," ends with a
				// comma, splitting drops the trailing empty element, and the entry becomes
				// "part.code=A".
				if(values[1].lastIndexOf(",")+1==values[1].length()){
					values[1] = connectStr(values[1].split(","),",");
					queryMap.put(rkey,new StringBuffer(values[0]).append("=").append(values[1]).toString());
				}
			}
		}
		for(int i=0;i<emptyValKey.size();i++){
			queryMap.remove(emptyValKey.get(i));
		}
		return queryMap;
	}
	
	/**
	 * Counts occurrences by growth in length: each match becomes "##", one character longer, so
	 * "a,,b" (4) becomes "a####b" (6) and yields 2; str is treated as a regular expression.
	 */
	private int computerStrAppearTimes(String source ,String str){
		if(source==null||source.length()==0) return 0; 
		int sLen = source.length();
		String des=source.replaceAll(str, "##");
		int dLen=des.length();
		return  (dLen-sLen);
	}
	
	/**
	 * Joins the parts with the separator and adds no leading or trailing separator; empty parts
	 * between separators are kept, so "A,,B" stays as it is.
	 */
	private String connectStr(String[] values,String split){
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<values.length;i++){
			if(i!=0){
				buffer.append(split);
			}
			buffer.append(values[i]);
		}
		return buffer.toString();
	}
	@Override
	public Map<String, String> getQueryLinkObjectCondition(String linkType,Map<String, String> rowKeyMap,Map<String, String> rowRefMap,Map<String,List<String>> referenceKeyMap) {
		// Each row maps to an id, the id maps to a reference key, and that key's field list
		// decides which entries get the id.
		Map<String, String> queryMap = new LinkedHashMap<String, String>();
		Iterator<String> itor = rowKeyMap.keySet().iterator();
		while(itor.hasNext()){
			String rowKey = itor.next();
			String id = rowKeyMap.get(rowKey);
			// An id missing from rowRefMap gives a null key; referenceKeyMap then returns no list
			// and the row is skipped.
			String rkey = rowRefMap.get(id);
			List<String> list = referenceKeyMap.get(rkey);
			if(list==null||list.size()==0){
				continue;
			}
			// The first row of each reference key starts its entries; later rows of that key append.
			if(!queryMap.containsKey(rkey)){
				queryMap.put(rkey, linkType+"."+rkey+"="+id);
			}else{
				queryMap.put(rkey, queryMap.get(rkey)+","+id);
			}
			for(int i=0;i<list.size();i++){
				if(!queryMap.containsKey(list.get(i))){
					queryMap.put(list.get(i), linkType+"."+list.get(i)+"="+id);
				}else{
					String value = queryMap.get(list.get(i))+","+id;
					queryMap.put(list.get(i), value);
				}
			}
		}
		// Unlike the business-object variant, no cleanup pass runs, so entries are returned
		// exactly as they were appended.
		return  queryMap;
	}
	@Override
	public RefPath[] queryReference(Map<String, String> map,String typeName) {
		PLMReferenceQueryFacade facade = new PLMReferenceQueryFacade();
		RefPath[] refPath;
		try {
			List<String> queryList = new ArrayList<String>();
			// The map's values, not its keys, are sent as the query strings, in the map's
			// iteration order.
			Iterator<String> itor = map.keySet().iterator();
			while(itor.hasNext()){
				queryList.add(map.get(itor.next()));
			}
			refPath = facade.query(queryList.toArray(new String[queryList.size()]), typeName);
			return refPath;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public RefPath[] queryReference(Map<String, String> map,
			String[]typeNames) {
		PLMReferenceQueryFacade facade = new PLMReferenceQueryFacade();
		RefPath[] refPath;
		try {
			List<String> queryList = new ArrayList<String>();
			Iterator<String> itor = map.keySet().iterator();
			while(itor.hasNext()){
				queryList.add(map.get(itor.next()));
			}
			// Same collection of values as the single-type overload, passed to the facade with
			// several type names.
			refPath = facade.query(queryList.toArray(new String[queryList.size()]), typeNames);
			return refPath;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
