/*
 * PRMConstants holds string keys for form and grid configuration and has no methods. Every value
 * equals its constant's name except MULTIFILE, CUSTOM and SELECT, whose values are "multiFile",
 * "custom" and "select". The keys fall into four groups: dataset-level settings, per-query-column
 * settings under JD_ITEM, output and grid settings, and per-layout-column settings starting at
 * JD_txf. Each is a static final String initialised with a literal, so Java inlines the value into
 * the classes that use it, and changing a value needs those classes recompiled.
 */
package plm.portal.utility;

/**
 * Being final prevents subclassing; the implicit public constructor still allows instances, though
 * none are needed to read these static fields.
 */
public final class PRMConstants
{
    // <JD_DATASET> 无标签 <item></item>
    public static final String JD_DATASET    = "JD_DATASET";
    // <JD_SHOWCOLS> 无标签 显示列数
    public static final String JD_SHOWCOLS   = "JD_SHOWCOLS";
    // <JD_FORMQTNAME> 无标签 提交的SQL语句名称
    public static final String JD_FORMQTNAME = "JD_FORMQTNAME";

    // 一个查询列的标植
    public static final String JD_ITEM            = "JD_ITEM";
    public static final String JD_field           = "JD_field";           // 要查询的表字段
    public static final String JD_or              = "JD_or";              // 是否把1,2,3拆成 like '1%' or
                                                                          // like '2%'类型动态sql
    public static final String JD_eq              = "JD_eq";              // 是否在查询时表字段=参数,不设默认="%' or gzdh like
                                                                          // '%"+参数+"%"
    public static final String JD_trim            = "JD_trim";            // 是否在查询时去空格
    public static final String JD_dbl             = "JD_dbl";             // 是否在查询时去回车换行
    public static final String JD_cut             = "JD_cut";             // 截取的长度
    public static final String JD_inObj           = "JD_inObj";           // 是否从前端控件取值
    public static final String JD_addFilter       = "JD_addFilter";       // 查询的表字段下拉框有一个全部选项，它的值是该参数
    public static final String JD_filterColWidth  = "JD_filterColWidth";  // 表格某字段宽度
    /**
     * This semicolon-separated format matches how PRMItem.getCustomerColAndSql splits
     * itemQuerySql, pairing each piece by position with the comma-separated senior query columns.
     */
    public static final String JD_QuerySql        = "JD_QuerySql";        // 高级查询栏位对应的SQL，以分号分隔
    /**
     * The value's casing, "multiFile", differs from the constant name, so any lookup by literal
     * must use that exact spelling.
     */
    public static final String MULTIFILE          = "multiFile";          //多附件校验的字段
    public static final String CUSTOM              = "custom";
    /**
     * Same text as the "select" item type that PRM.getColAndNameMap checks before loading enum
     * choices.
     */
    public static final String SELECT              = "select";
    // <JD_QWCOL></JD_QWCOL> 无标签 栏位描述的标植
    public static final String JD_outType         = "JD_outType";         // 输出类型
    public static final String JD_pageSize        = "JD_pageSize";        // 每页记录数
    public static final String JD_imgWH           = "JD_imgWH";           // 若是图片的resize大小
    public static final String JD_outFields       = "JD_outFields";       // 图片返回字段
    public static final String JD_keyFields       = "JD_keyFields";       // 主键字段
    public static final String JD_bat             = "JD_bat";             // 列栏位
    // <JD_XXXX></JD_XXXX> 管理布局的列
    public static final String JD_txf             = "JD_txf";             // 展现在该列
    public static final String JD_name            = "JD_name";            // 列中文名称
    public static final String JD_type            = "JD_type";            // 类型
    public static final String JD_value           = "JD_value";           // 长度
    public static final String JD_showExpression  = "JD_showExpression";  // 展现表达式
    public static final String JD_dateFormat      = "JD_dateFormat";      // 时间格式化
    /**
     * PRMItem's similarly named itemCols is read by isShow, which treats only a trimmed "1" as
     * shown.
     */
    public static final String JD_cols            = "JD_cols";
    public static final String JD_rows            = "JD_rows";
    public static final String JD_style           = "JD_style";
    public static final String JD_script          = "JD_script";
    public static final String JD_tips            = "JD_tips";            // tips
    public static final String JD_valuelist       = "JD_valuelist";       // 值列表
    public static final String JD_listTable       = "JD_listTable";       // 值列表来自于哪一个数据字典
    public static final String JD_listTxt         = "JD_listTxt";         // 值列表的显示字段
    public static final String JD_listVal         = "JD_listVal";         // 值列表的实际值字段
    public static final String JD_editCondition   = "JD_editCondition";   // 可编辑条件
    public static final String JD_right           = "JD_right";
    /**
     * The matching PRMItem.isEditable reports editable only when itemIsEditable trims to "0"; any
     * other value, the empty default included, reads as read-only.
     */
    public static final String JD_isEditable      = "JD_isEditable";      // 编辑模式可编辑
    public static final String JD_EditableProgram = "JD_EditableProgram"; // 可编辑程序
    public static final String JD_qtName          = "JD_qtName";          // 单选列表的qtName
    /**
     * PRMItem.isRequired treats only a trimmed "1" in itemIsRequired as required.
     */
    public static final String JD_isRequired      = "JD_isRequired";      // 是否必填
    public static final String JD_seniorQueryCols = "JD_seniorQueryCols"; // 栏位高级查询
    /**
     * Its values are comma-separated integers read by position against the JD_seniorQueryCols
     * entries, as PRMItem.getColAndUseCountMap does with its paired fields.
     */
    public static final String JD_seniorQueryColsCounts = "JD_seniorQueryColsCounts"; 
    public static final String JD_hrefFields      = "JD_hrefFields";      // 超链参数 属性字段作为value
    public static final String JD_hrefConf  = "JD_hrefConf";  // 是否有超链
    public static final String JD_queryRefFields = "JD_queryRefFields"; // 关系查询参数属性
    public static final String JD_customClass = "JD_customClass"; // 自定义组件class属性值
    public static final String JD_ctrlDisplyCol = "JD_ctrlDisplyCol"; //控制显示的列
    public static final String JD_ctrlDisplyCondition = "JD_ctrlDisplyCondition"; //显示的条件
    public static final String JD_isHttpSave      = "JD_isHttpSave";      // 是否是V盘模式保存
    public static final String JD_httpVolumnPath  = "JD_httpVolumnPath";  // 必须要用V盘模式否则无效
    public static final String JD_httpPathField   = "JD_httpPathField";   // 用这个列保存V盘模式的文件名称
    public static final String JD_isNavigatorExpand = "JD_isNavigatorExpand"; // 导航模型下，子节点是否也马上加载
    public static final String JD_isShowFolder = "JD_isShowFolder"; // 导航模型下，是按照文件夹的规则来创建过滤列表
    public static final String JD_folderColName = "JD_folderColName"; // 导航模型下，文件夹模型下，过滤列的字段名
    public static final String JD_parentFolderName = "JD_parentFolderName"; // 导航模型下，文件夹模型下，文件夹查询父节点的字段名
}
