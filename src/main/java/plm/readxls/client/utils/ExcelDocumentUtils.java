package plm.readxls.client.utils;

import com.vci.base.ui.excel.ExcelFileOperation;
import com.vci.corba.common.VCIError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel 文档操作Utils
 */
public class ExcelDocumentUtils {

	/**
	 * 写入Excel到指定目录
	 * @param path - 文件目录路径
	 * @param name - 文件名称
	 * @param sheetDataSet - 文档数据
	 * @throws VCIError
	 * @throws IOException 
	 */
	public static void writeExcelDocument(String path, String name, List<SheetDataSet> sheetDataSet) throws VCIError, IOException {
		// 创建一个工作簿
		Workbook workBook = makeWorkbook(name);

		// 遍历SheetData
		for (int sheetIndex = 0; sheetIndex < sheetDataSet.size(); sheetIndex++) {
			// 创建一个sheet
			Sheet sheet = workBook.createSheet();

			// SheetData set
			SheetDataSet dataSet = sheetDataSet.get(sheetIndex);

			// sheet name
			workBook.setSheetName(sheetIndex, dataSet.getSheet());
			
			// 遍历sheetData
			List<String[]> rowDataSet = dataSet.getDataSet();
			for (int rowIndex = 0; rowIndex < rowDataSet.size(); rowIndex++) {
				// Sheets are created in list order, so sheet index matches list index. getRow on a
				// fresh sheet is null, so every row is created here.
				Row row = sheet.getRow(rowIndex);

				if (row == null) {
					// 创建一行
					row = sheet.createRow(rowIndex);
				}

				// 遍历rowData
				String[] rowData = rowDataSet.get(rowIndex);
				for (int columnIndex = 0; columnIndex < rowData.length; columnIndex++) {
					Cell cell = row.getCell(columnIndex);

					if (cell == null) {
						// 创建一个格
						cell = row.createCell(columnIndex);
					}

					cell.setCellValue(rowData[columnIndex]);
				}
			}
		}

		// 创建文件输出流
		FileOutputStream fileOutputStream = makeFileOutputStream(path, name);

		try {
			// 写入
			workBook.write(fileOutputStream);
		} finally {
			// 关闭流
			fileOutputStream.close();
		}

	}

	/**
	 * 读取Excel文档内容，返回List<String[]>数组
	 * 
	 * @param name - 文件名称
	 * @param fileInputStream - 文件上传流
	 * @return List<SheetData> - Sheet列表 { String[], String[] .... }
	 * 
	 * @throws VCIError
	 * @throws IOException 
	 */
	public static List<SheetDataSet> readExcelDocument(String name, InputStream fileInputStream) throws VCIError, IOException {
		
		// Absent rows are skipped here rather than added as placeholders.
		return readExcelDocument(name, fileInputStream, false);
		
	}
	
	/**
	 * 读取Excel文档内容，返回List<String[]>数组
	 * 
	 * @param name - 文件名称
	 * @param fileInputStream - 文件上传流
	 * @return List<SheetData> - Sheet列表 { String[], String[] .... }
	 * 
	 * @throws VCIError
	 * @throws IOException 
	 */
	public static List<SheetDataSet> readExcelDocument(String name, InputStream fileInputStream, boolean isDelNullRow) throws VCIError, IOException {

		// 缓冲
		InputStream bufferInputStream = getBufferInputStream(fileInputStream);

		// 获取文档信息
		Workbook workBook = getWorkbook(fileInputStream, bufferInputStream, name);
		
		// 最大列数（为了排除导入空字段的问题，放到外面）
		int maxColumn = 0;

		// 结果
		List<SheetDataSet> dataSet = new ArrayList<SheetDataSet>();

		// 遍历sheet标签
		for (int sheetIndex = 0; sheetIndex < workBook.getNumberOfSheets(); sheetIndex++) {

			// 获取sheet
			Sheet sheet = workBook.getSheetAt(sheetIndex);

			// Sheet data set
			SheetDataSet sheetDataSet = new SheetDataSet();
			sheetDataSet.setSheet(sheet.getSheetName());
			
			// 添加sheet
			dataSet.add(sheetDataSet);
			

			// 遍历行
			for (int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
				Row rowDataSet = sheet.getRow(rowIndex);
				if (rowDataSet != null) {
					
					// getLastCellNum is one past the last cell index, or -1 for a row with no
					// cells. In that case the column loop doesn't run and the row is dropped.
					int currentcolumnSize = rowDataSet.getLastCellNum();
					// maxColumn keeps the widest row seen so far across all rows and sheets, and
					// arrays never shrink. Rows with 3, 5 and 2 cells give arrays of length 3, 5
					// and 5, padded with "".
					if (maxColumn < currentcolumnSize) {
						maxColumn = currentcolumnSize;
					}
					
					//将数据一定要放在这里，为了放入的是新对象，如果放在maxColumn<=currentcolumnSize判断内，会无数据
					String[] values = new String[maxColumn];
					//给values持对象默认值
					Arrays.fill(values, "");
					
					// Set for any row with at least one cell, so rows whose cells are all blank
					// are still kept.
					boolean hasValue = false;
					// 遍历列
					for (int columnIndex = 0; columnIndex < rowDataSet.getLastCellNum(); columnIndex++) {
						String value = getCellValue(columnIndex, rowDataSet);
						
						// 添加数值
						values[columnIndex] = rightTrim(value);
						
						hasValue = true;
					}
					
					if (hasValue) {
						// * 没数据的行统一不放到
						// 添加一条数据
						sheetDataSet.getDataSet().add(values);
					}
					
				}else {
					// When true, a row absent from the sheet adds an empty array as a placeholder;
					// when false it is skipped.
					if (isDelNullRow) {
						sheetDataSet.getDataSet().add(new String[0]);
					}
				}
			}
		}

		// 关闭流
		bufferInputStream.close();

		return dataSet;
	}
	
