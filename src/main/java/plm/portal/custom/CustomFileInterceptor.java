/*
 * Attaches file listings to rows for each configured column whose cell holds a document id. For
 * every entry of customMap it gathers the non-blank cell values and fetches their files in one
 * CommonFileUI.getMultiObjectFiles call. It then groups the files by their document-id attribute
 * and writes back a comma-joined list of oid:name pairs. The result goes under a new key built
 * from the item type and the lower-cased column name, so the original cell is left unchanged.
 */
package plm.portal.custom;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.bs.fm.filevisualization.FileTypeConstants;
import plm.portal.utility.PRMItem;

public class CustomFileInterceptor implements ICustomDefine {

    @Override
    public void getCustomValue(String key, Map<String, PRMItem> customMap, List<Map<String, String>> datas) throws VCIError {
        // 获取文件资源
        Iterator<String> itor  = customMap.keySet().iterator();
        while (itor.hasNext()) {
            String ckey = itor.next();
            PRMItem prm = customMap.get(ckey);
            String fieldType = prm.getItemType();
            List<String> fileIds=new ArrayList<String>();
            for(Map<String, String> data:datas){
                String value=data.get(ckey);
                if(value==null||value.trim().equals("")){
                    continue;
                }
                fileIds.add(value);
            }
            ICommonFileUI fileUI = new CommonFileUI();
            BusinessObject[] bos = fileUI.getMultiObjectFiles(fileIds.toArray(new String[0]));
            //把fileId和其相关联的文件进行重新组装
            Map<String,List<BusinessObject>> idsMap=new HashMap<String,List<BusinessObject>>();
            // Grouping is needed because getMultiObjectFiles does not tie the order of its
            // returned files to the order of the ids; several files for one id build up in one
            // list.
            for(BusinessObject bo:bos){
                String fileId = ObjectTool.getBOAttributeValue(bo, FileTypeConstants.SELECT_DOCUMENT_ID);
                List<BusinessObject> idList=idsMap.get(fileId);
                if(idList==null){
                    idList=new ArrayList<BusinessObject>();
                }
                idList.add(bo);
                idsMap.put(fileId, idList);
            }
            for(Map<String, String> data:datas){
                String value = data.get(ckey);
                if(value==null ||value.trim().equals("")){
                    // A row with a blank cell or no matching files still gets the derived key, set
                    // to empty, so every row carries it; with item type T and column ATTACH the
                    // key is T:attach.
                    data.put(fieldType + ":" + ckey.toLowerCase(), "");
                    continue;
                }
                List<BusinessObject> idList=idsMap.get(value);
                if(idList==null || idList.size()==0){
                    data.put(fieldType + ":" + ckey.toLowerCase(), "");
                    continue;
                }
                StringBuffer idBuffer = new StringBuffer();
                for (int i = 0; i < idList.size(); i++) {
                    if (i != 0) {
                        idBuffer.append(",");
                    }
                    idBuffer.append(idList.get(i).oid).append(":").append(idList.get(i).name);
                }
                data.put(fieldType + ":" + ckey.toLowerCase(), idBuffer.toString());
            }
        }
    }
}
