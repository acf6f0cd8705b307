/*
 * Key strings for the settings held by PLDefination. Each value except PLDEFINATION, UIPARSER and
 * EXTATTR equals the name of a PLDefination field, down to the spelling searchTarger. UIPARSER and
 * EXTATTR begin with a capital while their fields are uiParser and extAttr, so code pairing keys
 * with field names cannot assume exact case for those two.
 */
package plm.portal.utility;

public final class PLDefinationConstants {
	/**
	 * The value matches the PLDefination class name in lower camel case rather than any field.
	 */
	public static final  String  PLDEFINATION="plDefination";
	/**
	 * This is the only key whose field is an int; every other keyed field is a String.
	 */
	public static final  String  TYPE="type";
	public static final  String  SHOWABS="showAbs";
	public static final  String  SEPARATOR="separator";
	public static final  String  SHOWLINKABS="showLinkAbs";
	public static final  String  SEARCHTARGET="searchTarger";
	public static final  String  TEMPLATETYPE="templateType";
	public static final  String  SHOWTYPE="showType";
	public static final  String  TEMPLATEID="templateId";
	public static final  String  ORIENTATION="orientation";
	public static final  String  VALIDITY="validity";
	public static final  String  ORDERFIELD="orderField";
	public static final  String  ORDERMODE="orderMode";
	public static final  String  RETURNROWS="returnRows";
	public static final  String  CONTROLPATH="controlPath";
	public static final  String  EXPANDMODE="expandMode";
	public static final  String  LINKTYPE="linkType";
	public static final  String  ISSHOWIMAGE="isShowImage";
	public static final  String  EXPANDCOLS="expandCols";
	public static final  String  SHOWCONTENT="showContent";
	public static final  String  SHOWCONTENTTYPE="showContentType";
	public static final  String  SHOWCONTENTRELATION="showContentRelation";
	public static final  String  SHOWCONTENTTABLE="showContentTable";
	public static final  String  NAVIGATORTYPE="navigatorType";
	public static final  String  EVENTKEY="eventKey";
	public static final  String  EVENTVALUE="eventValue";
	public static final  String  ROOTCONTENT="rootContent";
//界面解析信息 实现类
	public static final  String  UIPARSER="UIParser";
	//界面解析信息扩展属性
	public static final  String  EXTATTR="ExtAttr";
//查询模板名称
	public static final  String  QUERYTEMPLATENAME="queryTemplateName";
}