	/**
	 * 读取Excel文档内容，返回List<String[]>数组
	 * 
	 * @param path - 目录路径
	 * @param name - 文件名称
	 * @return List<SheetData> - Sheet列表 { String[], String[] .... }
	 * 
	 * @throws VCIError
	 * @throws IOException 
	 */
	public static List<SheetDataSet> readExcelDocument(String path, String name) throws VCIError, IOException {

		// 获取文件流
		FileInputStream fileInputStream = getFileInputStream(path, name);

		// 缓冲
		InputStream bufferInputStream = getBufferInputStream(fileInputStream);

		// 获取文档信息（读入后即关闭流）
		Workbook workBook;
		try {
			workBook = getWorkbook(fileInputStream, bufferInputStream, name);
		} finally {
			bufferInputStream.close();
		}
		
		// 最大列数（为了排除导入空字段的问题，放到外面）
		int maxColumn = 0;

		// 结果
		List<SheetDataSet> dataSet = new ArrayList<SheetDataSet>();

		// 遍历sheet标签
		for (int sheetIndex = 0; sheetIndex < workBook.getNumberOfSheets(); sheetIndex++) {

			// 获取sheet
			Sheet sheet = workBook.getSheetAt(sheetIndex);

			// Sheet data set
			SheetDataSet sheetDataSet = new SheetDataSet();
			sheetDataSet.setSheet(sheet.getSheetName());
			
			// 添加sheet
			dataSet.add(sheetDataSet);

			// 遍历行
			for (int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
				Row rowDataSet = sheet.getRow(rowIndex);

				if (rowDataSet != null) {
					
					int currentcolumnSize = rowDataSet.getLastCellNum();
					if (maxColumn < currentcolumnSize) {
						maxColumn = currentcolumnSize;
					}
					
					//将数据一定要放在这里，为了放入的是新对象，如果放在maxColumn<=currentcolumnSize判断内，会无数据
					String[] values = new String[maxColumn];
					//给values持对象默认值
					Arrays.fill(values, "");
					
					boolean hasValue = false;
					// 遍历列
					for (int columnIndex = 0; columnIndex < rowDataSet.getLastCellNum(); columnIndex++) {
						String value = getCellValue(columnIndex, rowDataSet);
						
						// 第一列为空时跳过该行
						if (columnIndex==0) {
							// A blank first column (after trim) breaks out before hasValue is set,
							// so the whole row is dropped. In this variant, absent rows are always
							// skipped.
							if (value.trim().equals("")) {
								break;
							}
						}
						
						// 添加数值
						values[columnIndex] = rightTrim(value);

						hasValue = true;
					}
					
					
					if (hasValue) {
						// * 没数据的行统一不放到
						// 添加一条数据
						sheetDataSet.getDataSet().add(values);
					}
				}
			}
		}

		return dataSet;
	}

