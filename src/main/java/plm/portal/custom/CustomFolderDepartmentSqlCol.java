/*
 * Fills one column of each row with every value returned by that column's add-filter SQL, joined
 * by <br> line breaks. Before the SQL runs, the row's f_nameoid and t_nameoid values are bound to
 * their placeholders.
 */
package plm.portal.custom;

import com.vci.corba.common.VCIError;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.common.AttributeValue;
import plm.portal.utility.PRMItem;

public class CustomFolderDepartmentSqlCol implements ICustomDefine {

    @Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
    	Iterator<Map<String, String>> itor = cols.iterator();
    	PRMItem prm = prmMap.get(columnName);
    	String sql = prm.getItemAddFilter();
		ClientBusinessObjectOperation bofactory = new ClientBusinessObjectOperation();
		while(itor.hasNext()){
			Map<String, String> map = itor.next();
			String f_nameoid = map.get("f_nameoid");
			// Each value is single-quoted with inner quotes doubled before it replaces its
			// placeholder; a missing value becomes 'null'.
			f_nameoid = "'" +(f_nameoid == null ? null : f_nameoid.replace("'", "''"))+"'";
			String csql = sql.replace(":f_nameoid", f_nameoid);
			String t_nameoid = map.get("t_nameoid");
			t_nameoid = "'" +(t_nameoid == null ? null : t_nameoid.replace("'", "''"))+"'";
			csql = csql.replace(":t_nameoid", t_nameoid);
			String[] sqlVals = bofactory.getClassficationValue(csql, new AttributeValue[0]);
			String sqlVal = "";
			// Three results a, b and c give a<br>b<br>c; no results give an empty string.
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
