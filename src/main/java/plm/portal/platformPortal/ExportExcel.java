/*
 * Asks the user for an .xls path and writes a workbook with a "portalvi" sheet, holding one row
 * per definition in objList, and a "QTD" sheet listing the query definitions tied to each
 * definition's type. Long texts go into separate UTF-8 files beside the workbook, named workbook
 * path + "." + generated id + ".txt", and the cells hold only the "<id>.txt" part. The workbook
 * itself is written only after every row is built. Cancelling the chooser, a failed prm file or a
 * failed workbook write return false; lookup errors are printed and the export goes on.
 */
package plm.portal.platformPortal;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import plm.bs.omd.linktype.common.LinkTypeProvider;
import plm.corba.attribpool.AttribItem;
import plm.corba.linkTypeManager.LinkType;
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

public class ExportExcel {

	List<PortalVI> objList;

	public ExportExcel(List<PortalVI> objList) {
		super();
		this.objList = objList;
	}

	public boolean export(){
		JFileChooser jf = new JFileChooser();
		jf.setDialogTitle("打开");
		// Removes the chooser's current filter, by default the accept-all one, so only the xls
		// filter below is offered.
		jf.removeChoosableFileFilter(jf.getFileFilter());
		jf.setFileFilter(new FileFilter() {
			public String getDescription() {
				return "xls";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().endsWith(".xls")) {
					return true;
				}
				return false;
			}
		});
		int showOpenDialog = jf.showOpenDialog(LogonApplication.frame);
		String xfileName = "";
		String prmFileName = "";
		// Without approval nothing is written. A typed name lacking .xls gets the suffix
		// appended.
		if(showOpenDialog == JFileChooser.APPROVE_OPTION) {
			File file = jf.getSelectedFile();
			xfileName=file.getAbsolutePath();
			if(!xfileName.endsWith(".xls")){
				xfileName+=".xls";
			}
		}else{
			return false;
		}

		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		workbook.setSheetName(0, "portalvi");
		HSSFSheet qtdSheet = workbook.createSheet();
		workbook.setSheetName(1, "QTD");

