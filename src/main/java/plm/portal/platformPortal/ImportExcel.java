/*
 * Imports definitions from a .xls workbook into the type selected in the tree. impExcel first
 * checks that every attribute listed in column 5 of the portalvi sheet exists on the target type.
 * It then imports form rows before table rows, so that tables can resolve their form references,
 * and finally saves each QTD row. importRow reads each definition's PRM text from a file beside
 * the workbook and rewrites a table's type:form references to ids of forms under the target type.
 * It then saves over an existing definition of the same name or under a new id. Any exception ends
 * the import with a message, and definitions already saved stay in place.
 */
package plm.portal.platformPortal;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.rmip.logon.client.LogonApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import plm.bs.omd.linktype.common.LinkTypeProvider;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.attribpool.AttribItem;
import plm.corba.portal.PortalVI;
import plm.corba.qt.QTD;
import plm.corba.qt.QTWrapper;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.client.QTDClient;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * 把 ExportExcel 导出的 .xls（portalvi 页、旁边的文本文件、QTD 页）导入到所选的类型下。
 * 先导入表单，再导入表格：表格条目引用的“类型:表单名称”换回该类型下表单的 id。
 * 所选类型下已有同名定义时按原 id 覆盖，其它的给新 id；文件中的查询模板和查询模板定义一并保存。
 */
public class ImportExcel {

	/**
	 * A BtmItemWrapper or LinkTypeWrapper from the tree. Its kind decides where attributes come
	 * from and which typeFlag imported definitions get.
	 */
	private Object selectTreeNodeobject;
	/**
	 * DataFormatter renders any cell as text, so numeric cells such as viType are read as strings
	 * and parsed afterwards.
	 */
	private DataFormatter formatter = new DataFormatter();

	public ImportExcel(Object selectTreeNodeobject) {
		this.selectTreeNodeobject = selectTreeNodeobject;
	}

