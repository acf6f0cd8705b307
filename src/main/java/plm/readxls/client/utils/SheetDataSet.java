/*
 * Name and rows of cell text of one spreadsheet sheet. The row list starts empty and has no
 * setter, so rows are added through getDataSet().
 */
package plm.readxls.client.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel中一个sheet的数据：sheet名称与各行的单元格文本
 */
public class SheetDataSet {
	private String sheet = "";
	private List<String[]> dataSet = new ArrayList<String[]>();

	public String getSheet() {
		return sheet;
	}

	public void setSheet(String sheet) {
		this.sheet = sheet;
	}

	public List<String[]> getDataSet() {
		return dataSet;
	}
}
