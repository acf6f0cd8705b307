/*
 * Turns portal view definitions into grid models: column headers with their display names, plus
 * one string map per object or link that a query template returns. A grid build reads the view's
 * PRM for the template name and output fields, labels and classifies the columns from the column
 * sheet, and runs the template with the caller's replacements, conditions, paging and ordering. It
 * then resolves dotted reference columns through a second reference query, and fills multi-file
 * and custom columns by post-processing the row maps. The three lookup caches are per instance and
 * persist across calls. Other methods count matching rows or fetch page layout, tab and page
 * definitions from the portal service.
 */
package plm.portal.utility;

import com.vci.corba.common.VCIError;

import java.lang.reflect.InvocationTargetException;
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
import plm.bs.bom.common.constants.ObjectTool;
import plm.bs.fm.filevisualization.FileTypeConstants;
import plm.corba.attribpool.AttribItem;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.corba.qt.QTWrapper;
import plm.corba.refquery.RefPath;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.custom.CommonFileUI;
import plm.portal.custom.ICommonFileUI;
import plm.portal.custom.ICustomDefine;
import plm.refquery.parser.ui.PLMReferenceQueryFacade;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.enumManager.common.EnumProvider;

/**
 * Builds grid and form data models and answers portal definition lookups through the portal
 * service and the query-template client.
 */
public class DataModelFactory implements IDataModelFactory {
	
	/**
	 * Caches attribute definitions by field name for enum display lookups; entries are added on
	 * first use and never removed, including null results.
	 */
	private Map<String,AttribItem> attributeMap=new HashMap<String,AttribItem>();
	/**
	 * Caches the enum name read from each field's attribute definition, keyed by field name, so
	 * the attribute text is parsed once per field.
	 */
	private Map<String,String> enumNameMap=new HashMap<String,String>();
	/**
	 * Caches enum definitions by enum name, so fields that share an enum share one entry.
	 */
	private Map<String,EnumItem> enumItemMap=new HashMap<String,EnumItem>();

	@Override
	public DataGridModel getDataGridModelById(String datagridId) throws VCIError {
		// Defaults used by the short overloads: no type or relation name, no replacements, a plain
		// object query, positive direction, no extra conditions, dots removed from header keys and
		// no ordering.
		return getDataGridModelById(datagridId, "", "", null, false, true,null,true,null);
	}
	
	/**
	 * Same defaults as the one-argument form, but the caller decides whether dots are stripped
	 * from header keys.
	 */
	public DataGridModel getDataGridModelById(String datagridId,boolean isRomoveDot) throws VCIError {
		return getDataGridModelById(datagridId, "", "", null, false, true,null,isRomoveDot,null);
	}
	
	/**
	 * Adds extra conditions, which are ANDed with the template's own condition, on top of the
	 * defaults.
	 */
	public DataGridModel getDataGridModelByCondition(String datagridId,Map<String, String> conditions) throws VCIError {
		return getDataGridModelById(datagridId, "", "", null, false, true,conditions,true,null);
	}
	
	public DataGridModel getDataGridModelByCondition(String datagridId,Map<String, String> conditions,boolean isRomoveDot) throws VCIError {
		return getDataGridModelById(datagridId, "", "", null, false, true,conditions,isRomoveDot,null);
	}
	
	/**
	 * Forwards with no extra conditions, dot removal on and no ordering.
	 */
	public DataGridModel getDataGridModelById(String datagridId, String typeName, String relationName,
			Map<String, String> replaceMap, boolean isRelated, boolean direction) throws VCIError {
		return getDataGridModelById(datagridId, typeName, relationName,
				replaceMap, isRelated, direction, null,true,null);
	}
	
	public DataGridModel getDataGridModelById(String datagridId, String typeName, String relationName,
			Map<String, String> replaceMap, boolean isRelated, boolean direction,boolean isRomoveDot) throws VCIError {
		return getDataGridModelById(datagridId, typeName, relationName,
				replaceMap, isRelated, direction, null,isRomoveDot,null);
	}
	
	/**
	 * Counts the rows a grid's template would return without fetching them: only the first PRM
	 * item's template is used, its values are replaced from replaceMap, and the server is asked
	 * for the total.
	 */
	public int getDataGridRowNum(String datagridId, String typeName,Map<String, String> replaceMap) 
			throws  VCIError,DocumentException {
		
		PortalVI p = Tool.getService().getPortalVIById(datagridId);
		PRM prm = Tool.getPRM(p.prm);
		String queryTemplate=prm.getPrmItemList().get(0).getItemQtName();
		QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
		QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(
				DocumentHelper.parseText(wrapper.qtText), queryTemplate);
		// The count uses the replaced template's id and XML; both come from qt_, not from the
		// parsed original.
		QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
		int total=QTClient.getService().findTotalCount(qt_.getId(),
				plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
		return total;
	}
	
	/**
	 * Same count as the overload above, but with extra conditions merged into the template before
	 * counting.
	 */
	public int getDataGridRowNum(String datagridId, Map<String, String> replaceMap,Map<String, String> conditionsMap) 
			throws  VCIError,DocumentException {
		
		PortalVI p = Tool.getService().getPortalVIById(datagridId);
		PRM prm = Tool.getPRM(p.prm);
		String queryTemplate=prm.getPrmItemList().get(0).getItemQtName();
		QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
		QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(
				DocumentHelper.parseText(wrapper.qtText), queryTemplate);
		QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
		
		// A null or empty conditions map leaves the template's condition untouched; otherwise the
		// two are joined with "and", so extra conditions can only narrow the count.
		if (conditionsMap != null && conditionsMap.size() > 0) {
			Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditionsMap);
			Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_
					.getCondition(), condition, "and");
			qt_.setCondition(mergeCondition);
		}
		
		int total=QTClient.getService().findTotalCount(qt_.getId(),
				plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
		return total;
	}
	
	public DataGridModel getDataGridModelById(String datagridId, String typeName, String relationName,
			Map<String, String> replaceMap, boolean isRelated, boolean direction,
			Map<String, String> conditions) throws VCIError {
		return getDataGridModelById(datagridId, typeName, relationName,
				replaceMap, isRelated, direction, conditions,true,null);
	}
	
