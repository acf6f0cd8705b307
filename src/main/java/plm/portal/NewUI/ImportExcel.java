/*
 * Imports portal page configuration from a user-chosen .xls workbook into the portal service as a
 * tree of page layouts, tab pages, page definitions, tab buttons and command parameters. impExcel
 * first saves PlAction rows whose code is new. It then walks the layout, tab page, definition,
 * button and parameter sheets in nested loops. Each child row's parent column is matched against
 * the file-side ID of the current parent row, then re-pointed to that parent's newly generated
 * OID. The fields carry those file-side IDs while the loops run, and four maps tie each new parent
 * to its children. Name or code conflicts and unknown action codes stop the import before any of
 * the tree is saved; otherwise it is saved children first.
 */
package plm.portal.NewUI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.corba.btm.BtmItem;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.Tool;

/**
 * Each call of impExcel runs one whole import; the values carried from one row to the next live in
 * the fields below and are overwritten row by row.
 */
public class ImportExcel {

	/**
	 * Type node chosen by the caller; when null, the import covers every type named in the btmName
	 * sheet, otherwise only layout rows for this node's name are accepted.
	 */
	private BtmItem selectTreeNodeobject;
	/**
	 * File-side ID of the layout row being processed (column 2), compared with column 3 of each
	 * tab page row to find its children.
	 */
	private String plpageLayoutDefinationId = "";
	/**
	 * File-side ID of the current tab page row (column 10), compared with column 3 of each page
	 * definition row.
	 */
	private String plPageContextOId = "";
	/**
	 * File-side ID of the current page definition row (column 6), compared with column 2 of each
	 * button row.
	 */
	private String plTableOId = "";
	/**
	 * File-side ID of a button (column 7); the relation loop overwrites it for every row, and each
	 * button row sets it again before its parameters, whose column 0 is compared to it, are read.
	 */
	private String plCommandOId = "";
	public ImportExcel(BtmItem selectTreeNodeobject) {
		this.selectTreeNodeobject = selectTreeNodeobject;
	}

	/**
	 * Set on each call from the chosen file and read only inside impExcel.
	 */
	HSSFWorkbook readworkbook;

