/*
 * Runs a stored query template, adjusted with value replacements, extra AND conditions, paging and
 * ordering, and turns the returned business objects into one string map per row. Reference columns
 * are then filled by a second query. Reference values are collected per object, attributes that
 * are empty on every object are dropped, and the rest go through DataModelProcessor, whose results
 * are copied back into the rows by position. Configured columns are then handed to ICustomDefine
 * classes loaded by name, custom columns before file columns, and each handler may change the rows
 * in place.
 */
package plm.portal.utility;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.corba.qt.QTWrapper;
import plm.corba.refquery.RefPath;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.custom.ICustomDefine;
import plm.uif.engine.common.CBOHelper;

public class TableDataUtilNew extends TableDataUtil {
	/**
	 * The custom and file handlers receive the same list that getObjectDataSecondList returned, so
	 * their edits show in the returned list. A null or empty customMap or fileMap skips that pass.
	 */
	@Override
	public List<Map<String, String>> getNewObjectDataList(String qtName,Map<String, String> replaceMap,Map<String, List<String>> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos,String showType,Map<String, String > queryColumnsMap,Map<String, PRMItem> customMap,Map<String, PRMItem> fileMap) throws VCIError{
		DataModelProcessor processor = new DataModelProcessor();
		BusinessObject[] objs = getNewBusinessObjectByQueryTemplate(qtName,replaceMap,conditionMap,pageInfo,orderInfos);
		List<Map<String, String>> datas = getObjectDataSecondList(processor, objs, showType, queryColumnsMap);
		if(customMap!=null&&customMap.size()>0){
			getCustomValue(customMap,datas);
		}
		if(fileMap!=null&&fileMap.size()>0){
			getFileColValue(fileMap,datas);
		}
		return datas;
	}
	/**
	 * The customized template is sent by its id together with its XML form. Any failure that is
	 * not a VCIError is rethrown as a new VCIError carrying the original message.
	 */
	public BusinessObject[] getNewBusinessObjectByQueryTemplate(String queryTemplate,Map<String, String> replaceMap,Map<String, List<String>> conditionMap,PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError{
		BusinessObject[] bos=null;
		try{
			QueryTemplate qt_=getNewCustomQt(queryTemplate,replaceMap,conditionMap,pageInfo,orderInfos) ;
			bos=QTClient.getService().findBTMObjects(qt_.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
		}catch(VCIError vcie){
			throw vcie;
		}catch(Exception se){
			VCIError vcierror=new VCIError("",new String[] { se.getMessage() });
			throw vcierror;
		}
		return bos;
	}
	private QueryTemplate getNewCustomQt(String queryTemplate,Map<String, String> replaceMap,Map<String, List<String>> conditionMap, PageInfo pageInfo,List<OrderInfo> orderInfos) throws VCIError, DocumentException{
		QueryTemplate qt_ = null;
		try{
			// The stored template text is loaded by name and parsed as XML with dom4j. A parse
			// failure ends up wrapped as a VCIError by the catch below.
			QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(DocumentHelper.parseText(wrapper.qtText), queryTemplate);
			// replaceMap is applied once, before any conditions are added, so the conditions
			// merged below are not subject to the replacement.
			qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			if(conditionMap!=null && conditionMap.size()>0){
				Iterator<String> itor = conditionMap.keySet().iterator();
				while (itor.hasNext()) {
					String key = itor.next();
					List<String> list = conditionMap.get(key);
					// Each value becomes its own one-entry condition ANDed onto the current one. A
					// key with values [a, b] adds two conditions for that key, both of which must
					// hold, and an empty list adds nothing.
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> cMap = new HashMap<String, String>();
						cMap.put(key, list.get(i));
						Condition condition = plm.oq.objectQuery.common.Tool.getCondition(cMap);  
						Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_.getCondition(), condition, "and");
						qt_.setCondition(mergeCondition);
					}
				}
			}
			// A null pageInfo or orderInfos keeps whatever paging or ordering the stored template
			// already defines.
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			if(orderInfos!=null){
				qt_.setOrderInfoList(orderInfos);
			}
		}catch(VCIError vcie){
			throw vcie;
		}catch(Exception se){
			VCIError vcierror=new VCIError("",new String[] { se.getMessage() });
			throw vcierror;
		}
		return qt_;
	}
	/**
	 * The returned list holds the same map instances as res, in the same order, so values written
	 * by connectSecondQueryResult show in it.
	 */
	private List<Map<String, String>> getObjectDataSecondList(DataModelProcessor processor,BusinessObject[] objs,String showType,Map<String, String > queryColumnsMap)
	{
		
		Map<String,String>[] res = new LinkedHashMap[0];
		
		res = CBOHelper.getBOValueMap(objs);
		
		// Each key of referenceKeyMap is treated as a reference attribute mapped to a list of
		// dependent columns. This map is pruned in place below.
		Map<String, List<String>> referenceKeyMap = processor.getReferenceCol(queryColumnsMap);
		
		if(referenceKeyMap !=null && referenceKeyMap.size()>0 )
		{
			Iterator<String> referenceKey = referenceKeyMap.keySet().iterator();
			List<String> referenceList = new LinkedList<String>();
			while(referenceKey.hasNext())
			{
				referenceList.add(referenceKey.next());
			}
			//将业务对象按照业务对象oid，参照列，创建map对象
			Map<String, Map<String, String>> rowRefMap = new LinkedHashMap<String, Map<String, String>>();
			//记录参照属性值为空的键值对
			Map<String, Boolean> emptyCheckMap = new LinkedHashMap<String, Boolean>();
			// Every reference attribute is recorded per object oid, and a null value is stored as
			// an empty string.
			for(BusinessObject obj : objs)
			{
				String boOid = obj.oid;
				Map<String, String> refMap = new LinkedHashMap<String, String>();
				for(int j=0;j<referenceList.size();j++)
				{
					String refKey = referenceList.get(j);
					String refVal = ObjectTool.getBOAttributeValue(obj,refKey);
					// putIfAbsent marks an attribute empty only if nothing is recorded yet, while
					// a non-null value always overwrites with false. The flag therefore stays true
					// only when the attribute is null on every object. For example, null then "x"
					// gives true then false, and "x" then null keeps false.
					if(refVal == null)
					{
						refVal = "";
						emptyCheckMap.putIfAbsent(refKey, true);
					}else
					{
						emptyCheckMap.put(refKey, false);
					}
					refMap.put(refKey, refVal);
				}
				rowRefMap.put(boOid, refMap);
				
			}
				
			Map<String,String> emptyMap = new HashMap<String,String>();
			Iterator<String> emptyCheckItor = emptyCheckMap.keySet().iterator();
			List<String> delKeyList = new ArrayList<String>();
			while(emptyCheckItor.hasNext())
			{
				String emptyCheckKey = emptyCheckItor.next();
				boolean emptyCheckVal = emptyCheckMap.get(emptyCheckKey);
				// An attribute that is empty on all objects is removed from referenceKeyMap and
				// from each row's reference map, so no second query condition is built for it.
				if(emptyCheckVal)
				{
					List<String> list = referenceKeyMap.get(emptyCheckKey);
					emptyMap.put(emptyCheckKey, "");
					for(int j=0;j<list.size();j++)
					{
						emptyMap.put(list.get(j), "");
					}
					//remove reference column name according referenceKeyMap
					referenceKeyMap.remove(emptyCheckKey);
					
					//remove reference column value according rowRefMap
					delKeyList.add(emptyCheckKey);
				}
			}
			// Only the per-oid reference maps are trimmed; the value maps in res keep all their
			// entries.
			if(delKeyList.size()>0)
			{
				Iterator<String> itor = rowRefMap.keySet().iterator();
				while(itor.hasNext())
				{
					Map<String, String> crowMap = rowRefMap.get(itor.next());
					for(int i=0;i<delKeyList.size();i++)
					{
						crowMap.remove(delKeyList.get(i));
					}
				}
			}
			
			
			//获取需要二次查询的查询条件
			Map<String, String> secQueryMap = processor.getQueryBusinessObjectCondition(showType,rowRefMap,referenceKeyMap);
			// 二次查询
			RefPath[] refPaths = processor.queryReference( secQueryMap,showType);

			// 将二次查询的结果根据查询条件写入结果集中
			connectSecondQueryResult(res, refPaths, secQueryMap,referenceKeyMap);

		}

		List<Map<String, String>> listRes = new LinkedList<Map<String, String>>();
		
		for(Map<String, String> resMap :res)
		{
			listRes.add(resMap);
		}
		
		return listRes;
	}
	/**
	 * 把二次查关系属性组成的map中的属性值对应的值转化为显示值
	 * @param res
	 * @param refPaths
	 * @param secQueryMap
	 * @param referenceKeyMap
	 */
	private void connectSecondQueryResult(Map<String, String>[] res,
			RefPath[] refPaths,
			Map<String, String> secQueryMap,
			Map<String, List<String>> referenceKeyMap)
	{
		// A null refPaths leaves every row as read from the objects.
		if(refPaths !=null)
		{
			//从条件中提取二次查询的结果集
			int colNum = secQueryMap.size();
			for(int i=0;i<res.length;i++)
			{
				//获取res的每一行
				Map<String, String> rowVal = res[i];
				for(int j=0;j<colNum;j++)
				{
					// Paths are matched to keys by position. Path j belongs to the j-th key in
					// secQueryMap's iteration order, and value i of a path belongs to row i.
					// Example: with keys [k0, k1], k0 absent from referenceKeyMap, and refPaths[0]
					// holding three values, row 1 gets k0 set to refPaths[0].values[1].value.
					String key = secQueryMap.keySet().toArray(new String[colNum])[j];
					// Keys still listed in referenceKeyMap are not written into the row.
					if(!referenceKeyMap.containsKey(key))
					{
						// A path shorter than the row count leaves the later rows without that
						// key's value instead of failing.
						if(refPaths[j].values.length>i)
						{
							String cVal = refPaths[j].values[i].value;	
							rowVal.put(secQueryMap.keySet().toArray(new String[colNum])[j], cVal);
						}
					}
				}
			}
		}
	}
	/**
	 * Handlers run only for entries with a non-empty custom class, in the key order of customMap.
	 */
	private void getCustomValue(Map<String, PRMItem> customMap,List<Map<String, String>> datas) throws VCIError{
		Iterator<String> itor = customMap.keySet().iterator();
		while(itor.hasNext()){
			String key = itor.next();
			PRMItem prm = customMap.get(key);
			String customCls = prm.getItemCustomClass();
			if(customCls!=null&&!"".equals(customCls)){
				executeSetCustomValue(customCls,key, customMap, datas);
			}
		}
	}
	private void executeSetCustomValue(String customCls,String key,Map<String, PRMItem> customMap,List<Map<String, String>> datas){
		try{
			// The class text may carry a parameter after the first '?'. For example, "a.b.C?x=1"
			// loads a.b.C and passes the key "col?x=1". A '?' at index 0 is not split, so the
			// whole text is used as the class name.
			int paramIndex = customCls.indexOf("?");
			String param = "";
			if(paramIndex>0){
				param = customCls.substring(paramIndex+1);
				customCls = customCls.substring(0,paramIndex);
			}
			// The class must implement ICustomDefine and have a public no-argument constructor. It
			// receives the whole map and the row list and edits the rows itself.
			Class cls = Class.forName(customCls);
			ICustomDefine custom = (ICustomDefine)cls.getConstructor().newInstance();
			if(param!=null&&!"".equals(param)){
				key += "?"+param;
			}
			custom.getCustomValue(key,customMap, datas);	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getFileColValue(Map<String, PRMItem> fileMap,List<Map<String, String>> datas) throws VCIError{
		try{
			Iterator<String> itor = fileMap.keySet().iterator();
			while(itor.hasNext()){
				String key = itor.next();
				PRMItem prm = fileMap.get(key);
				String customCls = prm.getItemCustomClass();
				// A file column without its own class falls back to the file interceptor, so a
				// handler runs for each file column.
				if(customCls==null||"".equals(customCls)){
					customCls = "plm.portal.custom.CustomFileInterceptor";
				}
				executeSetCustomValue(customCls,key, fileMap, datas);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
