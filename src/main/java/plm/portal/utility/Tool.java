/*
 * Static entry points for the portal service and for PRM and PLDefination text conversion, each
 * delegating directly to the matching UIServiceUtilTool method.
 */
package plm.portal.utility;

import java.util.List;

import plm.corba.portal.PortalServiceOperations;

/**
 * 获取服务器接口的类
 */
public class Tool
{
	public static PortalServiceOperations getService()
	{
		return UIServiceUtilTool.getService();
	}

	public static PRM getPRM(String text)
	{
		return UIServiceUtilTool.getPRM(text);
	}

	/**
	 * Declared to throw Throwable, so callers such as the tests must declare or catch Throwable.
	 */
	public static String getPRMText(PRM prm) throws Throwable
	{
		return UIServiceUtilTool.getPRMText(prm);
	}

	public static PLDefination getPLDefination(String text) throws Throwable
	{
		return UIServiceUtilTool.getPLDefination(text);
	}

	public static String getPLDefinationText(PLDefination obj) throws Throwable
	{
		return UIServiceUtilTool.getPLDefinationText(obj);
	}
	
	/**
	 * 将数组转成List
	 * @param array
	 */
	public static List<String> arrayToList(String[] array){
		return UIServiceUtilTool.arrayToList(array);
	}
	
	/**
	 * List转换成逗号隔开的String
	 * @param list
	 * @return
	 */
	public static String listToString(List<String> list){
		return UIServiceUtilTool.listToString(list);
	}
}
