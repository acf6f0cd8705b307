/*
 * Field name and display title of one grid column, fixed at construction since there are no
 * setters.
 */
package plm.portal.utility;

/**
 * 表格模型中的一列：字段名与显示标题
 */
public class RowModel {
	private String field = "";
	private String title = "";

	public RowModel(String field, String title) {
		this.field = field;
		this.title = title;
	}

	public String getField() {
		return field;
	}

	public String getTitle() {
		return title;
	}
}
