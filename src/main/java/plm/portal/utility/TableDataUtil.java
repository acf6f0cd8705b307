package plm.portal.utility;

import java.util.List;
import java.util.Map;

import com.vci.corba.common.VCIError;

import plm.oq.objectQuery.common.OrderInfo;
import plm.oq.objectQuery.common.PageInfo;

/**
 * 按查询模板取表格数据的工具类，由 TableDataUtilNew 实现
 */
public abstract class TableDataUtil {

	/**
	 * 按查询模板、替换值、附加条件、分页和排序取对象数据，每行为 属性名-值 的Map
	 */
	public abstract List<Map<String, String>> getNewObjectDataList(String qtName, Map<String, String> replaceMap,
			Map<String, List<String>> conditionMap, PageInfo pageInfo, List<OrderInfo> orderInfos, String showType,
			Map<String, String> queryColumnsMap, Map<String, PRMItem> customMap, Map<String, PRMItem> fileMap) throws VCIError;
}
