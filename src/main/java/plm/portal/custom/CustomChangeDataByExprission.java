/*
 * Rewrites table cell values by evaluating each column's show expression as a FreeMarker template
 * against that row's own values.
 */
package plm.portal.custom;

import com.vci.corba.common.VCIError;
import com.vci.rmip.allcommon.FreeMarkerCommon;
import com.vci.rmip.allcommon.FreemarkerParamObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.portal.utility.PRMItem;

/**
 * 对于列的值根据隐藏样式的表达式进行转换
 */
public class CustomChangeDataByExprission implements ICustomDefine {

    @Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
    	Iterator<String> prmit=prmMap.keySet().iterator();
    	HashMap<String,String> expMap=new HashMap<String,String>();
    	while(prmit.hasNext()){
    		String name=prmit.next();
    		String pression=prmMap.get(name).getItemShowExpression();
    		if(pression==null || pression.length()==0){
    			continue;
    		}
    		expMap.put(name, pression);
    	}	
    	// When no column carries an expression, the rows are left untouched.
    	if(expMap.size()==0){
    		return;
    	}
    	for(Map<String,String> map:cols){
			// The template root is built once per row before any expression runs, so every
			// expression sees the row's original values and never a result written by another
			// expression; null or empty values are left out of the root.
			Map<String,FreemarkerParamObject> rootMap=new HashMap<String,FreemarkerParamObject>();
			//将Map切换成freemarker的Map，预先加入
			Iterator<String> its=map.keySet().iterator();
			while(its.hasNext()){
				String name=its.next();
				String value=map.get(name);
				if(value==null||value.length()==0){
					continue;
				}
				rootMap.put(name, new FreemarkerParamObject(name,value));
			}
			Iterator<String> expit=expMap.keySet().iterator();
			while(expit.hasNext()){
				String next=expit.next();	
				String valueByTempRule = FreeMarkerCommon.getValueByTempRule(rootMap, expMap.get(next));
				// The evaluated text replaces the column's value in the row map itself.
				map.put(next, valueByTempRule);
			}
    	}
	}

}