		// Row index equals list index and there is no header row. Columns: 0 type name, 1 vi name,
		// 2 viType, 3 typeFlag, 4 prm file name, 5 attribute names, 6 query-template name, 7 its
		// file name, 8 its btmName.
		for (int i = 0; i < objList.size(); i++) {
			HSSFRow row = sheet.createRow(i);
			PortalVI portalVI = objList.get(i);
			HSSFCell cell = row.createCell(0);
			cell.setCellValue(portalVI.typeName);
			cell = row.createCell(1);
			cell.setCellValue(portalVI.viName);
			cell = row.createCell(2);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellValue(portalVI.viType);
			cell = row.createCell(3);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellValue(portalVI.typeFlag);
			cell = row.createCell(4);
			//单据需要将oid替换为卡片
			String prmStr = portalVI.prm;
			String qtName = "";
			// For tables, each PRM item whose itemInObj equals the id of a definition of the same
			// type is rewritten as "typeName:viName"; for example, an item pointing at the id of
			// definition "card" on type "part" becomes "part:card".
			if(portalVI.viType == PortalVIType.Table.getIntVal()){
				PRM prmObj = Tool.getPRM(prmStr);
				List<PRMItem> prmItemList = prmObj.getPrmItemList();
				qtName = prmObj.getFormQtName();
				for(int j = 0;j<prmItemList.size();j++){
					PRMItem pit = prmItemList.get(j);
					PortalVI[] portalViInfos = new PortalVI[0];
					try {
						// The same type's definitions are fetched again for every PRM item; a
						// service error skips only that item's rewrite.
						portalViInfos = Tool.getService().getPortalVIArrayByTypeName(portalVI.typeName);
						for (PortalVI pv : portalViInfos) {
							if(pit.getItemInObj().equals(pv.id)){
								pit.setItemInObj(portalVI.typeName+":"+pv.viName);
							}
						}
					} catch (VCIError e) {
						e.printStackTrace();
					}
				}
				// If rendering the edited PRM fails, prmStr keeps the original text and the
				// rewrites are not exported.
				try {
					prmStr = Tool.getPRMText(prmObj);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}else if(portalVI.viType == PortalVIType.Form.getIntVal()){
				PRM prmObj = Tool.getPRM(prmStr);
				qtName = prmObj.getFormQtName();
			}
			// A fresh id per row keeps the side files apart: for workbook C:\out\a.xls the file is
			// C:\out\a.xls.<id>.txt, while the cell stores only <id>.txt.
			prmFileName = new ObjectUtility().getNewObjectID36()+".txt";
			String prmFileAllName = xfileName+"."+prmFileName;
			BufferedWriter clobBW=null;
			try {
				File prmFile = new File(prmFileAllName);
				if (!prmFile.exists())
				{
					prmFile.createNewFile();
				}
				clobBW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(prmFile),"Utf-8"));
				clobBW.write(prmStr);
				clobBW.flush();
				cell.setCellValue(prmFileName);
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure aborts the whole export before the workbook is saved; side files
				// already written stay on disk.
				return false;
			}finally{
				if(clobBW!=null){
					try {
						clobBW.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			//属性
			String btmname = "";
			String linkname = "";
			AttribItem btAbItems[] = new AttribItem[0];
			// Business types read attributes from BtmProvider; link types resolve their attribute
			// names through ApProvider and set both btmname and linkname to the link type name. A
			// failed lookup leaves the list empty.
			if(portalVI.typeFlag == PortalVITypeFlag.BtmType.getIntVal()){
				btmname = portalVI.typeName;
				btAbItems = BtmProvider.getInstance().getBtAbItems(btmname);
			}else if(portalVI.typeFlag == PortalVITypeFlag.LinkType.getIntVal()){
				try {
					LinkType linkType = LinkTypeProvider.getInstance().getLinkTypeByName(portalVI.typeName);
					btmname = linkType.name;
					linkname = linkType.name;
					btAbItems = ApProvider.getInstance().getAttribItemsByNames(LinkTypeProvider.getInstance().getAbNames(linkType));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			String attr = "";
			for(AttribItem ait:btAbItems){
				attr+=ait.name+",";
			}
			cell = row.createCell(5);
			// Strips the trailing comma, so "a,b," becomes "a,b"; no attributes gives an empty
			// cell.
			if(attr!=null&&!"".equals(attr)){
				cell.setCellValue(attr.substring(0,attr.length()-1));
			}else{
				cell.setCellValue("");
			}

			BufferedWriter qtbw = null;
			try {
				QTWrapper qt = QTClient.getService().getQT(qtName);
				// With no template found, columns 6 to 8 are left uncreated for this row.
				if(qt!=null){
					cell = row.createCell(6);
					cell.setCellValue(qtName);
					cell = row.createCell(7);
					String qtFileName = new ObjectUtility().getNewObjectID36()+".txt";
					String qtFileNameAllName = xfileName+"."+qtFileName;
					File qtFile = new File(qtFileNameAllName);
					if (!qtFile.exists())
					{
						qtFile.createNewFile();
					}
					qtbw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(qtFile),"utf-8"));
					qtbw.write(qt.qtText);
					qtbw.flush();
					cell.setCellValue(qtFileName);
					cell = row.createCell(8);
					cell.setCellValue(qt.btmName);
				}
				//有link导出link相关的qtd
				QTD[] qtdsByBtmName = QTDClient.getService().getQTDSByBtmName(btmname);
				for(int j=0;j<qtdsByBtmName.length;j++){
					// Appending at the physical row count makes QTD rows accumulate across all
					// definitions, so a type shared by several definitions has its QTDs listed
					// once per definition.
					HSSFRow qtdRow = qtdSheet.createRow(qtdSheet.getPhysicalNumberOfRows());
					QTD qtd = qtdsByBtmName[j];
					HSSFCell qtdCell = qtdRow.createCell(0);
					qtdCell.setCellValue(qtd.btmName);
					qtdCell = qtdRow.createCell(1);
					qtdCell.setCellValue(qtd.linkTypeName);
					qtdCell = qtdRow.createCell(2);
					qtdCell.setCellValue(qtd.name);
					qtdCell = qtdRow.createCell(3);
					String qtdattr = "";
					for(String abName:qtd.abNames){
						qtdattr+=abName+",";
					}
					if(qtdattr!=null&&!"".equals(qtdattr)){
						qtdCell.setCellValue(qtdattr.substring(0,qtdattr.length()-1));
					}else{
						qtdCell.setCellValue("");
					}
				}
				// For business types linkname is still empty here, which is what this lookup
				// receives.
				QTD[] qtdsByLinkTypeName = QTDClient.getService().getQTDSByLinkTypeName(linkname);
				for(int j=0;j<qtdsByLinkTypeName.length;j++){
					HSSFRow qtdRow = qtdSheet.createRow(qtdSheet.getPhysicalNumberOfRows());
					QTD qtd = qtdsByLinkTypeName[j];
					HSSFCell qtdCell = qtdRow.createCell(0);
					qtdCell.setCellValue(qtd.btmName);
					qtdCell = qtdRow.createCell(1);
					qtdCell.setCellValue(qtd.linkTypeName);
					qtdCell = qtdRow.createCell(2);
					qtdCell.setCellValue(qtd.name);
					qtdCell = qtdRow.createCell(3);
					String qtdattr = "";
					for(String abName:qtd.abNames){
						qtdattr+=abName+",";
					}
					if(qtdattr!=null&&!"".equals(qtdattr)){
						qtdCell.setCellValue(qtdattr.substring(0,qtdattr.length()-1));
					}else{
						qtdCell.setCellValue("");
					}
				}
			} catch (VCIError e) {
				e.printStackTrace();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if (qtbw !=null)
						qtbw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// The workbook goes to disk only after all rows and side files are done.
			FileOutputStream fout = new FileOutputStream(xfileName);
			workbook.write(fout);
			fout.flush();
			fout.close();
			System.out.println("文件生成.....");
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