	/**
	 * Returns true only when every matched object was saved; returns false on a cancelled dialog,
	 * an I/O or service error, a type mismatch with the selected node, or a failed name, code or
	 * action check, showing a message in the last two cases.
	 */
	public boolean impExcel() {

		JFileChooser jf = new JFileChooser(); //文件选择对话框
		jf.setDialogTitle("打开");
		// Dropping the default accept-all filter leaves the .xls filter below as the only choice
		// in the dialog.
		jf.removeChoosableFileFilter(jf.getFileFilter()); //移除全部文件筛选
		jf.setFileFilter(new FileFilter() {
			public String getDescription() {
				return "xls";
			}

			public boolean accept(File f) {
				// Directories must pass so the user can browse into them; endsWith is
				// case-sensitive, so a file ending in .XLS is not listed.
				if (f.isDirectory() || f.getName().endsWith(".xls")) {
					return true;
				}
				return false;
			}
		});//筛选文件类型
		int showOpenDialog = jf.showOpenDialog(LogonApplication.frame);
		String xfileName = "";
		// Cancelling leaves no path, so opening the file below fails into the outer
		// IOException branch and the method returns false.
		if (showOpenDialog == JFileChooser.APPROVE_OPTION) {
			File file = jf.getSelectedFile();
			xfileName = file.getAbsolutePath();
			// A name typed without the extension gets it appended, e.g. pages becomes pages.xls.
			if (!xfileName.endsWith(".xls")) {
				xfileName += ".xls";
			}
		}
		// try-with-resources closes the stream on every exit, including the early returns below.
		try (FileInputStream fin = new FileInputStream(xfileName)) {
			// Holds the latest lookup of existing layouts for a type; each layout row replaces it.
			PLPageLayoutDefination[] plpagelayoutdefinations=null;
			try {
				// Used to turn the action code in button column 4 into an action OID, and to skip
				// the PlAction sheet's actions whose code exists.
				PLAction[] allPLAction = Tool.getService().getAllPLAction();
				// HSSFWorkbook reads only the binary .xls format, and getSheet gives null for an
				// absent sheet name, so every sheet a loop below reads must exist under exactly
				// these names.
				readworkbook = new HSSFWorkbook(fin);
				HSSFSheet btmNamesheet = readworkbook.getSheet("btmName");
               	HSSFSheet plpagelayoutdefnationsheet = readworkbook.getSheet("PlpageLayoutDefnation");
               	HSSFSheet pltabpagesheet = readworkbook.getSheet("Pltabpage");
               	HSSFSheet plpagedefinationsheet = readworkbook.getSheet("Plpagedefination");
               	HSSFSheet pltabbuttonsheet = readworkbook.getSheet("Pltabbutton");
               	HSSFSheet plcommondparamsheet = readworkbook.getSheet("PlcommondParam");
               	HSSFSheet plactionsheet = readworkbook.getSheet("PlAction");
		       	//Action 单独出来导入
		       	for (int i = 0; i <= plactionsheet.getLastRowNum(); i++) {
					int count = 0;
		       		PLAction plaction = new PLAction();
		       		HSSFRow readrow3 = plactionsheet.getRow(i);
		       		if (readrow3 == null)
						break;
					// Columns 0 to 8 fill plOId, plName, plCode, plActionCls, plBSUrl, plCSClass,
					// plTypeType, plLicensOrs and plDesc in order; each cell must hold text, as
					// getStringCellValue throws on a numeric cell and a missing cell comes back as
					// null.
					HSSFCell readcell2 = readrow3.getCell(0);
					plaction.plOId = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(1);
					plaction.plName = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(2);
					plaction.plCode = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(3);
					plaction.plActionCls = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(4);
					plaction.plBSUrl = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(5);
					plaction.plCSClass = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(6);
					plaction.plTypeType = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(7);
					plaction.plLicensOrs = readcell2.getStringCellValue();
					readcell2 = readrow3.getCell(8);
					plaction.plDesc = readcell2.getStringCellValue();
		       			// An action is saved only when no existing action has exactly the same
		       			// plCode; it keeps the OID written in column 0 instead of getting a new
		       			// one.
		       			for(PLAction pa:allPLAction){
                       		if(pa.plCode.equals(plaction.plCode)){
                       			count++;
                       			break;
                       		}
                       	}
		       		if(count==0){
		       			Tool.getService().savePLAction(plaction);
		       		}
		       	}
				// Fetched again once the new actions are saved, so buttons may use them.
				allPLAction = Tool.getService().getAllPLAction();

               	// Parent-to-children maps for the four levels; an object is put in only after it
               	// matched its parent, and the save loop at the end walks them downward from
               	// plpagelayoutdefinationList.
               	Map<PLPageLayoutDefination, List<PLTabPage>> pdMap = new HashMap<PLPageLayoutDefination, List<PLTabPage>>();
               	Map<PLTabPage, List<PLPageDefination>> tdMap = new HashMap<PLTabPage, List<PLPageDefination>>();
               	Map<PLPageDefination, List<PLTabButton>> dbMap = new HashMap<PLPageDefination, List<PLTabButton>>();
               	Map<PLTabButton, List<PLCommandParameter>> bcMap = new HashMap<PLTabButton, List<PLCommandParameter>>();

               	// Layouts to save, in sheet order; only layouts added here are saved, whatever
               	// else pdMap holds.
               	List<PLPageLayoutDefination> plpagelayoutdefinationList = new ArrayList<PLPageLayoutDefination>();
               	List<PLTabPage> pltabpagelist = new ArrayList<PLTabPage>();
               	List<PLPageDefination> plpagedefinationlist = new ArrayList<PLPageDefination>();
               	List<PLTabButton> pltabbuttonlist = new ArrayList<PLTabButton>();
               	List<PLCommandParameter> plcommandparameterlist = new ArrayList<PLCommandParameter>();
               	// Text gathered for the three checks after reading: existing layout names,
               	// existing layout codes, and button action codes that match no action.
               	StringBuffer checkplpagelayoutdefination = new StringBuffer();
               	StringBuffer checkplpagelayoutdefinationPlcode = new StringBuffer();
               	StringBuffer plActionIDNulls = new StringBuffer();
               	String name;
               	// A selected node limits the import to its own type and rejects the workbook at
               	// the first layout row for another type; without a selection the btmName sheet
               	// decides which types are imported.
               	if (selectTreeNodeobject != null) {
               		String btmName = selectTreeNodeobject.name;
               		for (int i = 0; i <= plpagelayoutdefnationsheet.getLastRowNum(); i++) {
						pltabpagelist = new ArrayList<PLTabPage>();
						PLPageLayoutDefination p = new PLPageLayoutDefination();
						HSSFRow readrow = plpagelayoutdefnationsheet.getRow(i);
						if (readrow == null)
							break;
						// Each imported object gets a new OID from getNewObjectID36; the file's
						// own IDs serve only to link children to parents.
						p.plOId = new ObjectUtility().getNewObjectID36();
						HSSFCell readcell = readrow.getCell(0);
						p.plName = readcell.getStringCellValue();
						readcell = readrow.getCell(1);
						p.plCode = readcell.getStringCellValue();
						readcell = readrow.getCell(2);
						// Column 2 is the layout's file-side ID and column 3 the type name it
						// belongs to; neither is stored on the new object.
						plpageLayoutDefinationId = readcell.getStringCellValue();
						readcell = readrow.getCell(3);
						name = readcell.getStringCellValue();
						readcell = readrow.getCell(4);
						p.plRelatedType = readcell.getStringCellValue();
						readcell = readrow.getCell(5);
						p.plIsShowNavigator = (int) readcell.getNumericCellValue();
						readcell = readrow.getCell(6);
						p.plIsShowTab = (int) readcell.getNumericCellValue();
						readcell = readrow.getCell(7);
						p.plIsShowForm = (int) readcell.getNumericCellValue();
						// Nothing in the tree has been saved yet, so returning here drops every
						// row read so far; only actions from the PlAction sheet stay saved.
						if (!btmName.equals(name)) {
							VCIOptionPane.showMessage(LogonApplication.frame, "请选择要导入的类型节点名称！");
							return false;
						}
							// Compares the row with layouts already stored for this type: a
							// matching name is recorded on each match, a matching code only if
							// that text is not yet in the buffer.
							plpagelayoutdefinations = Tool.getService()
									.getPLPageLayoutDefinationsByRelatedType(btmName);
							for(PLPageLayoutDefination pd :plpagelayoutdefinations){
								if(pd.plName.equals(p.plName)){
									checkplpagelayoutdefination.append(pd.plName).append(",");
								}
								if(pd.plCode.equals(p.plCode)){
									if(!checkplpagelayoutdefinationPlcode.toString().contains(p.plCode)){
									checkplpagelayoutdefinationPlcode.append(p.plCode).append(",");
									}
								}
							}
							plpagelayoutdefinationList.add(p);
							// The whole tab page sheet is scanned again for each layout row, and
							// likewise each deeper sheet for each matched parent, so work grows
							// with the product of the sheet sizes.
							for (int j = 0; j <= pltabpagesheet.getLastRowNum(); j++) {
								plpagedefinationlist = new ArrayList<PLPageDefination>();
								PLTabPage pt = new PLTabPage();
								HSSFRow readrow1 = pltabpagesheet.getRow(j);
								if (readrow1 == null)
									break;
								pt.plOId = new ObjectUtility().getNewObjectID36();
								HSSFCell readcell1 = readrow1.getCell(0);
								pt.plName = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(1);
								pt.plCode = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(2);
								pt.plSeq = (int) readcell1.getNumericCellValue();
								readcell1 = readrow1.getCell(3);
								pt.plPageDefinationOId = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(4);
								pt.plDesc = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(5);
								pt.plIsOpen = (int) readcell1.getNumericCellValue();
								readcell1 = readrow1.getCell(6);
								pt.plareatype = (int) readcell1.getNumericCellValue();
								readcell1 = readrow1.getCell(7);
								pt.plOpenExpression = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(8);
								pt.plLicensOrs = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(9);
								pt.plLabel = readcell1.getStringCellValue();
								readcell1 = readrow1.getCell(10);
								plPageContextOId = readcell1.getStringCellValue();

								// Example: a layout row with column 2 L1 adopts a tab page row
								// whose column 3 is L1, and that tab page's parent becomes the
								// layout's new OID; its column 10, say T1, then selects page
								// definitions whose column 3 is T1.
								if (pt.plPageDefinationOId.equals(plpageLayoutDefinationId)) {
									pt.plPageDefinationOId = p.plOId;
									pltabpagelist.add(pt);
									for (int k = 0; k <= plpagedefinationsheet.getLastRowNum(); k++) {
										pltabbuttonlist = new ArrayList<PLTabButton>();
										PLPageDefination plpagedefination = new PLPageDefination();
										HSSFRow readrow2 = plpagedefinationsheet.getRow(k);
										if (readrow2 == null)
											break;
										plpagedefination.plOId = new ObjectUtility().getNewObjectID36();
										HSSFCell readcell2 = readrow2.getCell(0);
										plpagedefination.name = readcell2.getStringCellValue();
										readcell2 = readrow2.getCell(1);
										plpagedefination.plDefination = readcell2.getStringCellValue();
										readcell2 = readrow2.getCell(2);
										plpagedefination.seq = (int) readcell2.getNumericCellValue();
										readcell2 = readrow2.getCell(3);
										plpagedefination.plPageContextOId = readcell2.getStringCellValue();
										readcell2 = readrow2.getCell(4);
										plpagedefination.desc = readcell2.getStringCellValue();
										readcell2 = readrow2.getCell(5);
										plpagedefination.plType = (int) readcell2.getNumericCellValue();
										readcell2 = readrow2.getCell(6);
										plTableOId = readcell2.getStringCellValue();

										// A page definition belongs to the current tab page when
										// its column 3 equals the tab page's file-side ID; its
										// column 6 then selects buttons by their column 2.
										if (plpagedefination.plPageContextOId.equals(plPageContextOId)) {
											plpagedefination.plPageContextOId = pt.plOId;
											plpagedefinationlist.add(plpagedefination);
											// Maps every file-side button ID in column 7 to a new
											// OID before any button is built, so a parent named in
											// column 8 can be translated even when the parent's
											// row comes later. The map is rebuilt for each
											// matching page definition, so one file button gets a
											// different OID under each.
											Map<String, String> relation = new HashMap<String, String>();
											for (int k1 = 0; k1 <= pltabbuttonsheet.getLastRowNum(); k1++) {
												HSSFRow readrow3 = pltabbuttonsheet.getRow(k1);
												if (readrow3 == null)
													break;
												HSSFCell readcell3 = readrow3.getCell(7);
												plCommandOId = readcell3.getStringCellValue();
												String newOId = new ObjectUtility().getNewObjectID36();
												relation.put(plCommandOId, newOId);
											}
											for (int t = 0; t <= pltabbuttonsheet.getLastRowNum(); t++) {
												plcommandparameterlist = new ArrayList<PLCommandParameter>();
												PLTabButton plTabButton = new PLTabButton();
												HSSFRow readrow3 = pltabbuttonsheet.getRow(t);
												if (readrow3 == null)
													break;
												plTabButton.plOId = new ObjectUtility().getNewObjectID36();
												HSSFCell readcell3 = readrow3.getCell(0);
												plTabButton.plLabel = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(1);
												plTabButton.plAreaType = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(2);
												plTabButton.plTableOId = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(3);
												plTabButton.plSeq = (int) readcell3.getNumericCellValue();
												// Column 4 holds an action code, compared after
												// trimming with each action's trimmed plCode; the
												// first match supplies the action's OID.
												String plActionId = "";
												for (PLAction plaction1 : allPLAction) {
													if (readrow3.getCell(4).getStringCellValue() != null && !"".equals(readrow3.getCell(4).getStringCellValue()) && readrow3.getCell(4).getStringCellValue().trim().equals(plaction1.plCode.trim())) {
														plActionId = plaction1.plOId;
														break;
													}
												}
												// An unmatched code is listed once; an empty code is
												// never listed, since every string contains the
												// empty string, and its button keeps an empty action
												// OID.
												if(plActionId==null||"".equals(plActionId)){
													if(!plActionIDNulls.toString().contains(readrow3.getCell(4).getStringCellValue()))
													plActionIDNulls.append("\n").append("\tAction编号:").append(readrow3.getCell(4).getStringCellValue());
												}
												plTabButton.plActionOId = plActionId;
												readcell3 = readrow3.getCell(5);
												plTabButton.plAreaType = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(6);
												plTabButton.plDesc = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(7);
												plCommandOId = readcell3.getStringCellValue();
												plTabButton.plOId = plCommandOId;
												readcell3 = readrow3.getCell(8);
												String parentOid = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(9);
												plTabButton.displayMode = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(10);
												plTabButton.iconPath = readcell3.getStringCellValue();
												readcell3 = readrow3.getCell(11);
												plTabButton.authorization = readcell3.getStringCellValue();

												// The OID from the relation map replaces the values
												// set above; a parent ID that appears in no row's
												// column 7 maps to null.
												plTabButton.plOId = relation.get(plCommandOId);
												if (parentOid != null && parentOid.length() > 0) {
													plTabButton.plParentOid = relation.get(parentOid);
												}

												// A button is kept only when its column 2 equals the
												// current definition's file-side ID; the parameter
												// rows whose column 0 equals its column 7 are then
												// re-pointed to its new OID, e.g. parameter rows B1
												// go to the button whose column 7 is B1.
												if (plTabButton.plTableOId.equals(plTableOId)) {
													plTabButton.plTableOId = plpagedefination.plOId;
													pltabbuttonlist.add(plTabButton);
													for (int v = 0; v <= plcommondparamsheet.getLastRowNum(); v++) {
														PLCommandParameter plCommandParameter = new PLCommandParameter();
														HSSFRow readrow4 = plcommondparamsheet.getRow(v);
														if (readrow4 == null)
															break;
														plCommandParameter.plOId = new ObjectUtility().getNewObjectID36();
														HSSFCell readcell4 = readrow4.getCell(0);
														plCommandParameter.plCommandOId = readcell4.getStringCellValue();
														readcell4 = readrow4.getCell(1);
														plCommandParameter.plKey = readcell4.getStringCellValue();
														readcell4 = readrow4.getCell(2);
														plCommandParameter.plValue = readcell4.getStringCellValue();

														if (plCommandParameter.plCommandOId.equals(plCommandOId)) {
															plCommandParameter.plCommandOId = plTabButton.plOId;
															plcommandparameterlist.add(plCommandParameter);
														}
													}
													// Each kept button gets an entry, even with an empty
													// parameter list, so the save loop finds a list for
													// it.
													bcMap.put(plTabButton, plcommandparameterlist);
												}

											}
											dbMap.put(plpagedefination, pltabbuttonlist);
										}
									}
									tdMap.put(pt, plpagedefinationlist);
								}
							}
						// Put even when no tab page matched, so the save loop iterates an empty
						// list for this layout.
						pdMap.put(p, pltabpagelist);
               		}
				} else {
					// Each btmName row names a type in column 0; the layout sheet is read in full
					// for each type, and only rows whose column 3 equals it are imported, so
					// layout rows for unlisted types are skipped without a message.
					for (int typeRow = 0; typeRow <= btmNamesheet.getLastRowNum(); typeRow++) {
						
				 HSSFRow btmNameReadrow = btmNamesheet.getRow(typeRow);
				 if (btmNameReadrow == null)
		         	break;
				 HSSFCell btmNameReadcell = btmNameReadrow.getCell(0);
		         String btmName = btmNameReadcell.getStringCellValue();
					for (int i = 0; i <= plpagelayoutdefnationsheet.getLastRowNum(); i++) {
						pltabpagelist = new ArrayList<PLTabPage>();
						PLPageLayoutDefination p = new PLPageLayoutDefination();
						HSSFRow readrow = plpagelayoutdefnationsheet.getRow(i);
						if (readrow == null)
							break;
						p.plOId = new ObjectUtility().getNewObjectID36();
						HSSFCell readcell = readrow.getCell(0);
						p.plName = readcell.getStringCellValue();
						readcell = readrow.getCell(1);
						p.plCode = readcell.getStringCellValue();
						readcell = readrow.getCell(2);
						plpageLayoutDefinationId = readcell.getStringCellValue();
						readcell = readrow.getCell(3);
						name = readcell.getStringCellValue();
						readcell = readrow.getCell(4);
						p.plRelatedType = readcell.getStringCellValue();
						readcell = readrow.getCell(5);
						p.plIsShowNavigator = (int) readcell.getNumericCellValue();
						readcell = readrow.getCell(6);
						p.plIsShowTab = (int) readcell.getNumericCellValue();
						readcell = readrow.getCell(7);
						p.plIsShowForm = (int) readcell.getNumericCellValue();
					// Here the messages are grouped per type: the type name and a colon are added
					// once before that type's conflicting names or codes.
					if(btmName.equals(name)){
						plpagelayoutdefinations = Tool.getService()
								.getPLPageLayoutDefinationsByRelatedType(btmName);
						for(PLPageLayoutDefination pd :plpagelayoutdefinations){
							if(pd.plName.equals(p.plName)){
								if(!checkplpagelayoutdefination.toString().contains(name))
								checkplpagelayoutdefination.append("\n").append("\t").append(name).append(":");
								checkplpagelayoutdefination.append(pd.plName).append(",");
							}
							if(pd.plCode.equals(p.plCode)){
								if(!checkplpagelayoutdefinationPlcode.toString().contains(name))
								checkplpagelayoutdefinationPlcode.append("\n").append("\t").append(name).append(":");
								if(!checkplpagelayoutdefinationPlcode.toString().contains(p.plCode))
								checkplpagelayoutdefinationPlcode.append(p.plCode).append(",");
							}
						}
						plpagelayoutdefinationList.add(p);
						// From here the tab page, definition, button and parameter matching works
						// as in the selected-node branch; only the message grouping differs.
						for (int j = 0; j <= pltabpagesheet.getLastRowNum(); j++) {
							plpagedefinationlist = new ArrayList<PLPageDefination>();
							PLTabPage pt = new PLTabPage();
							HSSFRow readrow1 = pltabpagesheet.getRow(j);
							if (readrow1 == null)
								break;
							pt.plOId = new ObjectUtility().getNewObjectID36();
							HSSFCell readcell1 = readrow1.getCell(0);
							pt.plName = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(1);
							pt.plCode = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(2);
							pt.plSeq = (int) readcell1.getNumericCellValue();
							readcell1 = readrow1.getCell(3);
							pt.plPageDefinationOId = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(4);
							pt.plDesc = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(5);
							pt.plIsOpen = (int) readcell1.getNumericCellValue();
							readcell1 = readrow1.getCell(6);
							pt.plareatype = (int) readcell1.getNumericCellValue();
							readcell1 = readrow1.getCell(7);
							pt.plOpenExpression = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(8);
							pt.plLicensOrs = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(9);
							pt.plLabel = readcell1.getStringCellValue();
							readcell1 = readrow1.getCell(10);
							plPageContextOId = readcell1.getStringCellValue();

							if (pt.plPageDefinationOId.equals(plpageLayoutDefinationId)) {
								pt.plPageDefinationOId = p.plOId;
								pltabpagelist.add(pt);
								for (int k = 0; k <= plpagedefinationsheet.getLastRowNum(); k++) {
									pltabbuttonlist = new ArrayList<PLTabButton>();
									PLPageDefination plpagedefination = new PLPageDefination();
									HSSFRow readrow2 = plpagedefinationsheet.getRow(k);
									if (readrow2 == null)
										break;
									plpagedefination.plOId = new ObjectUtility().getNewObjectID36();
									HSSFCell readcell2 = readrow2.getCell(0);
									plpagedefination.name = readcell2.getStringCellValue();
									readcell2 = readrow2.getCell(1);
									plpagedefination.plDefination = readcell2.getStringCellValue();
									readcell2 = readrow2.getCell(2);
									plpagedefination.seq = (int) readcell2.getNumericCellValue();
									readcell2 = readrow2.getCell(3);
									plpagedefination.plPageContextOId = readcell2.getStringCellValue();
									readcell2 = readrow2.getCell(4);
									plpagedefination.desc = readcell2.getStringCellValue();
									readcell2 = readrow2.getCell(5);
									plpagedefination.plType = (int) readcell2.getNumericCellValue();
									readcell2 = readrow2.getCell(6);
									plTableOId = readcell2.getStringCellValue();

									if (plpagedefination.plPageContextOId.equals(plPageContextOId)) {
										plpagedefination.plPageContextOId = pt.plOId;
										plpagedefinationlist.add(plpagedefination);
										Map<String, String> relation = new HashMap<String, String>();
										for (int k1 = 0; k1 <= pltabbuttonsheet.getLastRowNum(); k1++) {
											HSSFRow readrow3 = pltabbuttonsheet.getRow(k1);
											if (readrow3 == null)
												break;
											HSSFCell readcell3 = readrow3.getCell(7);
											plCommandOId = readcell3.getStringCellValue();
											String newOId = new ObjectUtility().getNewObjectID36();
											relation.put(plCommandOId, newOId);
										}
										for (int t = 0; t <= pltabbuttonsheet.getLastRowNum(); t++) {
											plcommandparameterlist = new ArrayList<PLCommandParameter>();
											PLTabButton plTabButton = new PLTabButton();
											HSSFRow readrow3 = pltabbuttonsheet.getRow(t);
											if (readrow3 == null)
												break;
											plTabButton.plOId = new ObjectUtility().getNewObjectID36();
											HSSFCell readcell3 = readrow3.getCell(0);
											plTabButton.plLabel = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(1);
											plTabButton.plAreaType = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(2);
											plTabButton.plTableOId = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(3);
											plTabButton.plSeq = (int) readcell3.getNumericCellValue();
											String plActionId ="";
											for (PLAction plaction1 : allPLAction) {
												if (readrow3.getCell(4).getStringCellValue() != null && !"".equals(readrow3.getCell(4).getStringCellValue()) && readrow3.getCell(4).getStringCellValue().trim().equals(plaction1.plCode.trim())) {
													plActionId = plaction1.plOId;
													break;
												}
											}
											// Missing action codes are grouped under the type name
											// as well; the name header is added even when the code
											// itself is already listed or empty.
											if(plActionId==null||"".equals(plActionId)){
												if(!plActionIDNulls.toString().contains(name))
												plActionIDNulls.append("\n").append("\t").append(name).append(":");
												if(!plActionIDNulls.toString().contains(readrow3.getCell(4).getStringCellValue()))
												plActionIDNulls.append("Action编号:").append(readrow3.getCell(4).getStringCellValue());
											}
											plTabButton.plActionOId = plActionId;
											readcell3 = readrow3.getCell(5);
											plTabButton.plAreaType = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(6);
											plTabButton.plDesc = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(7);
											plCommandOId = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(8);
											String parentOid = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(9);
											plTabButton.displayMode = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(10);
											plTabButton.iconPath = readcell3.getStringCellValue();
											readcell3 = readrow3.getCell(11);
											plTabButton.authorization = readcell3.getStringCellValue();

											plTabButton.plOId = relation.get(plCommandOId);
											if (parentOid != null && parentOid.length() > 0) {
												plTabButton.plParentOid = relation.get(parentOid);
											}

											if (plTabButton.plTableOId.equals(plTableOId)) {
												plTabButton.plTableOId = plpagedefination.plOId;
												pltabbuttonlist.add(plTabButton);
												for (int v = 0; v <= plcommondparamsheet.getLastRowNum(); v++) {
													PLCommandParameter plCommandParameter = new PLCommandParameter();
													HSSFRow readrow4 = plcommondparamsheet.getRow(v);
													if (readrow4 == null)
														break;
													plCommandParameter.plOId = new ObjectUtility().getNewObjectID36();
													HSSFCell readcell4 = readrow4.getCell(0);
													plCommandParameter.plCommandOId = readcell4.getStringCellValue();
													readcell4 = readrow4.getCell(1);
													plCommandParameter.plKey = readcell4.getStringCellValue();
													readcell4 = readrow4.getCell(2);
													plCommandParameter.plValue = readcell4.getStringCellValue();

													if (plCommandParameter.plCommandOId.equals(plCommandOId)) {
														plCommandParameter.plCommandOId = plTabButton.plOId;
														plcommandparameterlist.add(plCommandParameter);
													}
												}
												bcMap.put(plTabButton, plcommandparameterlist);
											}

										}
										dbMap.put(plpagedefination, pltabbuttonlist);
									}
								}
								tdMap.put(pt, plpagedefinationlist);
							}
						}
					}
					// Runs for every layout row, matched or not; unmatched layouts are never in
					// plpagelayoutdefinationList, so their entries are not saved.
					pdMap.put(p, pltabpagelist);
					
					}
				System.out.println("秒:"+System.currentTimeMillis()*1000);
				
					}
                }
		       	new ClientBusinessObjectOperation();

               	
		       	// The checks run only after the whole workbook is read, so each dialog lists every
		       	// conflict of its kind; only the first failing check is shown, and actions from
		       	// the PlAction sheet stay saved.
		       	if(checkplpagelayoutdefination.length()>0){
		       		new MessageDialog(checkplpagelayoutdefination.toString()+"名称已经存在！");	
		       		return false;
		       	}
		       	if(checkplpagelayoutdefinationPlcode.length()>0){
		       		new MessageDialog(checkplpagelayoutdefinationPlcode.toString()+"上下文已经存在！");	
		       		return false;
		       	}
		       	if(plActionIDNulls.length()>0){
		       		new MessageDialog(plActionIDNulls.toString()+"不存在！");	
		       		return false;
		       	}
		       	
               	// Saves children before parents: each button's parameters, then the button, then
               	// the definition, tab page and layout; creator and modifier are set to the
               	// logged-in user's name on parameters, buttons, tab pages and layouts.
               	for (PLPageLayoutDefination plPageLayoutDefination:plpagelayoutdefinationList) {
               		List<PLTabPage> pltabpagelists = pdMap.get(plPageLayoutDefination);
               		for (PLTabPage pltabpage:pltabpagelists) {
               			List<PLPageDefination> plpagedefinationlists = tdMap.get(pltabpage);
               			for (PLPageDefination plpagedefination:plpagedefinationlists) {
               				List<PLTabButton> pltabbuttons = dbMap.get(plpagedefination);
               				for (PLTabButton pltabbutton:pltabbuttons) {
               					List<PLCommandParameter> plcommandParams = bcMap.get(pltabbutton);
               					for (PLCommandParameter plcommandparameter:plcommandParams) {
               						plcommandparameter.plCreateUser = LogonApplication.getUserEntityObject().getUserName();
               						plcommandparameter.plModifyUser = LogonApplication.getUserEntityObject().getUserName();
                                    Tool.getService().savePLCommandParameter(plcommandparameter);
               					}
               					pltabbutton.plCreateUser = LogonApplication.getUserEntityObject().getUserName();
                   				pltabbutton.plModifyUser = LogonApplication.getUserEntityObject().getUserName();
                               	Tool.getService().savePLTabButton(pltabbutton);
               				}
               					Tool.getService().savePLPageDefination(plpagedefination);
               			}
               			pltabpage.plCreateUser = LogonApplication.getUserEntityObject().getUserName();
               			pltabpage.plModifyUser = LogonApplication.getUserEntityObject().getUserName();
               			Tool.getService().savePLTabPage(pltabpage);
               		}
               		plPageLayoutDefination.plCreateUser = LogonApplication.getUserEntityObject().getUserName();
               		plPageLayoutDefination.plModifyUser = LogonApplication.getUserEntityObject().getUserName();
               		Tool.getService().savePLPageLayoutDefination(plPageLayoutDefination);
               	}
        		
        		
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (VCIError e) {
			    e.printStackTrace();
			    return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Reached only after every layout in the list and all its matched children were saved.
		return true;
	}
}
