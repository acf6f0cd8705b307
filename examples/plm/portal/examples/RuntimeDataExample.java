/*
 * A command-line walkthrough. It looks up the saved table definition for a type and table name,
 * prints the grid model built from it, and for business types also prints the rows that
 * TableDataUtilNew fetches. It then writes the grid to an Excel file in a new temp directory and
 * reads the file back. The header and value rows are gathered into sheetRows while printing, so
 * exactly the printed grid is what gets written.
 */
package plm.portal.examples;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.portal.utility.DataGridModel;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.DataModelProcessor;
import plm.portal.utility.PRMItem;
import plm.portal.utility.RowModel;
import plm.portal.utility.TableDataUtilNew;
import plm.portal.utility.Tool;
import plm.readxls.client.utils.ExcelDocumentUtils;
import plm.readxls.client.utils.SheetDataSet;

/**
 * 运行时界面引擎的用法示例：取表单/表格管理中保存的表格定义，打印 DataModelFactory 建的网格模型
 * 和 TableDataUtilNew 取的行，再把网格写成Excel并读回。
 * 参数：业务类型（或链接类型）名称、表格名称。
 */
public class RuntimeDataExample {

	public static void main(String[] args) throws Throwable {
		if (args.length < 2) {
			System.out.println("用法：RuntimeDataExample <类型名称> <表格名称>");
			return;
		}
		DataModelFactory factory = new DataModelFactory();
		PortalVI table = factory.getTableDefinationByTypeAndTableName(args[0], args[1]);
		// A definition whose id is empty, or whose viType is not 0, is reported as not found.
		if (table.id.equals("") || table.viType != 0) {
			System.out.println("没有找到表格定义：" + args[0] + " / " + args[1]);
			return;
		}
		// 链接类型的表格显示链接及其一端的对象
		boolean link = table.typeFlag == 1;
		DataGridModel grid = factory.getDataGridModelById(table.id, link ? "" : args[0], link ? args[0] : "",
				new HashMap<String, String>(), link, true);
		System.out.println("== 网格模型：" + grid.getTitle() + "（表单 " + grid.getSheetId() + "）");
		List<String[]> sheetRows = new ArrayList<String[]>();
		// In DataGridModel the "rows" (RowModel) are the columns: each one gives a header title
		// and a field key. getCols() gives the records.
		String[] header = new String[grid.getRows().size()];
		for (int i = 0; i < header.length; i++) {
			header[i] = grid.getRows().get(i).getTitle();
		}
		sheetRows.add(header);
		System.out.println(String.join(" | ", header));
		// Each map is one record keyed by field. A field with no value is written as an empty
		// string, so every row has as many cells as the header.
		for (Map<String, String> values : grid.getCols()) {
			String[] row = new String[header.length];
			for (int i = 0; i < row.length; i++) {
				RowModel col = grid.getRows().get(i);
				row[i] = values.get(col.getField()) == null ? "" : values.get(col.getField());
			}
			sheetRows.add(row);
			System.out.println(String.join(" | ", row));
		}

		if (!link) {
			DataModelProcessor processor = new DataModelProcessor();
			PortalVI form = factory.getFormViewById(grid.getSheetId());
			// Takes the output fields of the first PRM item as a comma-separated list. That list
			// chooses the sheet columns for the query and the values printed per row.
			String fields = Tool.getPRM(table.prm).getPrmItemList().get(0).getItemOutFields();
			Map<String, PRMItem> files = processor.getFileCol(form);
			List<Map<String, String>> rows = new TableDataUtilNew().getNewObjectDataList(processor.getTableQueryTemplate(Tool.getPRM(table.prm)),
					null, null, null, null, args[0], processor.getSheetColumnMap(form, fields.split(",")), processor.getCustomCol(form), files);
			// 文件列的文件列表（文件oid:文件名）写在 "类型:字段" 下
			for (PRMItem file : files.values()) {
				// Each file column adds a key of the form itemType + ":" + field in lower case;
				// for example, item type T and field Doc add ",T:doc".
				fields += "," + file.getItemType() + ":" + file.getItemField().toLowerCase();
			}
			System.out.println("== TableDataUtilNew 的行（" + fields + "）");
			for (Map<String, String> row : rows) {
				StringBuilder sb = new StringBuilder();
				for (String field : fields.split(",")) {
					// Fields missing from a row print as "null", because StringBuilder.append
					// writes null that way.
					sb.append(sb.length() == 0 ? "" : " | ").append(row.get(field));
				}
				System.out.println(sb);
			}
		}

		// Each run creates a new temp directory, and the file is left in it after the run.
		File dir = Files.createTempDirectory("portal-sheet").toFile();
		SheetDataSet sheet = new SheetDataSet();
		sheet.setSheet(grid.getTitle());
		// The first row added is the header, so the file read back shows the header before the
		// values.
		sheet.getDataSet().addAll(sheetRows);
		List<SheetDataSet> sheets = new ArrayList<SheetDataSet>();
		sheets.add(sheet);
		ExcelDocumentUtils.writeExcelDocument(dir.getPath(), "grid.xlsx", sheets);
		System.out.println("== 写入并读回 " + new File(dir, "grid.xlsx"));
		for (SheetDataSet read : ExcelDocumentUtils.readExcelDocument(dir.getPath(), "grid.xlsx")) {
			System.out.println("sheet " + read.getSheet() + "：" + read.getDataSet().size() + " 行");
			for (String[] row : read.getDataSet()) {
				System.out.println(String.join(" | ", row));
			}
		}
	}
}