	public boolean impExcel() {
		JFileChooser jf = new JFileChooser();
		jf.setDialogTitle("导入");
		jf.setFileFilter(new FileNameExtensionFilter("xls", "xls"));
		// Cancelling the chooser returns false before anything is read or saved.
		if (jf.showOpenDialog(LogonApplication.frame) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		String xfileName = jf.getSelectedFile().getAbsolutePath();
		String typeName = TableDialog.nodeTypeName(selectTreeNodeobject);
		try (FileInputStream in = new FileInputStream(xfileName)) {
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			Sheet sheet = workbook.getSheet("portalvi");
			// 导出时类型的属性都要在所选类型中
			List<String> missing = new ArrayList<String>();
			List<String> own = typeAttributes();
			for (Row row : sheet) {
				// Column 5 holds comma-separated attribute names, and empty pieces are skipped.
				// For example, "a,b" checked against own attributes [a] adds b to missing once,
				// even if several rows list it.
				for (String attr : cell(row, 5).split(",")) {
					if (!"".equals(attr) && !own.contains(attr) && !missing.contains(attr)) {
						missing.add(attr);
					}
				}
			}
			if (!missing.isEmpty()) {
				VCIOptionPane.showMessage(LogonApplication.frame, "类型" + typeName + "没有属性" + missing + "，不能导入！");
				return false;
			}
			// The sheet is read in two passes. The first imports only rows whose viType is Form,
			// and the second only Table, so a table's form lookup in importRow finds forms from
			// this same file. Rows of any other viType are not imported.
			for (int viType : new int[] { PortalVIType.Form.getIntVal(), PortalVIType.Table.getIntVal() }) {
				for (Row row : sheet) {
					// The first row that fails stops the whole import; rows saved earlier stay
					// saved.
					if (Integer.parseInt(cell(row, 2)) == viType && !importRow(row, xfileName, typeName)) {
						return false;
					}
				}
			}
			Sheet qtdSheet = workbook.getSheet("QTD");
			// The QTD sheet is optional and null rows are skipped. The QTD is built from columns
			// 2, 0 and 1, then column 3 split on commas, where an empty cell gives an empty array.
			for (int i = 0; qtdSheet != null && i <= qtdSheet.getLastRowNum(); i++) {
				Row row = qtdSheet.getRow(i);
				if (row != null) {
					QTDClient.getService().saveQTD(new QTD(cell(row, 2), cell(row, 0), cell(row, 1),
							"".equals(cell(row, 3)) ? new String[0] : cell(row, 3).split(",")));
				}
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(LogonApplication.frame, "导入失败：" + e.getMessage());
			return false;
		}
	}

	/** 一行：c0 类型、c1 名称、c2 viType、c3 typeFlag、c4 PRM文件、c5 属性、c6 查询模板、c7 其文本文件、c8 其类型 */
	private boolean importRow(Row row, String xfileName, String typeName) throws Throwable {
		String viName = cell(row, 1);
		String prmText = read(xfileName, cell(row, 4));
		// Only table definitions have their PRM rewritten; form PRM text is saved as read.
		if (Integer.parseInt(cell(row, 2)) == PortalVIType.Table.getIntVal()) {
			PRM prm = Tool.getPRM(prmText);
			for (PRMItem item : prm.getPrmItemList()) {
				String inObj = item.getItemInObj();
				// For example, itemInObj "Part:PartForm" looks up PartForm under the target type
				// and is replaced by that form's id. The text before the colon is ignored, and
				// values without a colon are left unchanged.
				if (inObj.indexOf(":") >= 0) {
					String formName = inObj.substring(inObj.indexOf(":") + 1);
					PortalVI form = Tool.getService().getPortalVIByTypeNameAndVIName(typeName, formName);
					// An empty id from the lookup is treated as "no such form".
					if ("".equals(form.id)) {
						VCIOptionPane.showMessage(LogonApplication.frame, "表格" + viName + "引用的表单" + formName + "不存在，请先导入表单！");
						return false;
					}
					item.setItemInObj(form.id);
				}
			}
			prmText = Tool.getPRMText(prm);
		}
		PortalVI vi = Tool.getService().getPortalVIByTypeNameAndVIName(typeName, viName);
		// If a definition of the same name exists under the type, its id is kept so the save
		// overwrites it; otherwise a new id is generated.
		if ("".equals(vi.id)) {
			vi.id = new ObjectUtility().getNewObjectID36();
		}
		vi.typeName = typeName;
		vi.viName = viName;
		vi.viType = Integer.parseInt(cell(row, 2));
		// The typeFlag comes from the selected node's kind, not from column 3 of the sheet.
		vi.typeFlag = selectTreeNodeobject instanceof LinkTypeWrapper ? PortalVITypeFlag.LinkType.getIntVal() : PortalVITypeFlag.BtmType.getIntVal();
		vi.prm = prmText;
		Tool.getService().savePortalVI(vi);
		if (!"".equals(cell(row, 6))) {
			// A query template is saved only when column 6 names one. Column 8 gives its type, and
			// column 7 names its text file beside the workbook.
			QTClient.getService().saveQT(new QTWrapper(cell(row, 6), cell(row, 8), read(xfileName, cell(row, 7))));
		}
		return true;
	}

	private String cell(Row row, int i) {
		// DataFormatter gives an empty string for a missing cell, so absent columns read as "".
		return formatter.formatCellValue(row.getCell(i)).trim();
	}

	/** 工作簿旁的文本文件：<xls路径>.<文件名> */
	private static String read(String xfileName, String name) throws IOException {
		// For example, workbook /x/a.xls and name f1 read /x/a.xls.f1, decoded as UTF-8.
		return new String(Files.readAllBytes(Paths.get(xfileName + "." + name)), StandardCharsets.UTF_8);
	}

	/** 所选类型的属性名称 */
	private List<String> typeAttributes() {
		// Link types get their attribute items by name from the attribute pool. Business types get
		// them from the business type provider.
		AttribItem[] items = new AttribItem[0];
		if (selectTreeNodeobject instanceof LinkTypeWrapper) {
			items = ApProvider.getInstance().getAttribItemsByNames(
					LinkTypeProvider.getInstance().getAbNames(((LinkTypeWrapper) selectTreeNodeobject).linkType));
		} else {
			items = BtmProvider.getInstance().getBtAbItems(TableDialog.nodeTypeName(selectTreeNodeobject));
		}
		List<String> names = new ArrayList<String>();
		for (AttribItem item : items) {
			names.add(item.name);
		}
		return names;
	}
}