	/**
	 * Full grid build. The first PRM item supplies the column sheet id, the comma-separated output
	 * fields and the template name. columnMap starts as field to field in output order, and
	 * getDataModelRows turns the values into display labels. The query then yields one map per
	 * row, after which multi-file and custom columns are filled into those same maps.
	 */
	@SuppressWarnings("unchecked")
	public DataGridModel getDataGridModelById(String datagridId, String typeName, String relationName,
			Map<String, String> replaceMap, boolean isRelated, boolean direction,
			Map<String, String> conditions,boolean isRomoveDot,Map<String, String> orderMap) throws VCIError {
		
		PortalVI p = Tool.getService().getPortalVIById(datagridId);
		PRM prm = Tool.getPRM(p.prm);
		Map<String, String> columnMap = new LinkedHashMap<String, String>();
		
		String sheetId=prm.getPrmItemList().get(0).getItemInObj();
		// For example, output fields "code,name,owner.name" give three columns in that order; a
		// field with no matching sheet item keeps its own name as its label.
		String[] column = prm.getPrmItemList().get(0).getItemOutFields()
				.split(",");
		for (int i = 0; i < column.length; i++) {
			columnMap.put(column[i], column[i]);
		}
		
		Map<String,List<String>> selectValues = new HashMap<String,List<String>>();
		Map<String,PRMItem> multiFiles = new HashMap<String,PRMItem>();
		Map<String,PRMItem> customCols = new HashMap<String,PRMItem>();
		Map<String,String> columnTypeMap=new HashMap<String,String>();
		// This call also appends sheet fields that are not in the output list to columnMap with
		// empty labels. getReferenceColumnMap and the query therefore see hidden fields too,
		// though they get no header row.
		List<RowModel> rows = getDataModelRows(columnMap,columnTypeMap,selectValues,multiFiles,customCols,sheetId,isRomoveDot,false);
		Map<String, List<String>> referenceKeyMap = getReferenceColumnMap(columnMap);

		String queryTemplate = prm.getPrmItemList().get(0).getItemQtName();
		List<Map<String, String>> cols = queryBusinessObject(typeName,
				relationName, columnMap, referenceKeyMap, queryTemplate,
				replaceMap, isRelated,direction,selectValues,conditions,isRomoveDot,orderMap,columnTypeMap);

		// Only columns whose sheet type is multiFile are present here, so grids without them skip
		// the file lookup entirely.
		if(multiFiles.size()>0){
			fetchObjectRelatedOids(multiFiles,cols);
		}
		
		if(customCols.size()>0){
			fetchCustomColumns(customCols,cols);
		}
		
		DataGridModel model = new DataGridModel();
		model.setRows(rows);
		// "oid" matches the first header row that getDataModelRows always creates, so the grid
		// identifies rows by object id.
		model.setIdField("oid");
		model.setSheetId(sheetId);
		model.setTitle(p.viName);
		model.setTypeName(p.typeName);

		model.setCols(cols);
		return model;
	}
	
	
	
	/**
	 * Form variant with defaults: no type or relation name, no replacements, plain object query,
	 * no conditions and no ordering.
	 */
	@SuppressWarnings("unchecked")
	public DataGridModel getDataGridModelByFormId(String formId,boolean isRomoveDot) throws VCIError {
		
		return getDataGridModelByFormId( formId, "", "",
				null, false, true, null,isRomoveDot,null);
	}
	
	/**
	 * Form build: the form id is itself the column sheet, every sheet field becomes a column in
	 * sheet order, and the query template comes from the PRM's form template name instead of the
	 * first item.
	 */
	@SuppressWarnings("unchecked")
	public DataGridModel getDataGridModelByFormId(String formId, String typeName, String relationName,
			Map<String, String> replaceMap, boolean isRelated, boolean direction,
			Map<String, String> conditions,boolean isRomoveDot,Map<String, String> orderMap) throws VCIError {
		
		PortalVI p = Tool.getService().getPortalVIById(formId);
		PRM prm = Tool.getPRM(p.prm);
		Map<String, String> columnMap = new LinkedHashMap<String, String>();
		
		String sheetId=formId;
		
		Map<String,List<String>> selectValues = new HashMap<String,List<String>>();
		Map<String,PRMItem> multiFiles = new HashMap<String,PRMItem>();
		Map<String,PRMItem> customCols = new HashMap<String,PRMItem>();
		Map<String,String> columnTypeMap=new HashMap<String,String>();
		
		// isForm true makes getDataModelRows add each sheet field to columnMap first, so no field
		// is treated as hidden.
		List<RowModel> rows = getDataModelRows(columnMap,columnTypeMap,selectValues,multiFiles,customCols,sheetId,isRomoveDot,true);
		Map<String, List<String>> referenceKeyMap = getReferenceColumnMap(columnMap);

		String queryTemplate = prm.getFormQtName();
		List<Map<String, String>> cols = queryBusinessObject(typeName,
				relationName, columnMap, referenceKeyMap, queryTemplate,
				replaceMap, isRelated,direction,selectValues,conditions,isRomoveDot,orderMap,columnTypeMap);
		
		{
			if(multiFiles.size()>0){
				fetchObjectRelatedOids(multiFiles,cols);
			}
			
			if(customCols.size()>0){
				fetchCustomColumns(customCols,cols);
			}
			
			DataGridModel model = new DataGridModel();
			model.setRows(rows);
			model.setIdField("oid");
			model.setSheetId(sheetId);
			model.setTitle(p.viName);
			model.setTypeName(p.typeName);

			model.setCols(cols);
			return model;
		}
	}
	

	@Override
	public DataGridModel getDataGridModelRow(String datagridId)
			throws VCIError {
		return getDataGridModelRow(datagridId,true);
	}

	/**
	 * Builds only the column headers of a grid and runs no query, so the returned model has rows
	 * but no cols.
	 */
	public DataGridModel getDataGridModelRow(String datagridId,boolean isRomoveDot)
			throws VCIError {
		PortalVI p = Tool.getService().getPortalVIById(datagridId);
		PRM prm = Tool.getPRM(p.prm);
		Map<String, String> columnMap = new LinkedHashMap<String, String>();
		
		String sheetId=prm.getPrmItemList().get(0).getItemInObj();
		String[] column = prm.getPrmItemList().get(0).getItemOutFields()
				.split(",");
		for (int i = 0; i < column.length; i++) {
			columnMap.put(column[i], column[i]);
		}
		
		Map<String,List<String>> selectValues = new HashMap<String,List<String>>();
		Map<String,PRMItem> multiFiles = new HashMap<String,PRMItem>();
		Map<String,PRMItem> customCols = new HashMap<String,PRMItem>();
		Map<String,String> columnTypeMap=new HashMap<String,String>();
		
		List<RowModel> rows = getDataModelRows(columnMap,columnTypeMap,selectValues,multiFiles,customCols,sheetId,isRomoveDot,false);


		DataGridModel model = new DataGridModel();
		model.setRows(rows);
		model.setIdField("oid");
		model.setSheetId(sheetId);
		model.setTitle(p.viName);
		model.setTypeName(p.typeName);

		return model;
	}

