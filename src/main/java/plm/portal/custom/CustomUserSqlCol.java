/*
 * Fills one column of each row from that column's add-filter SQL, with the row's creator bound to
 * :creator, joining all returned values with <br>.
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
 * 明细表格Sql关联用户多值添加
 * 1：第一个参数，值为创建者
 */
public class CustomUserSqlCol implements ICustomDefine {

    @Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
    	Iterator<Map<String, String>> itor = cols.iterator();
    	PRMItem prm = prmMap.get(columnName);
    	String sql = prm.getItemAddFilter();
		ClientBusinessObjectOperation bofactory = new ClientBusinessObjectOperation();
		while(itor.hasNext()){
			Map<String, String> map = itor.next();
			String creator = map.get("creator");
			// The creator is wrapped in single quotes with inner quotes doubled; a missing creator
			// binds as 'null'.
			creator = "'" +(creator == null ? null : creator.replace("'", "''"))+"'";
			String csql = sql.replace(":creator", creator);
			String[] sqlVals = bofactory.getClassficationValue(csql, new AttributeValue[0]);
			String sqlVal = "";
			// Two results x and y give x<br>y; no results leave an empty string.
			for(int i = 0; i < sqlVals.length; i++){
				if(i != 0){
					sqlVal += "<br>";
				}
				sqlVal += sqlVals[i];
			}
			map.put(columnName, sqlVal);
			
		}
	}

}
