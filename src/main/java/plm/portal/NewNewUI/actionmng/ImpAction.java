/*
 * Imports action classes, actions and action parameters from a user-chosen .xls workbook into the
 * portal service, reading three sheets in a fixed order. clsMap maps the "#"-joined name path of
 * each class, from root down, to that class. It is rebuilt from the service at construction and
 * after each class the import creates, so action rows can name their class by path. Classes are
 * imported first, then actions, which are matched against stored ones or saved and collected in a
 * list. Parameters come last and attach to that list by action code.
 */
package plm.portal.NewNewUI.actionmng;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import plm.corba.portal.Constraint;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLActionCls;
import plm.corba.portal.PLActionParam;
import plm.portal.utility.Tool;

public class ImpAction {

    /**
     * Keyed by class path, for example "A#B" for class B under root A; parseActionCls replaces the
     * whole map rather than updating it.
     */
    private Map<String,PLActionCls> clsMap;
    
    public ImpAction() {
        // Loads clsMap up front so importActions can resolve class paths even when the class sheet
        // adds nothing.
        parseActionCls();
    }
    
    /**
     * Returns true only when all three sheets were imported; a cancelled dialog or any exception
     * while reading or importing gives false, with the stack trace printed.
     */
    public boolean impExcel() {
        // 选择要导入的文件。
        JFileChooser jf = new JFileChooser();
        jf.setDialogTitle("打开");
        // Removes the default accept-all filter so only the .xls filter below is offered.
        jf.removeChoosableFileFilter(jf.getFileFilter());
        jf.setFileFilter(new FileFilter() {

            @Override
            public String getDescription() {
                return "xls";
            }
            
            @Override
            public boolean accept(File f) {
                // Directories must pass so the user can browse into them; the suffix test is
                // case-sensitive, so a file ending ".XLS" is not listed.
                if (f.isDirectory() || f.getName().endsWith(".xls")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        int showOpenDialog = jf.showOpenDialog(LogonApplication.frame);
        if(showOpenDialog ==JFileChooser.APPROVE_OPTION){
            File selectedFile = jf.getSelectedFile();
            String fileName = selectedFile.getAbsolutePath();
            // A name typed without an extension, such as "actions", is opened as "actions.xls".
            if(!fileName.endsWith(".xls")){
                fileName = fileName + ".xls";
            }
            FileInputStream fin = null;
            try {
                // 将其转为输入流。
                fin = new FileInputStream(fileName);
                // 建立表格对象。
                HSSFWorkbook workbook = new HSSFWorkbook(fin);
                // 扫描并导入Action分类。
                importActionCls(workbook);
                // 扫描并导入Action。
                List<PLAction> actions = new ArrayList<PLAction>();
                // Collects one PLAction per non-blank action row, either stored or newly saved,
                // for importActionParams to match parameter rows against.
                importActions(workbook, actions);
                // 扫描可用并导入Action参数。
                importActionParams(workbook, actions);
                
                return true;
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                if(fin != null){
                    try { fin.close(); } catch(Exception e){}
                }
            }
        }
        return false;
    }
    
    private void importActionParams(HSSFWorkbook workbook,List<PLAction> actions) {
        // Row 0 holds the column titles; data starts at row 1, and getLastRowNum is inclusive,
        // hence the <=.
        HSSFSheet sheet = workbook.getSheet("param_sheet");
        HSSFRow titleRow = sheet.getRow(0);
        for(int i = 1 ; i <= sheet.getLastRowNum() ; i++){
            HSSFRow row = sheet.getRow(i);
            // 扫描Action参数。
            implActionParam(row,titleRow,actions);
        }
    }
    
    /**
     * Fills a parameter from the columns whose titles it knows and skips the row when every cell
     * is blank. The "所属action" cell holds an action code. For each imported action with that code,
     * the parameter's action becomes the action's plOId, and the parameter is created unless that
     * action already has one of the same name.
     */
    private void implActionParam(HSSFRow row,HSSFRow titleRow,List<PLAction> actions){
        PLActionParam actionParam = null;
        for(int i = 0 ; i < titleRow.getLastCellNum() ; i++){
            String title = titleRow.getCell(i).getStringCellValue();
            // Missing cells count as blank, and toString lets numeric cells come through as text.
            String value = row.getCell(i) == null ? "" : row.getCell(i).toString();
            if(value == null || value.trim().length() == 0){
                // 值为空,排除。
                continue;
            }
            if(actionParam == null){ actionParam = new PLActionParam();}
            if(title.equals("参数名称")){
                actionParam.name = value.trim();
            } else if(title.equals("默认值")){
                actionParam.defaultValue = value.trim();
            } else if(title.equals("提示信息")){
                actionParam.description = value.trim();
            } else if(title.equals("所属action")){
                actionParam.action = value.trim();
            }
        } 
        try {
            if(actionParam != null){
                // 根据编号获取，名称 。
                String actionName = actionParam.action;
                String actionParamName = actionParam.name;
                for(PLAction action : actions){
                    if(actionName.equals(action.plCode)){
                        actionParam.action = action.plOId;
                        // Fetching the action's stored parameters first means importing the same
                        // workbook twice does not add a second parameter of the same name.
                        PLActionParam[] params = Tool.getService().getPLActionParamArrayByActionId(action.plOId);
                        boolean isExist = false;
                        for(PLActionParam param : params){
                            if(actionParamName.equals(param.name)){
                                isExist = true;
                                break;
                            }
                        }
                        if(!isExist){
                            Tool.getService().createPLActionParam(actionParam);
                        }
                    }
                }
            }
        } catch (VCIError e) {
            e.printStackTrace();
            // Rethrown unchecked so it passes through importActionParams to impExcel, which
            // catches it and returns false.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
    
    
    private void importActionCls(HSSFWorkbook workbook) {
        HSSFSheet sheet = workbook.getSheet("cls_sheet");
        HSSFRow titleRow = sheet.getRow(0);
        // Rows are created one at a time in sheet order, with clsMap rebuilt after each, so a
        // child row can name a parent created by an earlier row; the parent has to be above the
        // child.
        for(int i = 1 ; i <= sheet.getLastRowNum() ; i++){
            HSSFRow row = sheet.getRow(i);
            // 扫描Action类。
            implActionCls(row,titleRow);
        }
    }
    
    /**
     * Turns one class row into a new class, unless the row is blank or its full path is already in
     * clsMap. Example: path "A#B" with "A" in clsMap gives pid = A's id and name "B", and path "A"
     * gives a root class with pid "".
     */
    private void implActionCls(HSSFRow row,HSSFRow titleRow){
        PLActionCls actionCls = null;
        for(int i = 0 ; i < titleRow.getLastCellNum() ; i++){
            String title = titleRow.getCell(i).getStringCellValue();
            titleRow.getCell(i).getCellType();
            String value = row.getCell(i) == null ? "" : row.getCell(i).toString();
            if(value == null || value.trim().length() == 0){
                // 值为空,排除。
                continue;
            }
            if(actionCls == null){ actionCls = new PLActionCls();}
            if(title.equals("类全路径")){
                String clsPath = value.trim();
                // An existing path discards the whole row, including fields already read; this
                // also skips a repeated row once its first copy has been created and clsMap
                // rebuilt.
                if(clsMap.get(clsPath) != null){
                    actionCls = null;
                    break;
                } else {
                    // 判断是否存在#，如果不存在则它是根上的类。
                    if(clsPath.contains("#")){
                        // 根据路径其父路径。
                        int lastIndex = clsPath.lastIndexOf("#");
                        // The parent is the path before the last "#", so for "A#B#C" the parent is
                        // "A#B" and the name "C"; that parent path must already be in clsMap.
                        PLActionCls parent = clsMap.get(clsPath.substring(0,lastIndex));
                        actionCls.pid = parent.id;
                        actionCls.name = clsPath.substring(lastIndex + 1 , clsPath.length());
                    } else {
                        actionCls.pid = "";
                        actionCls.name = value.trim();
                    }
                }
            } else if(title.equals("描述")){
                actionCls.description = value.trim();
            } else if(title.equals("创建人")){
                actionCls.creator = value.trim();
            } else if(title.equals("创建时间")){
                actionCls.createTime = value.trim();
            } else if(title.equals("分类序号")){
                // Numeric cells read as text with a decimal part such as "3.0", so the value goes
                // through Double and intValue truncates it to 3.
                actionCls.serialno = new Double(value.trim()).intValue();
            } 
        }
        if(actionCls != null){
            // Rebuilding clsMap right after the create lets later class rows and the action sheet
            // find this class by its path.
            Tool.getService().creaetePLActionCls(actionCls);
            // 重新解析Action分类。
            parseActionCls();
        }
    }
    
    /**
     * Builds the path through parseClsPath, which leaves a trailing "#" that the substring drops;
     * on a VCIError it returns "". Each call fetches the full class list from the service.
     */
    private String getClsPath(PLActionCls cls) {
        try {
            // 获取所有的类。
            PLActionCls[] clses = Tool.getService().getPLActionClsArray();
            StringBuilder sbuf = new StringBuilder();
            parseClsPath(cls, clses, sbuf);
            return sbuf.substring(0, sbuf.length() - 1);
        } catch (VCIError e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Recurses into the class whose id equals pid before appending its own name, so ancestors come
     * first and a blank pid ends the climb; root A with child B gives "A#B#".
     */
    private void parseClsPath(PLActionCls cls,PLActionCls[] clses,StringBuilder sbuf){
        if(cls.pid != null && cls.pid.trim().length() > 0){
            for(PLActionCls actionCls : clses){
                if(cls.pid.equals(actionCls.id)){
                    parseClsPath(actionCls,clses,sbuf);
                }
            }
        }
        sbuf.append(cls.name).append("#");
    }
    
    /**
     * All rows are parsed first, then each action is matched on six fields. Only an unmatched
     * action is saved with a new id, and selActions gets one entry per row, either the stored
     * match or the new action. A VCIError stops the remaining rows and fails the import.
     */
    private void importActions(HSSFWorkbook workbook, List<PLAction> selActions) {
        List<PLAction> actions = new ArrayList<PLAction>();
        HSSFSheet sheet = workbook.getSheet("action_sheet");
        HSSFRow titleRow = sheet.getRow(0);
        for(int i = 1 ; i <= sheet.getLastRowNum() ; i++){
            HSSFRow row = sheet.getRow(i);
            PLAction action = parse2Action(row, titleRow);
            // parse2Action returns null for a row whose cells are all blank, so such rows are
            // dropped.
            if(action != null){
                actions.add(action);
            }
        }
        System.out.println(actions.size());
        try {
            for(PLAction action : actions){
                // 判断是否存在。
                Constraint[] consArray = new Constraint[6];
                // A stored action counts as the same only when all six of these fields match; a
                // change in any one leads to a new action being saved.
                consArray[0] = new Constraint("plcode",action.plCode);
                consArray[1] = new Constraint("plname",action.plName);
                consArray[2] = new Constraint("plbsurl",action.plBSUrl);
                consArray[3] = new Constraint("plcsclass",action.plCSClass);
                consArray[4] = new Constraint("pltypetype",action.plTypeType);
                consArray[5] = new Constraint("plactioncls",action.plActionCls);
                PLAction[] actionArr = Tool.getService().getPLActionsByConsArray(consArray);
                if(actionArr == null || actionArr.length <= 0){
                    // Only unmatched actions get an id here; a matched row reuses the stored
                    // action and its plOId, which importActionParams later links parameters to.
                    action.plOId = new  ObjectUtility().getNewObjectID36();
                    Tool.getService().savePLAction(action);
                    selActions.add(action);
                } else {
                    selActions.add(actionArr[0]);
                }
            }
        } catch (VCIError e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
    
    /**
     * Fields whose column is absent or blank keep PLAction's defaults, and unknown titles are
     * ignored; the result is null only when every cell is blank.
     */
    private PLAction parse2Action(HSSFRow row, HSSFRow titleRow) {
        PLAction action = null;
        for(int i = 0 ; i < titleRow.getLastCellNum() ; i++){
            String title = titleRow.getCell(i).getStringCellValue();
            String value = row.getCell(i) == null ? "" : row.getCell(i).toString();
            if(value == null || value.trim().length() == 0){
                // 值为空,排除。
                continue;
            }
            if(action == null){ action = new PLAction();}
            if(title.equals("编号")){
                action.plCode = value.trim();
            } else if(title.equals("名称")){
                action.plName = value.trim();
            } else if(title.equals("类路径")){
                action.plCSClass = value.trim();
            } else if(title.equals("链接地址")){
                action.plBSUrl = value.trim();
            } else if(title.equals("类型")){
                action.plTypeType = value.trim();
            } else if(title.equals("描述")){
                action.plDesc = value.trim();
            } else if(title.equals("创建人")){
                action.plCreateUser = value.trim();
            } else if(title.equals("创建时间")){
                action.plCreateTime = value.trim();
            } else if(title.equals("修改人")){
                action.plModifyUser = value.trim();
            } else if(title.equals("修改时间")){
                action.plModifyTime = value.trim();
            } else if(title.equals("所属分类")){
                // The class is given by its path, such as "A#B", and clsMap already includes
                // classes made from the class sheet; an unknown path leaves an empty class id.
                PLActionCls plActionCls = clsMap.get(value.trim());
                if(plActionCls != null){
                    action.plActionCls = plActionCls.id;
                } else {
                    action.plActionCls = "";
                }
                
            } else if(title.equals("plLicensOrs")){
                 action.plLicensOrs = value.trim();
            }
        }
        return action;
    }
    
    private void parseActionCls(){
        try {
            // The map is replaced before the query, so after a VCIError it holds only the paths
            // put before the failure and the error is just printed. If two classes share a path,
            // the one put last is kept.
            clsMap = new HashMap<String, PLActionCls>();
            PLActionCls[] allClses = Tool.getService().getPLActionClsArray();
            for(PLActionCls cls : allClses){
                // 获取cls路径。
                String clsPath = getClsPath(cls);
                clsMap.put(clsPath, cls);
            }
        } catch (VCIError e) {
            e.printStackTrace();
        }
    }
}
