/*
 * Looks up the file business objects attached to documents through the object query service. Each
 * lookup builds a btm query template over FileObjectType.FILE_DATA_TABLE that selects every column
 * and filters on FileObjectType.SELECT_DOCUMENT_ID. The template is serialised to XML and passed
 * with its id to findBTMObjects. getAllFile handles one document id; getMultiObjectFiles collects
 * ids, hands them to getObjectFiles, which ORs one condition per id into a single query, and
 * concatenates the returned arrays. The class keeps no fields.
 */
package plm.portal.custom;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.common.BusinessObject;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.vo.omd.btm.common.FileObjectType;

public class CommonFileUI implements ICommonFileUI {

    public CommonFileUI(){

    }

    /**
     * Returns the files whose document-id attribute equals documentId; the condition map holds
     * only that one pair.
     */
    @Override
    public BusinessObject[] getAllFile(String documentId) throws VCIError {
        Map<String, String> conditions = new HashMap<String, String>();
        conditions.put(FileObjectType.SELECT_DOCUMENT_ID, documentId);
        QueryTemplate qt2 = new QueryTemplate();
        qt2.setId("btmQuery");
        qt2.setBtmType(FileObjectType.FILE_DATA_TABLE);
        qt2.setType("btm");
        List<String> clauseList = new ArrayList<String>();
        clauseList.add("*");
        qt2.setClauseList(clauseList);
        // 查询条件
        Condition cond = Tool.getCondition(conditions);
        qt2.setCondition(cond);
        // 查询
        BusinessObject[] bos = QTClient.getService().findBTMObjects(qt2.getId(), Tool.qtTOXMl(qt2).asXML());
        return bos;
    }

    @Override
    public BusinessObject[] getMultiObjectFiles(String[] objIds) throws VCIError {
        List<BusinessObject> boList=new ArrayList<>();
        List<String> idList=new ArrayList<>();
        for(int i=0;i<objIds.length;i++){
            idList.add(objIds[i]);
            if((i+1)==0){
                BusinessObject[] cbos=getObjectFiles(idList.toArray(new String[0]));
                addArrayDataToList(boList, cbos);
                idList.clear();
            }
        }
        // Ids still collected after the loop are queried together and their files appended; an
        // empty objIds skips the query and yields an empty array.
        if(idList.size()>0){
            BusinessObject[] cbos=getObjectFiles(idList.toArray(new String[0]));
            addArrayDataToList(boList, cbos);
            idList.clear();
        }
        return boList.toArray(new BusinessObject[0]);
    }

    private void addArrayDataToList(List<BusinessObject> boList,BusinessObject[] cbos) {
        for(int i=0;i<cbos.length;i++){
            boList.add(cbos[i]);
        }
    }

    private BusinessObject[] getObjectFiles(String[] objIds) throws VCIError {
        QueryTemplate qt2 = new QueryTemplate();
        qt2.setId("btmQuery");
        qt2.setBtmType(FileObjectType.FILE_DATA_TABLE);// 查询的businessTypeModel
        qt2.setType("btm");
        List<String> clauseList = new ArrayList<String>();
        clauseList.add("*");// 查询后的结果集
        qt2.setClauseList(clauseList);
        Map<String,String> map=new HashMap<String,String>();
        // condition_ starts from an empty map, and each id's equality condition is merged into it
        // with or, so ids a and b give a condition that matches document id a or b.
        Condition condition_=Tool.getCondition(map);
        for(String documentId:objIds){
            // 查询条件
            map.put(FileObjectType.SELECT_DOCUMENT_ID, documentId);
            Condition condition=Tool.getCondition(map);
            condition_= Tool.mergeCondition(condition, condition_, "or");
            map.clear();
        }
        qt2.setCondition(condition_);
        // 查询
        BusinessObject[] bos = QTClient.getService().findBTMObjects(qt2.getId(), Tool.qtTOXMl(qt2).asXML());
        return bos;
    }

}
