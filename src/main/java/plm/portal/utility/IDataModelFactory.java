package plm.portal.utility;

import com.vci.corba.common.VCIError;

import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;

/**
 * Lookups of portal layout definitions: grid models, grid rows, forms, tab pages, tables by type
 * and name, and page context definitions. Every method declares VCIError, so callers must handle a
 * failed lookup.
 */
public interface IDataModelFactory {
	
	/**
	 * 根据网格id获取网格布局总定义
	 * 
	 * @param id
	 * @return
	 * @throws VCIError
	 */
	public DataGridModel getDataGridModelById(String id) throws VCIError;

	/**
	 * 根据网格布局中一行的顺序ID获取值
	 * 
	 * @param datagridId
	 * @return
	 * @throws VCIError
	 */
	public DataGridModel getDataGridModelRow(String datagridId) throws VCIError;

	/**
	 * 根据ID获取到表单
	 * 
	 * @param id
	 * @return
	 * @throws VCIError
	 */
	public PortalVI getFormViewById(String id) throws VCIError;
	
	/**
	 * 根据网格Rid和页面Rid获取到网格页面信息
	 * 
	 * @param typeName
	 * @param pageLayoutName
	 * @return
	 * @throws VCIError
	 */
	public PLTabPage[] getPageLayoutTab(String typeName, String pageLayoutName) throws VCIError;
	
	/**
	 * 根据类型和VIName获取到表
	 * 
	 * @param type
	 * @param name
	 * @return
	 * @throws VCIError
	 */
	public PortalVI getTableDefinationByTypeAndTableName(String type, String name) throws VCIError;
	
	/**
	 * 获取页面定义
	 * 
	 * @param type
	 * @param contextName
	 * @return
	 * @throws VCIError
	 */
	public PLPageLayoutDefination getContextDefination(String type,String contextName) throws VCIError;
}