	/**
	 * 生成Workbook对象
	 * @param name
	 * @return
	 */
	private static Workbook makeWorkbook(String name) throws VCIError {
		Workbook workBook = null;

		// Only exact lower-case ".xls" and ".xlsx" match. Any other suffix returns null, and
		// writing then throws NullPointerException.
		if (getSuffix(name).equals(".xls")) {
			// 创建一个工作簿
			workBook = new HSSFWorkbook();

		} else if (getSuffix(name).equals(".xlsx")) {
			// 创建一个工作簿
			workBook = new XSSFWorkbook();
		}
		return workBook;
	}

	/**
	 * 获取文件输出流
	 * 
	 * @param path
	 * @param name
	 * @return
	 * @throws VCIError
	 * @throws FileNotFoundException
	 */
	private static FileOutputStream makeFileOutputStream(String path, String name) throws VCIError, FileNotFoundException {
		// The file is made in the folder path, and an existing file is overwritten.
		FileOutputStream fileOutputStream = new FileOutputStream(new File(path, name));
		return fileOutputStream;
	}

	
	/**
	 * 获取文件流
	 * 
	 * @param path - 文件路径
	 * @param name - 文件名称
	 * @return
	 * @throws VCIError
	 * @throws FileNotFoundException
	 */
	private static FileInputStream getFileInputStream(String path, String name) throws VCIError, FileNotFoundException {
		File xlsFile = new File(path, name);
		
		FileInputStream fileInputStream = new FileInputStream(xlsFile);
		return fileInputStream;
	}

	/**
	 * 获取缓冲输入流
	 * 
	 * @param fileInputStream
	 * @return
	 * @throws VCIError
	 */
	private static BufferedInputStream getBufferInputStream(InputStream fileInputStream) throws VCIError {
		BufferedInputStream bufferInputStream = new BufferedInputStream(fileInputStream);
		return bufferInputStream;
	}

	/**
	 * 测试代码
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// Manual round trip: reads a.xlsx and writes its sheets to b.xlsx in the same folder.
		try {
			//解析数据
			List<SheetDataSet> sheetDataSet = readExcelDocument("D:\\", "a.xlsx");
			
			//写入数据
			writeExcelDocument("D:\\", "b.xlsx", sheetDataSet);
		} catch (VCIError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取值
	 * 
	 * @param column
	 * @param row
	 * @return
	 */
	private static String getCellValue(int column, Row row) {
		// Row.getCell returns null for an undefined cell, and that null is passed on as is.
		return ExcelFileOperation.getCellValue(row.getCell(column));
	}

	/**
	 * 获取Excel文档信息
	 * 
	 * @param fileInputStream - 文件流
	 * @param bufferInputStream - 缓冲流
	 * @param name - 名称
	 * @return
	 * @throws VCIError
	 * @throws IOException
	 */
	private static Workbook getWorkbook(InputStream fileInputStream, InputStream bufferInputStream, String name) throws VCIError, IOException {

		Workbook workBook = null;

		// ".xls" reads through the buffer wrapper, while ".xlsx" reads the raw stream; both share
		// one source. Closing the buffer afterwards also closes the underlying stream, including
		// one supplied by the caller.
		if (getSuffix(name).equals(".xls")) {
			// 创建一个工作簿
			POIFSFileSystem fileSystem = new POIFSFileSystem(bufferInputStream);
			workBook = new HSSFWorkbook(fileSystem);

		} else if (getSuffix(name).equals(".xlsx")) {
			// 创建一个工作簿
			workBook = new XSSFWorkbook(fileInputStream);
		}
		
		return workBook;
	}

	/**
	 * 获取文档后缀名
	 * 
	 * @param name - 文档名字
	 * @return
	 */
	private static String getSuffix(String name) {
		// The suffix keeps the dot and its case, so "A.XLSX" gives ".XLSX", which neither check
		// accepts. A name with no dot gives index -1, and substring throws.
		int index = name.lastIndexOf(".");
		return name.substring(index, name.length());
	}

	/**
	 * 处理数据，去掉尾部空格
	 * 
	 * @param value - 值内容
	 * @return
	 */
	private static String rightTrim(String value) {
		if (value == null) {
			return "";
		}
		
		// Only the space character is stripped, not tabs: "ab  " gives "ab" and "   " gives "".
		// Null becomes "", so every array slot holds a string.
		int length = value.length();
		for (int i = length - 1; i >= 0; i--) {
			if (value.charAt(i) != ' ') {
				break;
			}
			length--;
		}

		return value.substring(0, length);
	}
}
