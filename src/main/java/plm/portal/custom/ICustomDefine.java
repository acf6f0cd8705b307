package plm.portal.custom;

import com.vci.corba.common.VCIError;

import java.util.List;
import java.util.Map;

import plm.portal.utility.PRMItem;

/**
 * 多值表格自定义输出界面
 */
public interface ICustomDefine {

    /**
     * 需输出的列
     * @param columnName
     * @param prmMap
     * @param cols
     */
	public void getCustomValue(String columnName, Map<String,PRMItem> prmMap, List<Map<String,String>> cols) throws VCIError;
}
