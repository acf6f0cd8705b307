/*
 * Fills one column of each row with the first value returned by that column's add-filter SQL,
 * after binding the row's oid to :oid.
 */
package plm.portal.custom;

import com.vci.corba.common.VCIError;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.common.AttributeValue;
import plm.portal.utility.PRMItem;

/**
 * 明细表格Sql关联多值添加
 * 1：第一个参数，值为类BO的OID的id
 */
public class CustomDesignerSqlCol implements ICustomDefine {

    @Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
    	Iterator<Map<String, String>> itor = cols.iterator();
    	PRMItem prm = prmMap.get(columnName);
    	String sql = prm.getItemAddFilter();
		ClientBusinessObjectOperation bofactory = new ClientBusinessObjectOperation();
		while(itor.hasNext()){
			Map<String, String> map = itor.next();
			String oid = map.get("oid");
			// The oid is single-quoted with inner quotes doubled, so O'B becomes 'O''B'; a missing
			// oid yields the text 'null'.
			oid = "'" +(oid == null ? null : oid.replace("'", "''"))+"'";
			String csql = sql.replace(":oid", oid);
			String[] sqlVals = bofactory.getClassficationValue(csql, new AttributeValue[0]);
			String sqlVal = "";
			// An empty result leaves the column as an empty string, and any values after the first
			// are ignored.
			if(sqlVals.length>0){
				sqlVal=sqlVals[0];
			}
			map.put(columnName, sqlVal);
		}
	}

}
