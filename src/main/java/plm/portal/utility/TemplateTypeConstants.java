/*
 * Integer codes for template kinds, numbered 1 to 5: table, custom (lists needing special
 * queries), tree table, form and tree.
 */
package plm.portal.utility;

public class TemplateTypeConstants {
	public static final Integer TABLE = 1;//类型为表格
	public static final Integer CUSTOM = 2;//列表较复杂，需要特殊查询的情况
	public static final Integer TREETABLE = 3;
	public static final Integer FORM = 4;
	public static final Integer TREE = 5;
}
