/*
 * PRMItem is one configured form or grid column: about fifty settings held as strings, each
 * starting as "" except itemValueList, which starts as null. Plain getters and setters store and
 * return these values unchanged. getColAndUseCountMap and getCustomerColAndSql split the
 * comma-separated senior query columns and pair each one by position with a count or an SQL text.
 * isShow, isRequired and isEditable compare a trimmed setting with "1" or "0", and isReadonly
 * negates isEditable. PRM reads itemField, itemName and itemType from these objects to build its
 * field map.
 */
package plm.portal.utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PRMItem
{
    private String                 itemRight        = "";
    /**
     * PRM.getColAndNameMap keys its map by this full text and looks up the attribute by the part
     * after the last dot; an empty value makes it skip the item.
     */
    private String                 itemField        = "";                    // 属性字段或关联关系，如：cl.bhh
    private String                 itemOR           = "";                    // 是否把1,2,3拆成 like '1%' or like '2%'类型动态sql
    private String                 itemEQ           = "";
    private String                 itemTrim         = "";
    private String                 itemDbl          = "";
    private String                 itemCut          = "";                    // 截取长度
    private String                 itemInObj        = "";
    private String                 itemAddFilter    = "";                    // 增加下拉选项,如全部
    private String                 itemOutType      = "";                    // 输出类型（公式处理）
    private String                 itemPageSize     = "";                    // 每页记录数（公式处理）
    private String                 itemImgWH        = "";                    // 若是图片的resize大小（公式处理）
    private String                 itemOutFields    = "";                    // 图片返回字段
    private String                 itemKeyFields    = "";                    // 主键字段
    private String                 itemBat          = "";                    // 栏位
    private String                 itemFieldWidth   = "";                    // 表格某字段宽度
    /**
     * Pieces are separated by ";" and matched by index to itemSeniorQueryCols, so a semicolon
     * inside one SQL shifts every later pairing; a piece reading "NULL" in any case is dropped.
     */
    private String                 itemQuerySql     = "";                    // 高级查询栏位对应的SQL，以分号分隔
    private String                 itemTxf          = "";                    // 展现在该列
    /**
     * Becomes the display-name value in PRM.getColAndNameMap.
     */
    private String                 itemName         = "";
    /**
     * PRM.getColAndNameMap acts on "select" and "checkbox" (enum choices) and on "date", "time"
     * and "datetime" (the "_DATE" marker); other values add only the name entry.
     */
    private String                 itemType         = "";
    private String                 itemValue        = "";
    /**
     * Must stay non-null for isShow, which trims it; only "1" after trimming counts as shown.
     */
    private String                 itemCols         = "";                    // 栏位是否显示，"1"为显示
    private String                 itemRows         = "";
    private String                 itemStyle        = "";
    private String                 itemScript       = "";                    // 只能是date\datetime\time,只是在date后增加个buttom,相当于在small属性格子内加这个属性
    private String                 itemTips         = "";                    // 隐现
    /**
     * The only field that starts as null rather than "".
     */
    private List<String>           itemValueList    = null;                  // 值列表
    private String                 itemListTable    = "";                    // 值列表来自于哪一个数据字典
    private String                 itemListTxt      = "";                    // 值列表的显示字段
    private String                 itemListVal      = "";                    // 值列表的实际值字段
    /**
     * Read by isEditable, where only "0" means editable, so the default "" leaves the item
     * read-only.
     */
    private String                 itemIsEditable   = "";                    // 编辑模式可编辑
    private String                 itemEditableProgram = "";                 // 可编辑程序
    private String                 itemIsHidden     = "";
    private String                 itemQtName       = "";                    // 单选列表的qtName
    /**
     * Must stay non-null for isRequired, which trims it before comparing with "1".
     */
    private String                 itemIsRequired   = "";                    // 是否必填
    private String                 itemIsHttpSave   = "";                    // 是否是V盘模式保存
    private String                 itemHttpVolumnPath = "";                  // 必须要用V盘模式否则无效
    private String                 itemHttpPathField  = "";                  // 用这个列保存V盘模式的文件名称
    private String                 itemEditCondition = "";                   // 编辑模式可编辑条件
    /**
     * Comma-separated column names; both parsers loop over this array, so its length sets how many
     * entries they read from the paired field.
     */
    private String                 itemSeniorQueryCols  = "";                    // 需要高级查询的栏位
    /**
     * Comma-separated integers, one for each entry of itemSeniorQueryCols at the same position.
     */
    private String                 itemSeniorQueryColsCounts  = "";                    // 高级查询栏位的使用次数
    private String                 itemHrefFields   = "";                    // 超链组件的参数配置
    private String                 itemHrefConf     = "";                    // 是否有超链
    private String                 itemQueryRefFields     = "";                    // 关系查询构件的参数配置
    private String                 itemCustomClass     = "";                    // 用于自定义组件的class属性
    private String                 itemCtrlDisplyCol=""; //控制显示的列
    private String                 itemCtrlDisplyCondition=""; //显示的条件
    private String                 itemIsNavigatorExpand = "";
    private String                 itemIsShowFolder = "";
    private String                 itemParentFolderName = "";
    
    private String                 itemShowExpression = "";                  //展现表达式
    private String                 itemDateFormat = "";                      //时间类型输入框的格式化格式
    
    /**
     * @return the itemRight
     */
    public String getItemRight()
    {
        return itemRight;
    }

    /**
     * @param itemRight
     *            the itemRight to set
     */
    public void setItemRight( String itemRight )
    {
        this.itemRight = itemRight;
    }

    /**
     * @return the itemQuerySql
     */
    public String getItemQuerySql()
    {
        return itemQuerySql;
    }

    /**
     * @param itemQuerySql
     *            the itemQuerySql to set
     */
    public void setItemQuerySql( String itemQuerySql )
    {
        this.itemQuerySql = itemQuerySql;
    }

    public String getItemFieldWidth()
    {
        return itemFieldWidth;
    }

    public void setItemFieldWidth( String itemFieldWidth )
    {
        this.itemFieldWidth = itemFieldWidth;
    }

    public String getItemParentFolderName()
   {
        return itemParentFolderName;
    }

    public void setItemParentFolderName( String itemParentFolderName )
    {
        this.itemParentFolderName = itemParentFolderName;
    }

    public String getItemIsShowFolder()
    {
        return itemIsShowFolder;
    }

    public void setItemIsShowFolder( String itemIsShowFolder )
    {
        this.itemIsShowFolder = itemIsShowFolder;
    }

    public String getItemIsNavigatorExpand()
    {
        return itemIsNavigatorExpand;
    }

    public void setItemIsNavigatorExpand( String itemIsNavigatorExpand )
    {
        this.itemIsNavigatorExpand = itemIsNavigatorExpand;
    }

    public String getItemField()
    {
        return itemField;
    }

    public void setItemField( String itemField )
    {
        // No null or format check; a null field makes PRM.getColAndNameMap skip this item, as it
        // does for "".
        this.itemField = itemField;
    }

    public String getItemOR()
    {
        return itemOR;
    }

    public void setItemOR( String itemOR )
    {
        this.itemOR = itemOR;
    }

    public String getItemEQ()
    {
        return itemEQ;
    }

    public void setItemEQ( String itemEQ )
    {
        this.itemEQ = itemEQ;
    }

    public String getItemTrim()
    {
        return itemTrim;
    }

    public void setItemTrim( String itemTrim )
    {
        this.itemTrim = itemTrim;
    }

    public String getItemDbl()
    {
        return itemDbl;
    }

    public void setItemDbl( String itemDbl )
    {
        this.itemDbl = itemDbl;
    }

    public String getItemCut()
    {
        return itemCut;
    }

    public void setItemCut( String itemCut )
    {
        this.itemCut = itemCut;
    }

    public String getItemInObj()
    {
        return itemInObj;
    }

    public void setItemInObj( String itemInObj )
    {
        this.itemInObj = itemInObj;
    }

    public String getItemOutType()
    {
        return itemOutType;
    }

    public void setItemOutType( String itemOutType )
    {
        this.itemOutType = itemOutType;
    }

    public String getItemPageSize()
    {
        return itemPageSize;
    }

    public void setItemPageSize( String itemPageSize )
    {
        this.itemPageSize = itemPageSize;
    }

    public String getItemImgWH()
    {
        return itemImgWH;
    }

    public void setItemImgWH( String itemImgWH )
    {
        this.itemImgWH = itemImgWH;
    }

    public String getItemOutFields()
    {
        return itemOutFields;
    }

    public void setItemOutFields( String itemOutFields )
    {
        this.itemOutFields = itemOutFields;
    }

    public String getItemKeyFields()
    {
        return itemKeyFields;
    }

    public void setItemKeyFields( String itemKeyFields )
    {
        this.itemKeyFields = itemKeyFields;
    }

    public String getItemBat()
    {
        return itemBat;
    }

    public void setItemBat( String itemBat )
    {
        this.itemBat = itemBat;
    }

    public String getItemTxf()
    {
        return itemTxf;
    }

    public void setItemTxf( String itemTxf )
    {
        this.itemTxf = itemTxf;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName( String itemName )
    {
        this.itemName = itemName;
    }

    public String getItemType()
    {
        return itemType;
    }

    public void setItemType( String itemType )
    {
        // Stored as given; PRM.getColAndNameMap compares it with exact, case-sensitive literals
        // such as "select".
        this.itemType = itemType;
    }

    public String getItemValue()
    {
        return itemValue;
    }

    public void setItemValue( String itemValue )
    {
        this.itemValue = itemValue;
    }

    public String getItemCols()
    {
        return itemCols;
    }

    public void setItemCols( String itemCols )
    {
        this.itemCols = itemCols;
    }

    public String getItemRows()
    {
        return itemRows;
    }

    public void setItemRows( String itemRows )
    {
        this.itemRows = itemRows;
    }

    public List<String> getItemValueList()
    {
        // Returns the stored list object itself, possibly null; changes made through it alter this
        // item.
        return itemValueList;
    }

    public void setItemValueList( List<String> itemValueList )
    {
        this.itemValueList = itemValueList;
    }

    public String getItemListTable()
    {
        return itemListTable;
    }

    public void setItemListTable( String itemListTable )
    {
        this.itemListTable = itemListTable;
    }

    public String getItemListTxt()
    {
        return itemListTxt;
    }

    public void setItemListTxt( String itemListTxt )
    {
        this.itemListTxt = itemListTxt;
    }

    public String getItemListVal()
    {
        return itemListVal;
    }

    public void setItemListVal( String itemListVal )
    {
        this.itemListVal = itemListVal;
    }

    public String getItemAddFilter()
    {
        return itemAddFilter;
    }

    public void setItemAddFilter( String itemAddFilter )
    {
        this.itemAddFilter = itemAddFilter;
    }

    public String getItemStyle()
    {
        return itemStyle;
    }

    public void setItemStyle( String itemStyle )
    {
        this.itemStyle = itemStyle;
    }

    public String getItemScript()
    {
        return itemScript;
    }

    public void setItemScript( String itemScript )
    {
        this.itemScript = itemScript;
    }

    public String getItemTips()
    {
        return itemTips;
    }

    public void setItemTips( String itemTips )
    {
        this.itemTips = itemTips;
    }

    public String getItemIsEditable()
    {
        return itemIsEditable;
    }

    public void setItemIsEditable( String itemIsEditable )
    {
        this.itemIsEditable = itemIsEditable;
    }

    public String getItemIsHidden()
    {
        return itemIsHidden;
    }

    public void setItemIsHidden( String itemIsHidden )
    {
        this.itemIsHidden = itemIsHidden;
    }

    public String getItemQtName()
    {
        return itemQtName;
    }

    public void setItemQtName( String itemQtName )
    {
        this.itemQtName = itemQtName;
    }

    public String getItemIsRequired()
    {
        return itemIsRequired;
    }

    public void setItemIsRequired( String itemIsRequired )
    {
        this.itemIsRequired = itemIsRequired;
    }

    public String getItemSeniorQueryCols()
    {
        return itemSeniorQueryCols;
    }

    public void setItemSeniorQueryCols( String itemSeniorQueryCols )
    {
        // Changing this list without keeping the counts and SQL lists in step breaks their
        // positional pairing in the two parsers.
        this.itemSeniorQueryCols = itemSeniorQueryCols;
    }

    public String getItemSeniorQueryColsCounts()
    {
        return itemSeniorQueryColsCounts;
    }

    public void setItemSeniorQueryColsCounts( String itemSeniorQueryColsCounts )
    {
        this.itemSeniorQueryColsCounts = itemSeniorQueryColsCounts;
    }

    public String getItemHrefFields()
    {
        return itemHrefFields;
    }

    public void setItemHrefFields( String itemHrefFields )
    {
        this.itemHrefFields = itemHrefFields;
    }

    public String getItemHrefConf()
    {
        return itemHrefConf;
    }

    public void setItemHrefConf( String itemHrefConf )
    {
        this.itemHrefConf = itemHrefConf;
    }

    public String getItemQueryRefFields()
    {
        return itemQueryRefFields;
    }

    public void setItemQueryRefFields( String itemQueryRefFields )
    {
        this.itemQueryRefFields = itemQueryRefFields;
    }

    public String getItemCustomClass()
    {
        return itemCustomClass;
    }

    public void setItemCustomClass( String itemCustomClass )
    {
        this.itemCustomClass = itemCustomClass;
    }

    public String getItemCtrlDisplyCol()
    {
        return itemCtrlDisplyCol;
    }

    public void setItemCtrlDisplyCol( String itemCtrlDisplyCol )
    {
        this.itemCtrlDisplyCol = itemCtrlDisplyCol;
    }

    public String getItemCtrlDisplyCondition()
    {
        return itemCtrlDisplyCondition;
    }

    public void setItemCtrlDisplyCondition( String itemCtrlDisplyCondition )
    {
        this.itemCtrlDisplyCondition = itemCtrlDisplyCondition;
    }

    public String getItemIsHttpSave()
    {
        return itemIsHttpSave;
    }

    public void setItemIsHttpSave( String itemIsHttpSave )
    {
        this.itemIsHttpSave = itemIsHttpSave;
    }

    public String getItemHttpVolumnPath()
    {
        return itemHttpVolumnPath;
    }

    public void setItemHttpVolumnPath( String itemHttpVolumnPath )
    {
        this.itemHttpVolumnPath = itemHttpVolumnPath;
    }

    public String getItemHttpPathField()
    {
        return itemHttpPathField;
    }

    public void setItemHttpPathField( String itemHttpPathField )
    {
        this.itemHttpPathField = itemHttpPathField;
    }

    public String getItemEditCondition()
    {
        return itemEditCondition;
    }

    public void setItemEditCondition( String itemEditCondition )
    {
        this.itemEditCondition = itemEditCondition;
    }
    
    public String getItemEditableProgram()
    {
        return itemEditableProgram;
    }

    public void setItemEditableProgram( String itemEditableProgram )
    {
        this.itemEditableProgram = itemEditableProgram;
    }

    public String getItemShowExpression()
    {
        return itemShowExpression;
    }

    public void setItemShowExpression( String itemShowExpression )
    {
        this.itemShowExpression = itemShowExpression;
    }

    public String getItemDateFormat()
    {
        return itemDateFormat;
    }

    public void setItemDateFormat( String itemDateFormat )
    {
        this.itemDateFormat = itemDateFormat;
    }

    /**
     * 获取Map
     * @return Map<colname,usecount>,[<yfzl,3>,<delete,1>,<update,2>]
     */
    public Map<String,Integer> getColAndUseCountMap(){
        // Null comes back when either list is null or empty, so callers must check for null rather
        // than for an empty map.
        if(itemSeniorQueryCols==null || itemSeniorQueryColsCounts==null||itemSeniorQueryCols.equals("")||itemSeniorQueryColsCounts.equals("")){
            return null;
        }
        Map<String,Integer> map=new LinkedHashMap<String, Integer>();
        // Example: "yfzl,delete,update" with "3,1,2" gives {yfzl=3, delete=1, update=2} in that
        // order; a count list shorter than the column list throws ArrayIndexOutOfBoundsException.
        String[] cols = itemSeniorQueryCols.split(",");
        String[] counts = itemSeniorQueryColsCounts.split(",");
        for(int i=0;i<cols.length;i++){
            // A non-numeric count, or one with spaces such as " 3", throws NumberFormatException
            // because nothing is trimmed.
            int count = Integer.valueOf(counts[i]);
            // A repeated column name overwrites its earlier count but keeps the position where it
            // first appeared, as LinkedHashMap does.
            map.put(cols[i], count);
        }
        return map;
    }
    
    /**
     * 获取Map
     * @return Map<colname,sql>
     */
    public Map<String,String> getCustomerColAndSql(){
        // Returns null when the column list or the SQL list is null or empty.
        if(itemSeniorQueryCols==null || itemQuerySql==null||itemSeniorQueryCols.equals("")||itemQuerySql.equals("")){
            return null;
        }
        Map<String,String> map=new LinkedHashMap<String, String>();
        String[] cols = itemSeniorQueryCols.split(",");
        // String.split drops trailing empty pieces, so "a=1;;" yields one piece; with two columns
        // the second lookup then runs past the array and throws ArrayIndexOutOfBoundsException.
        String[] sqls = itemQuerySql.split(";");
        for(int i=0;i<cols.length;i++){
            String sql = sqls[i];
            // Example: columns "a,b,c" with SQL "x=1;NULL;y=2" give {a=x=1, c=y=2}; b is left out
            // rather than mapped to null.
            if(sql!=null && !sql.equalsIgnoreCase("NULL"))
                map.put(cols[i], sql);
        }
        return map;
    }
    
    public boolean  isShow() //栏位是否显示
    {
        // Example: " 1 " trims to "1" and is shown, while "", "0" or "yes" are not; ignoring case
        // changes nothing for digits.
        return "1".equalsIgnoreCase( getItemCols().trim( ) );
    }
    
    public boolean isRequired()
    {
        // Example: "1" or " 1" is required; "" and "0" are not.
        return "1".equalsIgnoreCase( getItemIsRequired().trim() );
    }
    
    public boolean isEditable()
    {
        // True only when the trimmed value is exactly "0"; "", "1" or "false" all give false.
        return( "0".equalsIgnoreCase( getItemIsEditable().trim() ) );
    }
    
    public boolean isReadonly()
    {
        // Any value other than "0" makes the item read-only, the empty default included.
        return !isEditable();
    }
}
