/*
 * Plain holder for one grid or form's data, filled through setters: column definitions, data rows,
 * and four descriptive strings. The four strings start empty, so their getters return null only
 * after a setter is given null.
 */
package plm.portal.utility;

import java.util.List;
import java.util.Map;

/**
 * 按表格或表单定义取出的数据模型：rows 为列定义，cols 为数据行（每行 字段-值）
 */
public class DataGridModel {
	/**
	 * Each RowModel pairs a field name with a display title; the field names are the keys expected
	 * in every map of the data-row list.
	 */
	private List<RowModel> rows;
	/**
	 * Each map is one data row keyed by field name; the list stays null until setCols is called.
	 */
	private List<Map<String, String>> cols;
	private String idField = "";
	private String sheetId = "";
	private String title = "";
	private String typeName = "";

	public List<RowModel> getRows() {
		return rows;
	}

	public void setRows(List<RowModel> rows) {
		this.rows = rows;
	}

	public List<Map<String, String>> getCols() {
		return cols;
	}

	public void setCols(List<Map<String, String>> cols) {
		this.cols = cols;
	}

	public String getIdField() {
		return idField;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	public String getSheetId() {
		return sheetId;
	}

	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
