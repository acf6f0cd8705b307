// Stand-in for the portal service's IDL operations interface plm.corba.portal.PortalServiceOperations.
package plm.corba.portal;

import org.omg.CORBA.IntHolder;

import com.vci.corba.common.VCIError;

public interface PortalServiceOperations
{
	PortalVI[] getPagePortalVIArrayByPageInfo(String typeName, String viName, int viType, int typeFlag, int pageIndex, int pageSize, IntHolder total) throws VCIError;

	PortalVI[] getPortalVIArrayByTypeName(String typeName) throws VCIError;

	PortalVI getPortalVIById(String id) throws VCIError;

	PortalVI getPortalVIByTypeNameAndVIName(String typeName, String viName) throws VCIError;

	boolean savePortalVI(PortalVI vi) throws VCIError;

	boolean updatePortalVI(PortalVI vi) throws VCIError;

	void deletePortalVIByID(String id) throws VCIError;

	boolean judgeDeleteButton(String id, String typeName) throws VCIError;

	boolean judgeUpdateButton(int viType, String viName, String typeName) throws VCIError;

	PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedType(String type) throws VCIError;

	PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedTypeAndQueryInfo(String type, String name, String code, int pageIndex, int pageSize, IntHolder total) throws VCIError;

	PLPageLayoutDefination[] getPLPageLayoutDefinationEntityByTypeAndCode(String type, String code) throws VCIError;

	PLPageLayoutDefination[] getAllPLPageLayoutDefinations() throws VCIError;

	void savePLPageLayoutDefination(PLPageLayoutDefination layout) throws VCIError;

	void deletePLPageLayoutDefination(PLPageLayoutDefination layout) throws VCIError;

	void deletePLPageLayoutDefinationByOidsForCascade(String[] oids) throws VCIError;

	PLTabPage[] getTabPagesByContextIdAndType(String layoutOid, int areaType) throws VCIError;

	PLTabPage[] getPLTabPagesByPageDefinationOId(String layoutOid) throws VCIError;

	PLTabPage[] getPLTabPagesByTypeANDCode(String type, String layoutCode) throws VCIError;

	PLTabPage getPLTabPageById(String oid) throws VCIError;

	PLTabPage[] getAllPLTabPages() throws VCIError;

	void savePLTabPage(PLTabPage tab) throws VCIError;

	void deletePLTabPage(PLTabPage tab) throws VCIError;

	void deletePLTabPageByOidsForCascade(String[] oids) throws VCIError;

	void copyTabPageToPageLayout(String[] tabOids, PLPageLayoutDefination target, int areaType) throws VCIError;

	PLPageDefination[] getPLPageDefinationsByPageContextOId(String tabOid) throws VCIError;

	PLPageDefination getPLPageDefinationById(String oid) throws VCIError;

	PLPageDefination[] getAllPLPageDefinationsWithNoConf() throws VCIError;

	boolean savePLPageDefination(PLPageDefination page) throws VCIError;

	boolean updatePLPageDefination(PLPageDefination page) throws VCIError;

	void deletePLPageDefination(PLPageDefination page) throws VCIError;

	void deletePLPageDefinationByOidsForCascade(String[] oids) throws VCIError;

	void copyComptToTabPage(String[] pageDefOids, PLTabPage target) throws VCIError;

	PLTabButton[] getPLTabButtonsByTableOId(String pageDefOid) throws VCIError;

	PLTabButton[] getAllPLTabButtons() throws VCIError;

	void savePLTabButton(PLTabButton button) throws VCIError;

	void updatePLTabButton(PLTabButton button) throws VCIError;

	void deletePLTabButton(PLTabButton button) throws VCIError;

	void deletePLTabButtonByID(String oid) throws VCIError;

	PLCommandParameter[] getPLCommandParametersByCommandOId(String buttonOid) throws VCIError;

	void savePLCommandParameter(PLCommandParameter param) throws VCIError;

	void deletePLCommandParameter(PLCommandParameter param) throws VCIError;

	PLAction[] getPLActionsByConsArray(Constraint[] cons) throws VCIError;

	PLAction[] getAllPLAction() throws VCIError;

	void savePLAction(PLAction action) throws VCIError;

	PLActionCls[] getPLActionClsArray() throws VCIError;

	String creaetePLActionCls(PLActionCls cls);

	String editPLActionCls(PLActionCls cls);

	PLActionParam[] getPLActionParamArrayByActionId(String actionOid) throws VCIError;

	void createPLActionParam(PLActionParam param) throws VCIError;
}