	/**
	 * Reads the column sheet and, for each of its fields that is a column, replaces the label in
	 * map and records its type. It also notes multiFile, custom and select columns in the caller's
	 * maps. The header rows are returned with "oid" first, followed by one row per map key in
	 * map's iteration order.
	 */
	@SuppressWarnings("unchecked")
	private List<RowModel> getDataModelRows(
			Map<String, String> map,Map<String,String> columnTypeMap,Map<String,List<String>> selectValues,
			Map<String,PRMItem> multiFiles,Map<String,PRMItem> customCols,String sheetId,boolean isRomoveDot,boolean isForm) throws VCIError {

		PortalVI sheet = Tool.getService().getPortalVIById(sheetId);
		PRM sheetPrm = Tool.getPRM(sheet.prm);
		Map<String, String> undiaplayMap = new HashMap<String, String>();
		for (int i = 0; i < sheetPrm.getPrmItemList().size(); i++) {
			String key = sheetPrm.getPrmItemList().get(i).getItemField();
			if (isForm) {
				// Registering the field first makes the containsKey test below always true in form
				// mode, so every sheet field gets a label and type.
				map.put(key, "");
			}
			if (map.containsKey(key)) {
				map.put(key, sheetPrm.getPrmItemList().get(i).getItemName());
				columnTypeMap.put(key, sheetPrm.getPrmItemList().get(i).getItemType());
				if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("multiFile")){
					multiFiles.put(key, sheetPrm.getPrmItemList().get(i));
				}else if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("custom")){
					customCols.put(key, sheetPrm.getPrmItemList().get(i));
				}
				// Select items keep their value list. An empty or missing list means the display text comes
				// from the attribute's enum.
				if(sheetPrm.getPrmItemList().get(i).getItemType().equalsIgnoreCase("select")){
					selectValues.put(key, sheetPrm.getPrmItemList().get(i).getItemValueList());
				}
			} else {
				// Sheet fields that are not output columns are collected here and only added to
				// map after the headers are built.
				undiaplayMap.put(key, "");
			}
		}

		List<RowModel> rows = new ArrayList<RowModel>();
		RowModel row = new RowModel("oid", "oid");
		rows.add(row);

		Iterator<String> itor = map.keySet().iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			String cKey = "";
			// With dot removal, a header key like "owner.name" becomes "ownername", which is the
			// form getTrueColumnName matches when ordering.
			if(isRomoveDot){
				cKey=key.replaceAll("\\.", "");
			}else{
				cKey=key;
			}
			row = new RowModel(cKey, map.get(key));
			rows.add(row);
		}
		// Adding hidden fields after the loop keeps them out of the header rows but lets the query
		// code convert their values and look up their references.
		map.putAll(undiaplayMap);

		return rows;
	}

	/**
	 * Groups dotted column keys by the text before the first dot, for example "owner.name" and
	 * "owner.code" become {"owner": ["owner.name", "owner.code"]}; keys without a dot are left
	 * out, and "a.b.c" is grouped under "a".
	 */
	@SuppressWarnings("unchecked")
	private Map<String, List<String>> getReferenceColumnMap(
			Map<String, String> columnMap) {

		Map<String, List<String>> referenceKeyMap = new HashMap<String, List<String>>();

		Iterator<String> itor = columnMap.keySet().iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			String[] keyArray = key.split("\\.");
			if (keyArray.length > 1) {
				List<String> refList = null;
				if (referenceKeyMap.get(keyArray[0]) == null) {
					refList = new ArrayList<String>();
				} else {
					refList = referenceKeyMap.get(keyArray[0]);
				}

				refList.add(key);
				referenceKeyMap.put(keyArray[0], refList);
			}

		}

		return referenceKeyMap;
	}

	/**
	 * Runs the template query into listMap and collects per-row reference keys in rowRefMap. The
	 * second query for dotted columns runs only when at least one reference group exists.
	 */
	private List<Map<String, String>> queryBusinessObject(String typeName,
			String relationName, Map<String, String> columnMap,
			Map<String, List<String>> referenceKeyMap, String queryTemplate,
			Map<String, String> replaceMap, boolean isRelated,boolean direction,Map<String,List<String>> selectValues,Map<String, String> conditions,boolean isRomoveDot,
			Map<String, String> orderMap,Map<String, String> columnTypeMap) throws VCIError {
		// A template that does not parse is reported as a VCIError, like a failed query.
		try {
			List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

			Map<String, Map<String, String>> rowRefMap = new LinkedHashMap<String, Map<String, String>>();
			firstQuery(queryTemplate, isRelated, direction, columnMap,
					referenceKeyMap, rowRefMap, listMap, replaceMap,selectValues,conditions,orderMap,columnTypeMap);

			if (referenceKeyMap != null && referenceKeyMap.keySet().size() > 0) {
				secondQuery(rowRefMap, typeName, relationName, isRelated,
						referenceKeyMap, listMap,isRomoveDot);
			}

			return listMap;
		} catch (VCIError e) {
			throw e;
		} catch (DocumentException e) {
			throw new VCIError("", new String[] { e.getMessage() });
		}

	}

	/**
	 * Queries link objects when isRelated is set and business objects otherwise, and appends one
	 * lowercase-keyed attribute map per result to listMap. Before each query, paging keys are
	 * taken out of replaceMap, values are replaced, extra conditions are ANDed and the caller's
	 * ordering is applied.
	 */
	@SuppressWarnings("unchecked")
	private void firstQuery(String queryTemplate, boolean isRelated,boolean direction,
			Map<String, String> columnMap,
			Map<String, List<String>> referenceKeyMap,
			Map<String, Map<String, String>> rowRefMap,
			List<Map<String, String>> listMap,
			Map<String, String> replaceMap,Map<String,List<String>> selectValues,Map<String, String> conditions,
			Map<String, String> orderMap,Map<String, String> columnTypeMap)
			throws VCIError, DocumentException {
		QTWrapper wrapper = QTClient.getService().getQT(queryTemplate);
		// A null replaceMap becomes an empty one so the paging checks and removals below work; a
		// non-null map passed in loses its _PAGESIZE and _PAGENO entries.
		if(replaceMap==null) replaceMap=new HashMap<String, String>();
		
		Map<String, String> map = null;
		Map<String, String> refInstanceMap = null;
		String oid = "";
		int len = 0;
		if (isRelated) {

			LinkObject[] linkObjects = null;
			QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(
					DocumentHelper.parseText(wrapper.qtText), queryTemplate);
			PageInfo pageInfo=null;
			// Paging applies only when both keys are present, for example _PAGESIZE "20" and
			// _PAGENO "3" ask for the third page of 20 rows. The keys are removed before
			// replacement, and a non-numeric value throws NumberFormatException.
			if(replaceMap.containsKey("_PAGESIZE")&&replaceMap.containsKey("_PAGENO")){
				int pageSize=Integer.valueOf(replaceMap.get("_PAGESIZE"));
				int pageNO=Integer.valueOf(replaceMap.get("_PAGENO"));
				replaceMap.remove("_PAGESIZE");
				replaceMap.remove("_PAGENO");
				pageInfo = new PageInfo();
				pageInfo.setPageNO(pageNO);
				pageInfo.setRowCount(pageSize);
			}
			QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
			
			if (conditions != null && conditions.size() > 0) {
				Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditions);
				Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_
						.getCondition(), condition, "and");
				qt_.setCondition(mergeCondition);
			}
			if(pageInfo!=null){
				qt_.setPageInfo(pageInfo);
			}
			
			// Ordering is applied after conditions and paging so it acts on the final template
			// that is serialized below.
			updateQTOrderCondition(orderMap,qt_,columnMap,columnTypeMap);

			// The query sends the original template's id with the XML of the replaced and merged
			// copy.
			linkObjects = QTClient.getService().findLTObjects(qt.getId(),
					plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
			
			
			
			// The direction argument is replaced here: it becomes true only when the first column
			// key contains "t_oid", false for any other first key, and an empty column map keeps
			// the argument's value.
			Iterator<String> refIterator = columnMap.keySet().iterator();
			
			if(refIterator.hasNext()){
				String ckey = refIterator.next();
				
				if(ckey.indexOf("t_oid")>=0){
					direction=true;
				}else{
					direction=false;
				}
			}
			
			len = linkObjects.length;
			for (int i = 0; i < len; i++) {
				map = new HashMap<String, String>();
				refInstanceMap = new LinkedHashMap<String, String>();
				oid = "";
				for (int j = 0; j < linkObjects[i].hisAttrValList.length; j++) {

					// The link's own oid and ts are kept as linkoid and linkts so they do not
					// collide with the object oid taken from the t_ or f_ side.
					if ("oid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
						map.put("linkoid", linkObjects[i].hisAttrValList[j].attrVal);
					} else if ("ts".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
						map.put("linkts", linkObjects[i].hisAttrValList[j].attrVal);
					}
					
					// With direction true the row's oid, revisionoid, nameoid and btmname come
					// from the t_ attributes, otherwise from the f_ attributes; the t_btwname and
					// f_btwname values are stored under btmname.
					if(direction){
						if ("t_oid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							oid = linkObjects[i].hisAttrValList[j].attrVal;
							map.put("oid", linkObjects[i].hisAttrValList[j].attrVal);
						} else if ("t_revisionoid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("revisionoid", linkObjects[i].hisAttrValList[j].attrVal);
						}else if ("t_nameoid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("nameoid", linkObjects[i].hisAttrValList[j].attrVal);
						} else if ("t_btwname".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("btmname", linkObjects[i].hisAttrValList[j].attrVal);
						}
					}else{
						if ("f_oid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							oid = linkObjects[i].hisAttrValList[j].attrVal;
							map.put("oid", linkObjects[i].hisAttrValList[j].attrVal);
						} else if ("f_revisionoid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("revisionoid", linkObjects[i].hisAttrValList[j].attrVal);
						}else if ("f_nameoid".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("nameoid", linkObjects[i].hisAttrValList[j].attrVal);
						} else if ("f_btwname".equalsIgnoreCase(linkObjects[i].hisAttrValList[j].attrName)) {
							map.put("btmname", linkObjects[i].hisAttrValList[j].attrVal);
						}
					}

					// Every link attribute is also stored under its lowercase name, and those that
					// are columns pass through getDisplayValue so select and enum codes show as
					// their text.
					if (columnMap.containsKey(linkObjects[i].hisAttrValList[j].attrName.toLowerCase())) {
						map.put(linkObjects[i].hisAttrValList[j].attrName.toLowerCase(),
								getDisplayValue(linkObjects[i].hisAttrValList[j].attrName.toLowerCase(), linkObjects[i].hisAttrValList[j].attrVal,selectValues));
					} else {
						map.put(linkObjects[i].hisAttrValList[j].attrName.toLowerCase(),
								linkObjects[i].hisAttrValList[j].attrVal);
					}

				}
				listMap.add(map);

				refIterator = columnMap.keySet().iterator();
				boolean isFisrt=true;
				while (refIterator.hasNext()) {
					String ckey = refIterator.next();
					
					// Only dotted (reference) columns are looked up again later. Each maps to this
					// row's oid, together with one t_oid or f_oid entry chosen by the first such
					// column's name.
					if (ckey.split("\\.").length == 1) {
						// Non-dotted columns need no reference lookup and are skipped here.
						continue;
					}
					
					if(isFisrt){
						if(ckey.indexOf("t_oid")>=0){
							refInstanceMap.put("t_oid", oid);
						}else{
							refInstanceMap.put("f_oid", oid);
						}
						isFisrt=false;
					}
					
					refInstanceMap.put(ckey, oid);
				}
				// Rows are keyed by their index, so two links to the same object keep one entry each,
				// in the order of listMap.
				rowRefMap.put(String.valueOf(i), refInstanceMap);
				
			}
			
			return;
		}

		// Plain object branch: the same template preparation as the link branch, but results are
		// business objects and reference values are taken from the object's own attributes.
		BusinessObject[] bos = null;
		QueryTemplate qt = plm.oq.objectQuery.common.Tool.getQTByDoc(
				DocumentHelper.parseText(wrapper.qtText), queryTemplate);
		
		PageInfo pageInfo=null;
		if(replaceMap.containsKey("_PAGESIZE")&&replaceMap.containsKey("_PAGENO")){
			int pageSize=Integer.valueOf(replaceMap.get("_PAGESIZE"));
			int pageNO=Integer.valueOf(replaceMap.get("_PAGENO"));
			replaceMap.remove("_PAGESIZE");
			replaceMap.remove("_PAGENO");
			pageInfo = new PageInfo();
			pageInfo.setPageNO(pageNO);
			pageInfo.setRowCount(pageSize);
		}
		QueryTemplate qt_ = plm.oq.objectQuery.common.Tool.replaceQTValues(qt, replaceMap);
		
		if (conditions != null && conditions.size() > 0) {
			Condition condition = plm.oq.objectQuery.common.Tool.getCondition(conditions);
			Condition mergeCondition = plm.oq.objectQuery.common.Tool.mergeCondition(qt_
					.getCondition(), condition, "and");
			qt_.setCondition(mergeCondition);
		}
		if(pageInfo!=null){
			qt_.setPageInfo(pageInfo);
		}
		
		updateQTOrderCondition(orderMap,qt_,columnMap,columnTypeMap);
		
		bos = QTClient.getService().findBTMObjects(qt.getId(),
				plm.oq.objectQuery.common.Tool.qtTOXMl(qt_).asXML());
		len = bos.length;
		for (int i = 0; i < len; i++) {
			map = new HashMap<String, String>();
			refInstanceMap = new HashMap<String, String>();
			oid = "";
			for (int j = 0; j < bos[i].hisAttrValList.length; j++) {
				// The four identity attributes are stored raw and are never display-converted or
				// used as reference keys.
				if ("oid".equalsIgnoreCase(bos[i].hisAttrValList[j].attrName)) {
					oid = bos[i].hisAttrValList[j].attrVal;
					map.put("oid", bos[i].hisAttrValList[j].attrVal);
				} else if ("revisionoid".equalsIgnoreCase(bos[i].hisAttrValList[j].attrName)) {
					map.put("revisionoid", bos[i].hisAttrValList[j].attrVal);
				}else if ("nameoid".equalsIgnoreCase(bos[i].hisAttrValList[j].attrName)) {
					map.put("nameoid", bos[i].hisAttrValList[j].attrVal);
				} else if ("btmname".equalsIgnoreCase(bos[i].hisAttrValList[j].attrName)) {
					map.put("btmname", bos[i].hisAttrValList[j].attrVal);
				} else {
					if (columnMap.containsKey(bos[i].hisAttrValList[j].attrName.toLowerCase())) {
						map.put(bos[i].hisAttrValList[j].attrName.toLowerCase(),
								getDisplayValue(bos[i].hisAttrValList[j].attrName.toLowerCase(), bos[i].hisAttrValList[j].attrVal,selectValues));
					} else {
						map.put(bos[i].hisAttrValList[j].attrName.toLowerCase(), bos[i].hisAttrValList[j].attrVal);
					}

					// An attribute whose name is a reference prefix, such as "owner" for
					// "owner.name", contributes its raw value to this row's reference entry.
					if (referenceKeyMap.keySet().contains(
							bos[i].hisAttrValList[j].attrName.toLowerCase())) {

						refInstanceMap.put(
								bos[i].hisAttrValList[j].attrName.toLowerCase(),
								bos[i].hisAttrValList[j].attrVal);

					}
				}

			}
			listMap.add(map);

			// Rows are keyed by oid here, so a repeated oid replaces the earlier entry's reference
			// values and an object without an oid is keyed by the empty string.
			rowRefMap.put(oid, refInstanceMap);
		}
	}
	
	
	/**
	 * Replaces the template's ordering with the requested columns when at least one of them is
	 * sortable, and leaves the template unchanged otherwise. Levels are numbered from 1 in
	 * orderMap's iteration order.
	 */
	private void updateQTOrderCondition(Map<String, String> orderMap,QueryTemplate qt,Map<String, String> columnMap,
			Map<String, String> columnTypeMap) {
		if(orderMap==null||orderMap.size()==0){
			return;
		}
		
		List<OrderInfo> orderInfoList = qt.getOrderInfoList();
		// A template with no order list gets a new one attached first, so the entries added below
		// end up on the template.
		if(orderInfoList==null){
			orderInfoList=new ArrayList<OrderInfo>();
			qt.setOrderInfoList(orderInfoList);
		}
		Iterator<String> itor=orderMap.keySet().iterator();
		int i=1;
		boolean isFirst = true;
		while(itor.hasNext()){
			String key=itor.next();
			String ckey = getTrueColumnName(columnMap,key);
			
			// Requested names that match no column are skipped without using up a level number.
			if(ckey==null){
				continue;
			}
			
			boolean isOk=isOrder(columnTypeMap,ckey);
			if(!isOk) continue;
			
			ckey = ckey.toUpperCase();
			// drop the template's own ordering once, before the first requested order is added
			if(isFirst){
				if(orderInfoList.size()>0){
					orderInfoList.clear();
				}
				isFirst=false;
			}
			// Only a value equal to "DESC", ignoring case, sorts descending, and anything else,
			// including null, sorts ascending. For example, {"ownername": "desc"} on a text column
			// "owner.name" adds level 1, field "OWNER.NAME", DESC.
			String value=orderMap.get(key);
			OrderInfo e=new OrderInfo();
			e.setLevel(i);
			e.setOrderField(ckey);
			if(value!=null&&value.equalsIgnoreCase("DESC")){
				e.setOrderMode("DESC");
			}else{
				e.setOrderMode("ASC");
			}
			orderInfoList.add(e);
			i++;
		}
	}

	/**
	 * Maps a grid column name back to its column key by comparing against each key with its dots
	 * removed, so "ownername" finds "owner.name". Keys with three or more segments are never
	 * matched, and null means no key fits.
	 */
	private String getTrueColumnName(Map<String, String> columnMap, String column) {
		Iterator<String> itor=columnMap.keySet().iterator();
		while(itor.hasNext()){
			String key=itor.next();
			if (key.split("\\.").length > 2) {
				continue;
			}
			
			if(column.equals(key.replaceAll("\\.", ""))){
				return key;
			}
		}
		return null;
	}

	/**
	 * A column is sortable only when the sheet gave it a type and that type is not file, multiFile
	 * or custom, ignoring case; output fields with no sheet item have no type and are never
	 * sorted.
	 */
	private boolean isOrder(Map<String, String> columnTypeMap, String column) {
		String columnType=columnTypeMap.get(column);
		if(columnType!=null&&!columnType.equalsIgnoreCase("file")&&!columnType.equalsIgnoreCase("multiFile")
				&&!columnType.equalsIgnoreCase("custom")){
			return true;
		}
		return false;
	}

	/**
	 * Counts matching objects or links from a template built on the fly instead of a stored one.
	 * It returns 0 when conditions is null or empty. The map is consumed: control entries and
	 * paging keys are removed, and whatever remains becomes the query condition.
	 */
	@SuppressWarnings("unchecked")
	public int fetchConditionResultCount(boolean isRelated, boolean direction,
			Map<String, String> conditions) throws VCIError {
		int count=0;
		if(conditions!=null&&conditions.size()!=0){
			
			if (isRelated) {
				// Link count: linkType picks the link type, fromToOid and type are passed to the
				// link condition builder, and direction chooses "positive" or "opposite".
				QueryTemplate qt2 = new QueryTemplate();
				qt2.setId("ltQuery");
				qt2.setLinkType(conditions.get("linkType"));
				qt2.setType("link");

				List<String> clauseList = new ArrayList<String>();
				clauseList.add("*");
				qt2.setClauseList(clauseList);

				String queryType = conditions.get("type");
				String fromOrToOid=conditions.get("fromToOid");
				// Control keys are removed after being read so they are not turned into attribute
				// conditions.
				conditions.remove("type");
				conditions.remove("linkType");
				conditions.remove("fromToOid");
				if (direction) {
					qt2.setDirection("positive");
				} else {
					qt2.setDirection("opposite");
				}
				
				if(conditions.containsKey("_PAGESIZE")&&conditions.containsKey("_PAGENO")){
					int pageSize=Integer.valueOf(conditions.get("_PAGESIZE"));
					int pageNO=Integer.valueOf(conditions.get("_PAGENO"));
					conditions.remove("_PAGESIZE");
					conditions.remove("_PAGENO");
					PageInfo pageInfo = new PageInfo();
					pageInfo.setPageNO(pageNO);
					pageInfo.setRowCount(pageSize);
					qt2.setPageInfo(pageInfo);
				}
				
				Condition cond = plm.oq.objectQuery.common.Tool.getConditionForLink(qt2.getDirection(),
						fromOrToOid,queryType, conditions);
				
				qt2.setCondition(cond);
				
				count=QTClient.getService().findTotalCount(qt2.getId(),
						plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
			} else {
				// Object count: "type" names the business type and every remaining entry becomes a
				// condition through getCondition.
				QueryTemplate qt2 = new QueryTemplate();
				qt2.setId("btmQuery");
				qt2.setBtmType(conditions.get("type"));
				qt2.setType("btm");

				List<String> clauseList = new ArrayList<String>();
				clauseList.add("*");
				qt2.setClauseList(clauseList);
				conditions.remove("type");
				
				if(conditions.containsKey("_PAGESIZE")&&conditions.containsKey("_PAGENO")){
					int pageSize=Integer.valueOf(conditions.get("_PAGESIZE"));
					int pageNO=Integer.valueOf(conditions.get("_PAGENO"));
					conditions.remove("_PAGESIZE");
					conditions.remove("_PAGENO");
					PageInfo pageInfo = new PageInfo();
					pageInfo.setPageNO(pageNO);
					pageInfo.setRowCount(pageSize);
					qt2.setPageInfo(pageInfo);
				}

				Condition cond = plm.oq.objectQuery.common.Tool.getCondition(conditions);
				
				qt2.setCondition(cond);
				
				count=QTClient.getService().findTotalCount(qt2.getId(),
						plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
			}
		}
		
		return count;
	}

	/**
	 * Turns a stored value into its display text. Columns that are not select columns return the
	 * value unchanged, select columns without a value list use the attribute's enum, and otherwise
	 * each entry is read as text{code}. For example, "Open{1}" turns value "1" into "Open", and
	 * the first matching entry wins.
	 */
	private String getDisplayValue(String key,String value,Map<String,List<String>> selectValues){
		if(!selectValues.containsKey(key)){
			return value;
		}else if(selectValues.get(key)==null||selectValues.get(key).size()==0){
			return getEnumDisplayValue(key,value);
		}else{
			List<String> list=selectValues.get(key);
			for(int i = 0;i < list.size();i++){
				String valueStr = list.get(i);
				String ckey=valueStr.substring(0,valueStr.indexOf("{"));
				String cvalue=valueStr.substring(valueStr.indexOf("{")+1,valueStr.indexOf("}"));
				if(value.equals(cvalue)){
					return ckey;
				}
			}
			// A value that matches no entry in the list is shown as stored.
			return value;			
		}
	}
	
	/**
	 * 根据字段名称和值，返回枚举值的中文
	 * @param field 字段名称
	 * @param value 枚举的值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private String getEnumDisplayValue(String field,String value){
		// Each lookup stage goes through its cache, so the attribute provider and the enum
		// provider are each asked once per field or enum name per instance.
		AttribItem attr=null;
		if(attributeMap.containsKey(field)){
			attr=attributeMap.get(field);
		}else{
			attr = ApProvider.getInstance().getAbItemByName(field);
			attributeMap.put(field, attr);
		}
		
		String enumName=null;
		if(enumNameMap.containsKey(field)){
			enumName=enumNameMap.get(field);
		}else{
			enumName = ApProvider.getInstance().getOtherValueByType(attr.other, "enumName");
			enumNameMap.put(field, enumName);
		}
		// Fields whose attribute names no enum, or an empty one, return the value as stored.
		if(enumName!=null&&!enumName.equals("")){
			EnumItem enumItem=null;
			if(enumItemMap.containsKey(enumName)){
				enumItem=enumItemMap.get(enumName);
			}else{
				enumItem = EnumProvider.getInstance().getEnumByName(enumName);
				enumItemMap.put(enumName, enumItem);
			}
			// The enum's children are scanned in order, and the first whose value equals the
			// stored value supplies the display name; with no match the stored value is returned.
			for (EnumChild child : enumItem.children) {
				if (value.equals(child.value)) {
					return child.name;
				}
			}
			return value;
		}else{
			return value;
		}
		
	}
	
	/**
	 * Combines the rows' reference values into one reference query string per key and runs them
	 * together. Results are then written back into listMap by row position, so rowRefMap must list
	 * rows in the same order as listMap.
	 */
	@SuppressWarnings("unchecked")
	private void secondQuery(Map<String, Map<String, String>> rowRefMap,
			String typeName, String relationName, boolean isRelated,
			Map<String, List<String>> referenceKeyMap,
			List<Map<String, String>> listMap,boolean isRomoveDot) {


		Iterator<String> itor = rowRefMap.keySet().iterator();
		Map<String, String> queryMap = new LinkedHashMap<String, String>();

		boolean isFirstRow = true;
		String firstCol = "";
		
		// Link grids query against the relation name, object grids against the type name.
		String ctypeName=typeName;
		
		if(isRelated){
			ctypeName=relationName;
		}
		while (itor.hasNext()) {
			String key = itor.next();
			Map<String, String> instanceMap = rowRefMap.get(key);

			Iterator<String> citor = instanceMap.keySet().iterator();
			while (citor.hasNext()) {

				String ckey = citor.next();

				String cVal = instanceMap.get(ckey);
				// The first row creates each entry, such as "issue.owner=U1", and later rows
				// append their value to the entry with the same key, giving "issue.owner=U1,U2".
				if (isFirstRow) {
					queryMap.put(ckey, ctypeName + "." + ckey + "=" + cVal);
				} else {
					queryMap.put(ckey, queryMap.get(ckey) + "," + cVal);
				}

				List<String> rList = referenceKeyMap.get(ckey);

				// For object grids each dotted column of the prefix gets its own query, for
				// example "issue.owner.name=U1,U2"; firstCol stays empty, so nothing is inserted
				// after the type name.
				if (rList != null&&!isRelated) {
					for (int i = 0; i < rList.size(); i++) {
						if (isFirstRow) {
							queryMap.put(rList.get(i), ctypeName + firstCol
									+ "." + rList.get(i) + "=" + cVal);
						} else {
							queryMap.put(rList.get(i), queryMap.get(rList
									.get(i))
									+ "," + cVal);
						}
					}
				}

			}

			isFirstRow = false;
		}
		
		
		if(queryMap.size()>0){
			int colNum = queryMap.size();
			RefPath[] refPaths = queryReference(queryMap,typeName);

			// When the reference query fails, queryReference returns null and the rows keep no
			// reference values.
			if (refPaths == null) {
				return;
			}
			
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, String> rowVal = listMap.get(i);

			
				// refPaths[j] is taken to answer the j-th key of queryMap, since queryReference
				// builds its query list in the same iteration order.
				for (int j = 0; j < colNum; j++) {
					
					String key = queryMap.keySet().toArray(new String[colNum])[j];
					
					// Prefix keys only carry the raw reference values and are not written back as
					// columns.
					if(!referenceKeyMap.containsKey(key)){
						String[] keys = key.split("\\.");
						
						String cVal="";
						
						// A row beyond the values returned for this path gets an empty string
						// rather than the row's own value.
						if(i < refPaths[j].values.length){
							// The last key segment, for example "name" of "owner.name", is the
							// field used for the enum display lookup.
							cVal=getEnumDisplayValue(keys[keys.length - 1], refPaths[j].values[i].value);
						}
						String refereceKey="";
						if(isRomoveDot){
							refereceKey = queryMap.keySet().toArray(new String[colNum])[j].replaceAll("\\.", "");
						}else{
							refereceKey = queryMap.keySet().toArray(new String[colNum])[j];
						}
						
						rowVal.put(refereceKey,
								cVal);
					}
				}
				
			}
			return;
		}
	}


	/**
	 * Sends the map's values, in the map's iteration order, as one batch of reference queries for
	 * typeName. Any Throwable is printed and turned into a null result.
	 */
	private RefPath[] queryReference(Map<String, String> map,String typeName) {
		
		plm.refquery.parser.ui.PLMReferenceQueryFacade facade = new PLMReferenceQueryFacade();
		try {
			List<String> queryList = new ArrayList<String>();
			Iterator<String> itor = map.keySet().iterator();
			while (itor.hasNext()) {
				queryList.add(map.get(itor.next()));
			}

			RefPath[] refPath = facade.query(queryList.toArray(new String[queryList.size()]),typeName);

			return refPath;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public PortalVI getFormViewById(String formId) throws VCIError {

		PortalVI sheet = Tool.getService().getPortalVIById(formId);

		return sheet;
	}

	@SuppressWarnings("unchecked")
	@Override
	public PLTabPage[] getPageLayoutTab(String typeName,String pageLayoutName)
			throws VCIError {
		PLTabPage[] tabPages = Tool.getService().getPLTabPagesByTypeANDCode(typeName, pageLayoutName);

		return tabPages;
	}

	@Override
	public PortalVI getTableDefinationByTypeAndTableName(String type,String tableName) throws VCIError {
		PortalVI table = Tool.getService().getPortalVIByTypeNameAndVIName(type, tableName);
		return table;
	}

	@Override
	public PLPageLayoutDefination getContextDefination(String type, String contextName)
			throws VCIError {
		
		// Scans the type's page layouts for the first one whose plCode equals contextName, and
		// returns null when none matches.
		PLPageLayoutDefination[] obj = Tool.getService().getPLPageLayoutDefinationsByRelatedType(type);
		PLPageLayoutDefination context=null;
		for(int i=0;i<obj.length;i++){
			if(obj[i].plCode.equals(contextName)){
				context=obj[i];
				break;
			}
		}
		return context;
	}
	
	@SuppressWarnings("unchecked")
	public PLTabPage[] getTabDefinationByContextId(String contextId) throws VCIError{
		
		PLTabPage[] tabs = Tool.getService().getPLTabPagesByPageDefinationOId(contextId);
		
		return tabs;
	}
	
	@SuppressWarnings("unchecked")
	public PLPageDefination[] getPageDefinationById(String tabId) throws Throwable{
		
		PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(tabId);
		
		return pageDefinations;
	}
	
	/**
	 * Builds an unfiltered, unpaged template that selects every attribute of every object of the
	 * given type and returns all of them.
	 */
	@SuppressWarnings("unchecked")
	public BusinessObject[] getAllTypeInfo(String typeName) throws VCIError{
		QueryTemplate qt2 = new QueryTemplate();
		qt2.setId("btm");
		qt2.setBtmType(typeName);
		qt2.setType("btm");

		List<String> clauseList = new ArrayList<String>();
		clauseList.add("*");
		qt2.setClauseList(clauseList);

		BusinessObject[] bos = QTClient.getService().findBTMObjects(qt2.getId(),
				plm.oq.objectQuery.common.Tool.qtTOXMl(qt2).asXML());
		
		return bos;
	}
	
	/**
	 * 通过文件字段的OID查找附件的对象
	 */
	private void fetchObjectRelatedOids(Map<String, PRMItem> prmMap,List<Map<String, String>> cols) throws VCIError {
		Iterator<String> fileItor=prmMap.keySet().iterator();
		while(fileItor.hasNext()){
			String key=fileItor.next();
			PRMItem prm=prmMap.get(key);
			String customCls = prm.getItemCustomClass();
			if(customCls!=null&&!customCls.trim().equals("")){
				try {
					Class<?> cls = Class.forName(customCls);
					ICustomDefine custom = (ICustomDefine)cls.getConstructor().newInstance();
					custom.getCustomValue(key, prmMap,cols);
					continue;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					continue;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					continue;
				} catch (SecurityException e) {
					e.printStackTrace();
					continue;
				} catch (InstantiationException e) {
					e.printStackTrace();
					continue;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					continue;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					continue;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					continue;
				}
			}
			
			// Row maps are indexed by oid, so when several rows share an oid only the last of them
			// receives the file list.
			Iterator<Map<String, String>> itor=cols.iterator();
			Map<String, Map<String, String>> cboMap = new HashMap<String, Map<String, String>>();
			List<String> idList = new ArrayList<String>();
			while(itor.hasNext()){
				Map<String, String> map=itor.next();
				String oid=map.get("oid");
				idList.add(oid);
				cboMap.put(oid, map);
			}
			ICommonFileUI fileUI = new CommonFileUI();
			// The files of all rows are fetched in one call for each multiFile column, then
			// grouped by the owning document id read from each file object.
			BusinessObject[] bos=fileUI.getMultiObjectFiles(idList.toArray(new String[0]));
			
			
			
			Map<String,List<BusinessObject>>    sboFiles=new HashMap<String,List<BusinessObject>>();
			
			for(int i=0;i<bos.length;i++){
				String oid=ObjectTool.getBOAttributeValue(bos[i], FileTypeConstants.SELECT_DOCUMENT_ID);
				
				if(sboFiles.get(oid)==null){
					List<BusinessObject> fileBO= new ArrayList<BusinessObject>();
					fileBO.add(bos[i]);
					sboFiles.put(oid, fileBO);
				}else{
					List<BusinessObject> fileBO= sboFiles.get(oid);
					fileBO.add(bos[i]);
				}
			}
			
			Iterator<String> boIter=cboMap.keySet().iterator();
			while(boIter.hasNext()){
				String oid=boIter.next();
				// Rows without any attached file are left without a value for this column.
				if(sboFiles.get(oid)==null){
					continue;
				}
				BusinessObject[] fileBo = sboFiles.get(oid).toArray(new BusinessObject[0]);
				StringBuffer idBuffer = new StringBuffer();
				for(int i=0;i<fileBo.length;i++){
					if(i!=0){
						idBuffer.append(",");
					}
					idBuffer.append(fileBo[i].oid).append(":").append(fileBo[i].name);					
				}
				Map<String, String> map = cboMap.get(oid);
				map.put(key, idBuffer.toString());
			}
			
			
		}
	}
	
	/**
	 * 取自定义值
	 */
	private void fetchCustomColumns(Map<String, PRMItem> prmMap,List<Map<String, String>> cols) throws VCIError {
		Iterator<String> itor=prmMap.keySet().iterator();
		while(itor.hasNext()){
			String key=itor.next();
			PRMItem prm=prmMap.get(key);
			String sql = prm.getItemAddFilter();
			if(sql==null||sql.trim().equals("")){
				continue;
			}
			String customCls = prm.getItemCustomClass();
			try {
				Class<?> cls = Class.forName(customCls);
				ICustomDefine custom = (ICustomDefine)cls.getConstructor().newInstance();
				custom.getCustomValue(key, prmMap,cols);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the context definition found by type and context name, the tab pages the service
	 * returns for its id and 2, the first tab's page definitions, and finally the first parsed
	 * definition. It returns that definition's template id, or "" as soon as any step finds
	 * nothing.
	 */
	public String getFormNameByByTypeAndContext(String type, String contextName) throws Throwable{
		
		PLPageLayoutDefination context = getContextDefination(type, contextName);
		if(context==null){
			return "";
		}
		PLTabPage[] tabs = Tool.getService().getTabPagesByContextIdAndType(context.plOId, 2);
		if(tabs.length<1){
			return "";
		}
		PLPageDefination[] pageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(tabs[0].plOId);
		if(pageDefinations.length<1){
			return "";
		}
		PLDefination defination = Tool.getPLDefination(pageDefinations[0].plDefination);
		if(defination==null){
			return "";
		}
		
		return defination.getTemplateId();
	}

	/**
	 * Runs one related grid build with sample replacement values, direction true and dots kept,
	 * then prints the resulting model.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args){
		DataModelFactory factory=new DataModelFactory();

		DataGridModel data = null;
		try {
			Map<String, String> replaceMap = new HashMap<String, String>();
			replaceMap.put("type", "issue");
			replaceMap.put("linkType", "IssueRelation");
			replaceMap.put("f_oid", "55EF9EA0-5EE2-83BE-24B3-1B919788F802");
			data = factory.getDataGridModelById("1504A199-F286-B19D-C39B-C21F2278701D", "issue", "IssueRelation", 
					replaceMap, true, true,null,false,null);
			System.out.println(data);
		} catch (VCIError e) {
			e.printStackTrace();
		}

	}
}
