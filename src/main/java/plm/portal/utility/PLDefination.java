/*
 * Mutable bean holding one page-layout definition: an int type code and a set of String settings,
 * each with a plain getter and setter and no logic between them. Every String starts as the empty
 * string, but the setters store whatever they get, null included, so non-null values are
 * guaranteed only until a setter is handed null. Numbers and flags such as returnRows, isShowImage
 * and navigatorType are kept as text, so parsing and comparison are left to the code that reads
 * them. Most field names reappear as key strings in PLDefinationConstants.
 */
package plm.portal.utility;

public class PLDefination{
	/**
	 * Defaults to 0, which is outside the listed codes, so a fresh instance matches no category
	 * until setType runs.
	 */
	private int type=0;//标识  1 网格  2表单  3数据库视图 4 基础信息  5关系对象  6基础、关系对象  7转换规则  8 导航器部件  9事件 10 界面解析信息  
	/**
	 * id, name and description have no key in PLDefinationConstants, unlike the fields declared
	 * after them.
	 */
	private String id="";//标识
	private String name="";
	private String description="";
	
	private String showAbs="";//显示字段
	private String separator="";//连接符串
	private String showLinkAbs="";//显示字段
	private String searchTarger="";//查询目标
	private String templateType="";//模板类型
	private String showType="";//显示类型
	private String templateId="";//模板id
	private String orientation="";//定位
	private String validity="";//有效性
	private String orderField="";//排序
	private String orderMode="";//排序方式
	/**
	 * Held as text; the empty default is not a valid number, so Integer.parseInt on an unset value
	 * throws NumberFormatException.
	 */
	private String returnRows="";//返回行数
	private String controlPath="";//控制路径
	private String expandMode="";//扩展模式
	private String linkType="";//关系类型
	/**
	 * A String rather than a boolean, so checks must compare the text.
	 */
	private String isShowImage="";//是否显示小图标
	private String expandCols="";//扩展栏
	private String showContent="";//显示内容
	private String showContentType="";//显示内容类型
	private String showContentRelation="";//显示内容关联
	private String showContentTable="";//显示内容数据库表
	/**
	 * The listed codes are stored as text, so compare against "0", "1" or "2", not against ints.
	 */
	private String navigatorType="";//导航器类型（0 导航器部件  1 纵向选项卡  2 横向选项卡）
	private String eventKey="";
	private String eventValue="";
	private String rootContent="";
	private String uiParser="";//解析信息 实现类
	private String extAttr="";//解析信息 扩展属性
	private String queryTemplateName="";
	
	
	/**
	 * eventKey and eventValue are set independently; nothing here keeps them paired.
	 */
	public String getEventKey() {
		return eventKey;
	}
	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}
	public String getEventValue() {
		return eventValue;
	}
	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}
	
	/**
	 * The return type is primitive, so unlike the String getters this one can never return null.
	 */
	public int getType() {
		return type;
	}
	/**
	 * Stores any int without checking it against the listed codes.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public String getShowAbs() {
		return showAbs;
	}
	public void setShowAbs(String showAbs) {
		this.showAbs = showAbs;
	}
	public String getSeparator() {
		return separator;
	}
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	public String getShowLinkAbs() {
		return showLinkAbs;
	}
	public void setShowLinkAbs(String showLinkAbs) {
		this.showLinkAbs = showLinkAbs;
	}
	/**
	 * The getter, the setter and the key string SEARCHTARGET all use the spelling searchTarger, so
	 * renaming only one of them would make the names disagree.
	 */
	public String getSearchTarger() {
		return searchTarger;
	}
	public void setSearchTarger(String searchTarger) {
		this.searchTarger = searchTarger;
	}
	public String getTemplateType() {
		return templateType;
	}
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getOrderField() {
		return orderField;
	}
	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}
	public String getOrderMode() {
		return orderMode;
	}
	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
	public String getReturnRows() {
		return returnRows;
	}
	public void setReturnRows(String returnRows) {
		this.returnRows = returnRows;
	}
	public String getControlPath() {
		return controlPath;
	}
	public void setControlPath(String controlPath) {
		this.controlPath = controlPath;
	}
	public String getExpandMode() {
		return expandMode;
	}
	public void setExpandMode(String expandMode) {
		this.expandMode = expandMode;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getIsShowImage() {
		return isShowImage;
	}
	public void setIsShowImage(String isShowImage) {
		this.isShowImage = isShowImage;
	}
	public String getExpandCols() {
		return expandCols;
	}
	public void setExpandCols(String expandCols) {
		this.expandCols = expandCols;
	}
	public String getShowContent() {
		return showContent;
	}
	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}
	public String getShowContentType() {
		return showContentType;
	}
	public void setShowContentType(String showContentType) {
		this.showContentType = showContentType;
	}
	public String getShowContentRelation() {
		return showContentRelation;
	}
	public void setShowContentRelation(String showContentRelation) {
		this.showContentRelation = showContentRelation;
	}
	public String getShowContentTable() {
		return showContentTable;
	}
	public void setShowContentTable(String showContentTable) {
		this.showContentTable = showContentTable;
	}
	public String getNavigatorType() {
		return navigatorType;
	}
	public void setNavigatorType(String navigatorType) {
		this.navigatorType = navigatorType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRootContent() {
		return rootContent;
	}
	public void setRootContent(String rootContent) {
		this.rootContent = rootContent;
	}
	/**
	 * Returns the implementation class name as text only; nothing here loads or checks that class.
	 */
	public String getUiParser() {
		return uiParser;
	}
	public void setUiParser(String uiParser) {
		this.uiParser = uiParser;
	}
	public String getExtAttr() {
		return extAttr;
	}
	public void setExtAttr(String extAttr) {
		this.extAttr = extAttr;
	}
	public String getQueryTemplateName() {
		return queryTemplateName;
	}
	/**
	 * Like the other setters, this one accepts null and replaces the empty default.
	 */
	public void setQueryTemplateName(String queryTemplateName) {
		this.queryTemplateName = queryTemplateName;
	}
	
	
	
}
