/*
 * Lists the files attached to each row's own object in the column named by key. Rows are indexed
 * by their oid, and all oids are sent in one CommonFileUI.getMultiObjectFiles call. The returned
 * files are grouped by their document-id attribute, and each matching row receives a comma-joined
 * list of oid:name pairs.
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

public class CustomMultiFileInterceptor implements ICustomDefine {

    @Override
    public void getCustomValue(String key, Map<String, PRMItem> customMap, List<Map<String, String>> datas) throws VCIError {
        // An empty customMap skips all work; this check is the only place customMap is read.
        if(customMap.keySet().size()<=0)
            return ;
        Iterator<Map<String, String>> citor = datas.iterator();
        // If two rows share an oid, cboMap keeps only the later row, so only that row is filled.
        Map<String,Map<String,String>> cboMap=new HashMap<String,Map<String,String>>();
        List<String> idList=new ArrayList<String>();
        for (Map<String, String> data : datas) {
            Map<String, String> map = citor.next();
            String oid = map.get("oid");
            idList.add(oid);
            cboMap.put(oid, map);
        }

        ICommonFileUI fileUI = new CommonFileUI();
        BusinessObject[] bos = fileUI.getMultiObjectFiles(idList.toArray(new String[0]));
        Map<String,List<BusinessObject>> sboFiles=new HashMap<String,List<BusinessObject>>();

        for(int i=0;i<bos.length;i++){
            String oid = ObjectTool.getBOAttributeValue(bos[i], FileTypeConstants.SELECT_DOCUMENT_ID);
            if(sboFiles.get(oid)==null){
                List<BusinessObject> fileBO=new ArrayList<BusinessObject>();
                fileBO.add(bos[i]);
                sboFiles.put(oid, fileBO);
            }else{
                List<BusinessObject> fileBO=sboFiles.get(oid);
                fileBO.add(bos[i]);
            }
        }

        Iterator<String> boIter=cboMap.keySet().iterator();
        while(boIter.hasNext()){
            String oid=boIter.next();
            // A row without files is left untouched, so its key column keeps whatever value it
            // had; CustomFileInterceptor instead writes an empty string.
            if(sboFiles.get(oid)==null){
                continue;
            }
            BusinessObject[] fileBo=sboFiles.get(oid).toArray(new BusinessObject[0]);
            StringBuffer idBuffer = new StringBuffer();
            for (int i = 0; i < fileBo.length; i++) {
                if (i != 0) {
                    idBuffer.append(",");
                }
                idBuffer.append(fileBo[i].oid).append(":").append(fileBo[i].name);
            }
            Map<String, String> map = cboMap.get(oid);
            map.put(key, idBuffer.toString());
        }
    }
}
