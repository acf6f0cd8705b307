// Stand-in for the framework's Excel helper (com.vci.base.ui.excel.ExcelFileOperation): a cell's text as POI formats it.
package com.vci.base.ui.excel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;

public class ExcelFileOperation
{
	/** The text the cell shows (formulas evaluated); "" for a missing cell. */
	public static String getCellValue(Cell cell)
	{
		if (cell == null)
		{
			return "";
		}
		return new DataFormatter().formatCellValue(cell, cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator());
	}
}
