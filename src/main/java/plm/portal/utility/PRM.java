/*
 * PRM holds one form layout: a column count that starts as "3", a query name that starts empty,
 * and an ordered list of PRMItem entries. getColAndNameMap walks those entries in list order and
 * builds a LinkedHashMap from each field to its display name. For select and checkbox items it
 * adds a "_"-prefixed entry holding the enum choices, found through the ApProvider and
 * EnumProvider singletons. For date, time and datetime items that entry holds the marker "_DATE"
 * instead.
 */
package plm.portal.utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import plm.corba.attribpool.AttribItem;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.attribpool.common.OtherInfo;
import plm.vo.omd.enumManager.common.EnumProvider;

public class PRM
{
    private String showCols = "3" ;
    private String formQtName = "";
    private List<PRMItem> prmItemList;

    public String getShowCols()
    {
        return showCols;
    }

    public void setShowCols( String showCols )
    {
        this.showCols = showCols;
    }

    public String getFormQtName()
    {
        return formQtName;
    }

    public void setFormQtName( String formQtName )
    {
        this.formQtName = formQtName;
    }

    public List<PRMItem> getPrmItemList()
    {
        return prmItemList;
    }

    public void setPrmItemList( List<PRMItem> prmItemList )
    {
        this.prmItemList = prmItemList;
    }

    /**
     * 获取Map
     * @return Map<colname,name>，另含<_colname,"全部,枚举值...">（下拉/复选）或<_colname,"_DATE">（日期/时间）
     */
    public Map<String,String> getColAndNameMap(){
        // A null or empty item list yields null, not an empty map.
        if(this.prmItemList==null||this.prmItemList.size()==0){
            return null;
        }
        Map<String,String> map =new LinkedHashMap<String, String>();
        for(int i=0;i<this.prmItemList.size();i++){
            PRMItem p = prmItemList.get(i);
            String itemField = p.getItemField();
            if(itemField!=null&&!itemField.equals("")){
                
                // Only the last dot-separated segment is used for the attribute lookup, e.g.
                // "cl.bhh" gives "bhh", while the map keys keep the full "cl.bhh".
                String[] fields = itemField.split("\\.");//对表的属性要处理下，将cl.bhh改为bhh
                String field = fields[fields.length-1];
                String name = p.getItemName();
                map.put(itemField, name);
                String itemType = p.getItemType();
                String _field = "_"+itemField;
                if(itemType.equals("select")||itemType.equals("checkbox")){
                    AttribItem attr = ApProvider.getInstance().getAbItemByName(field);
                    OtherInfo otherInfo = CommonTool.getOtherInfoByText(attr.other);
                    String enumName = otherInfo.getEnumName();//例如：YFLY
                    if(enumName!=null&&!enumName.equals("")){
                        EnumItem enumItem = EnumProvider.getInstance().getEnumByName(enumName);
                        // For an enum whose children are A and B the value becomes "全部,A,B"; an
                        // attribute with no enum name adds no "_" entry.
                        StringBuilder stb = new StringBuilder("全部");
                        for(EnumChild child:enumItem.children){
                            stb.append(",");
                            stb.append(child.name);
                        }
                        map.put(_field, stb.toString());
                    }
                }else{
                    if(itemType.equals("date")||itemType.equals("time")||itemType.equals("datetime")){
                        map.put(_field, "_DATE");
                    }
                }
                
            }
        }
        // Null also comes back when every item had a null or empty field.
        if(map.size()==0){
            return null;
        }
        return map;
    }
}
