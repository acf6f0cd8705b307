/*
 * Imports a page layout configuration for the selected business-type node from a user-chosen .xls
 * workbook and saves it through the portal service. impExcel reads five sheets in a nested pass:
 * for each layout row it scans every tab-page row, for each matching tab every page-definition
 * row, and so on down to buttons and command parameters. A child row belongs to its parent when a
 * parent-id column equals the id the parent row carries in the file, and that column is then
 * rewritten to the parent's stored plOId. Parsed objects are kept in parent-to-children maps,
 * existing buttons are deleted, and everything is saved children first.
 */
package plm.portal.UI;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.Tool;

public class ImportExcel {
		
		/**
		 * Tree node the import targets; its name must equal column 3 of every layout row.
		 */
		private BtmItem selectTreeNodeobject;
		/**
		 * File-side id of the layout row being processed, read from column 2; tab-page rows whose
		 * column 3 equals it belong to that layout.
		 */
		private String plpageLayoutDefinationId="";;
		/**
		 * File-side id of the current tab-page row (column 10), matched against column 3 of
		 * page-definition rows; it is overwritten for each tab row, so it is only valid inside
		 * that row's nested loop.
		 */
		private String plPageContextOId="";;
		/**
		 * File-side id of the current page-definition row (column 6), matched against column 2 of
		 * button rows.
		 */
		private String plTableOId="";;
		/**
		 * File-side id of the current button row (column 7), matched against column 0 of
		 * command-parameter rows and used as the key into the id relation map.
		 */
		private String plCommandOId="";;
	    public ImportExcel(BtmItem selectTreeNodeobject) {
			this.selectTreeNodeobject=selectTreeNodeobject;
		}
	    /**
	     * Workbook opened by impExcel; it stays referenced after the method returns.
	     */
	    HSSFWorkbook readworkbook;
	    /**
	     * Returns true only when every row parsed, every Action code resolved and all saves
	     * completed; any early exit, cancelled confirmation or caught exception returns false.
	     */
	    public boolean impExcel(){
	    	JFileChooser jf=new JFileChooser();
			jf.setDialogTitle("打开");
			// The default "all files" filter is removed so the chooser offers only the .xls filter
			// defined next.
			jf.removeChoosableFileFilter(jf.getFileFilter());
			jf.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return "xls";
				}
				@Override
				public boolean accept(File f) {
	                // Directories are accepted so the user can still navigate the folder tree.
	                if (f.isDirectory()||f.getName().endsWith(".xls")) {
	                    return true;
	                }
	                return false;
				}
			});
			int showOpenDialog = jf.showOpenDialog(LogonApplication.frame);
			String xfileName="";
			if(showOpenDialog==JFileChooser.APPROVE_OPTION){
				File file = jf.getSelectedFile();
				xfileName=file.getAbsolutePath();
				
                // A name typed without the extension gets ".xls" appended, so "layout" opens
                // "layout.xls".
                if(!xfileName.endsWith(".xls")){
                    xfileName=xfileName+".xls";
                }
			}
		
			FileInputStream fin;
	    	PLPageLayoutDefination[] plpagelayoutdefinations=null;
	    	try {
				// When the dialog is cancelled xfileName is still empty, so opening it throws
				// FileNotFoundException and the method returns false.
				fin = new FileInputStream(xfileName);
				try {
					readworkbook = new HSSFWorkbook(fin);
					// Sheets are looked up by these exact names, including their spelling and
					// case.
					HSSFSheet plpagelayoutdefnationsheet = readworkbook.getSheet("PlpageLayoutDefnation");
					HSSFSheet pltabpagesheet = readworkbook.getSheet("Pltabpage");
					HSSFSheet plpagedefinationsheet = readworkbook.getSheet("Plpagedefination");
					HSSFSheet pltabbuttonsheet = readworkbook.getSheet("Pltabbutton");
					HSSFSheet plcommondparamsheet = readworkbook.getSheet("PlcommondParam");
					
					// Each map links a parsed parent object to the children matched to it; they
					// drive the save pass after parsing.
					Map<PLPageLayoutDefination,List<PLTabPage>> pdMap = new HashMap<PLPageLayoutDefination,List<PLTabPage>>();
					Map<PLTabPage,List<PLPageDefination>> tdMap = new HashMap<PLTabPage,List<PLPageDefination>>();
					Map<PLPageDefination,List<PLTabButton>> dbMap = new HashMap<PLPageDefination,List<PLTabButton>>();
					Map<PLTabButton,List<PLCommandParameter>> bcMap = new HashMap<PLTabButton,List<PLCommandParameter>>();
					
					List<PLPageLayoutDefination> plpagelayoutdefinationList = new ArrayList<PLPageLayoutDefination>();
					List<PLTabPage> pltabpagelist = new ArrayList<PLTabPage>();
					List<PLPageDefination> plpagedefinationlist = new ArrayList<PLPageDefination>();
					List<PLTabButton> pltabbuttonlist = new ArrayList<PLTabButton>();
					List<PLCommandParameter> plcommandparameterlist = new ArrayList<PLCommandParameter>();
					
					int i=0;
					int j=0;
					int k=0;
					String name;
					StringBuffer sb = new StringBuffer();
					StringBuffer erroMessage = new StringBuffer();
					StringBuffer plActionIDNulls = new StringBuffer();
					String btmName = selectTreeNodeobject.name;
					// count is 1 when the current layout matched an existing layout by code
					// (preOID then holds its plOId); preCount and doublePreOID do the same for the
					// current tab page.
					int count=0;
					int preCount=0;
					String preOID="";
					String doublePreOID = "";
					//获得所有Action
					PLAction[] allPLAction = Tool.getService().getAllPLAction();
					Map<String,String> relation = null;
			    	// Rows are read from index 0, so the sheets carry no header row; the first
			    	// null row ends the sheet.
			    	for(i=0;i<=plpagelayoutdefnationsheet.getLastRowNum();i++){
			    		pltabpagelist = new ArrayList<PLTabPage>();
			    		count=0;
				    	PLPageLayoutDefination p = new PLPageLayoutDefination();
			    		HSSFRow readrow = plpagelayoutdefnationsheet.getRow(i);
			    		if(readrow==null){
			    			break;
			    		}
			    		// Existing layouts for this business type, used to detect name clashes and
			    		// code matches.
			    		plpagelayoutdefinations = Tool.getService().getPLPageLayoutDefinationsByRelatedType(btmName);
			    		//生成新ID
			    		p.plOId=new ObjectUtility().getNewObjectID36();
			    		//0.plName名称
			    		HSSFCell readcell = readrow.getCell(0);
			    		p.plName=readcell.getStringCellValue();
			    		//1.plCode编号
			    		readcell = readrow.getCell(1);
			    		p.plCode=readcell.getStringCellValue();
			    		// A same-name layout asks the user whether to overwrite, and answering No
			    		// aborts the whole import before anything is saved.
			    		for(PLPageLayoutDefination pd:plpagelayoutdefinations){
			    			if(pd.plName.equals(p.plName)){
			    				int vc = VCIOptionPane.showConfirmDialog(LogonApplication.frame, pd.plName+"名称已经存在,是否覆盖?", "温馨提示",
										JOptionPane.YES_NO_OPTION);
								if (!(vc == JOptionPane.YES_OPTION)) {
									return false;
								}
			    			}
			    			// A layout with the same code keeps its existing plOId, so the save
			    			// updates it; count and preOID keep that match for this layout's tab
			    			// rows.
			    			if(pd.plCode.equals(p.plCode)){
			    				count=1;
			    				preOID=pd.plOId;
			    				p.plOId=pd.plOId;
			    			}
			    		}
			    		
			    		//2.plPageLayoutDefinationId名称plOId
			    		readcell = readrow.getCell(2);
			    		plpageLayoutDefinationId=readcell.getStringCellValue();
			    		
			    		//3.plName名称
			    		readcell = readrow.getCell(3);
			    		name=readcell.getStringCellValue();
			    		
			    		//4.plRelatedType根业务对象
			    		readcell = readrow.getCell(4);
			    		p.plRelatedType=readcell.getStringCellValue();
			    		
			    		//5.plIsShowNavigator导航设置
			    		readcell = readrow.getCell(5);
			    		p.plIsShowNavigator=(int)readcell.getNumericCellValue();
			    		
			    		//6.plIsShowTab候选添加设置
			    		readcell = readrow.getCell(6);
			    		p.plIsShowTab=(int)readcell.getNumericCellValue();
			    		
			    		//7.plIsShowForm层次结构
			    		readcell = readrow.getCell(7);
			    		p.plIsShowForm=(int)readcell.getNumericCellValue();
			    		
			    		// Column 3 must equal the selected node's name; otherwise the import stops
			    		// with a message and nothing is saved.
			    		if(!btmName.equals(name)){
			    			VCIOptionPane.showMessage(LogonApplication.frame, "请选择要导入的类型节点名称！");
			    			return false;
			    		}
			    		plpagelayoutdefinationList.add(p);
			    		
			    		
			    		// Every tab-page row is scanned again for each layout row, and only those
			    		// whose column 3 matches this layout's file id are kept.
			    		for(j=0;j<=pltabpagesheet.getLastRowNum();j++){
			    			plpagedefinationlist = new ArrayList<PLPageDefination>();
			    			preCount=0;
			    			PLTabPage[] pLTabPages = null;
				    		PLTabPage pt = new PLTabPage();
				    		HSSFRow readrow1 = pltabpagesheet.getRow(j);
				    		if(readrow1==null){
				    			break;
				    		}
				    		pt.plOId=new ObjectUtility().getNewObjectID36();
				    		//0.plName选项卡设置
				    		HSSFCell readcell1 = readrow1.getCell(0);
				    		pt.plName=readcell1.getStringCellValue();
				    		
				    		//1.plCode编号
				    		readcell1 = readrow1.getCell(1);
				    		pt.plCode=readcell1.getStringCellValue();
				    		// When the layout is an update, a stored tab page with the same code
				    		// keeps its plOId, e.g. a file tab with code "T1" under an existing
				    		// "T1" is saved over it instead of added.
				    		if(count==1){
				    			pLTabPages = Tool.getService().getPLTabPagesByPageDefinationOId(preOID);
				    			for(PLTabPage pl:pLTabPages){
				    				if(pl.plCode.equals(pt.plCode)){
				    					pt.plOId=pl.plOId;
				    					preCount=1;
				    					doublePreOID=pl.plOId;
				    				}
				    			}
				    		}
				    		//2.plSeq序号
				    		readcell1 = readrow1.getCell(2);
				    		pt.plSeq=(int)readcell1.getNumericCellValue();
				    		
				    		//3.plPageDefinationOId所属页面布局名称
				    		readcell1 = readrow1.getCell(3);
				    		pt.plPageDefinationOId=readcell1.getStringCellValue();
				    		
				    		//4.plDesc描述
				    		readcell1 = readrow1.getCell(4);
				    		pt.plDesc=readcell1.getStringCellValue();
				    		
				    		//5.plIsOpen是否展开
				    		readcell1 = readrow1.getCell(5);
				    		pt.plIsOpen=(int)readcell1.getNumericCellValue();
				    		
				    		//6.plareatype显示位置
				    		readcell1 = readrow1.getCell(6);
				    		pt.plareatype=(int)readcell1.getNumericCellValue();
				    		
				    		//7.plOpenExpression展开条件
				    		readcell1 = readrow1.getCell(7);
				    		pt.plOpenExpression=readcell1.getStringCellValue();
				    		
				    		//8.plLicensOrs结构视图设置
				    		readcell1 = readrow1.getCell(8);
				    		pt.plLicensOrs=readcell1.getStringCellValue();
				    		
				    		//9.plLabel标签
				    		readcell1 = readrow1.getCell(9);
				    		pt.plLabel=readcell1.getStringCellValue();
				    		
				    		//10.plPageContextOId所属选项卡plOId
				    		readcell1 = readrow1.getCell(10);
				    		plPageContextOId=readcell1.getStringCellValue();
				    		
				    		// The file-side parent id is swapped for the layout's stored plOId,
				    		// which links the saved tab to the new or reused layout.
				    		if(pt.plPageDefinationOId.equals(plpageLayoutDefinationId)){
				    			pt.plPageDefinationOId=p.plOId;
				    			pltabpagelist.add(pt);
				    			for(k=0;k<=plpagedefinationsheet.getLastRowNum();k++){
					    			pltabbuttonlist = new ArrayList<PLTabButton>();
					    			PLPageDefination plpagedefination = new PLPageDefination();
						    		HSSFRow readrow2 = plpagedefinationsheet.getRow(k);
						    		if(readrow2==null){
						    			break;
						    		}
						    		plpagedefination.plOId=new ObjectUtility().getNewObjectID36();
						    		//0.name名称
						    		HSSFCell readcell2 = readrow2.getCell(0);
						    		plpagedefination.name=readcell2.getStringCellValue();
						    		// For a reused tab page, a stored page definition with the
						    		// same name keeps its plOId.
						    		if(preCount==1){
						    			PLPageDefination[] pLPageDefinations = Tool.getService().getPLPageDefinationsByPageContextOId(doublePreOID);
						    			for(PLPageDefination plp:pLPageDefinations){
						    				if(plp.name.equals(plpagedefination.name)){
						    					plpagedefination.plOId=plp.plOId;
						    				}
						    			}
						    		}
						    		//1.plDefination页面定义
						    		readcell2 = readrow2.getCell(1);
						    		plpagedefination.plDefination=readcell2.getStringCellValue();
						    		
						    		//2.seq排列顺序
						    		readcell2 = readrow2.getCell(2);
						    		plpagedefination.seq=(int)readcell2.getNumericCellValue();
						    		
						    		//3.plPageContextOId所属选项卡OId
						    		readcell2 = readrow2.getCell(3);
						    		plpagedefination.plPageContextOId=readcell2.getStringCellValue();
						    		
						    		//4.desc描述
						    		readcell2 = readrow2.getCell(4);
						    		plpagedefination.desc=readcell2.getStringCellValue();
						    		
						    		//5.plType定义类型
						    		readcell2 = readrow2.getCell(5);
						    		plpagedefination.plType=(int)readcell2.getNumericCellValue();
						    		
						    		//6.plTableOId所属按钮OId
						    		readcell2 = readrow2.getCell(6);
						    		plTableOId=readcell2.getStringCellValue();
						    		
						    		// Only page definitions whose column 3 matches the current
						    		// tab's file id belong to it; the parent id becomes the tab's
						    		// plOId.
						    		if(plpagedefination.plPageContextOId.equals(plPageContextOId)){
						    			plpagedefination.plPageContextOId=pt.plOId;
						    			plpagedefinationlist.add(plpagedefination);
						    			// Rebuilt for each matched page definition: every
						    			// non-empty button row's column-7 file id maps to a fresh
						    			// id, so parent links in column 8 can be translated before
						    			// the referenced button is itself parsed.
						    			relation = new HashMap<String,String>();
							    		for(int g=0;g<=pltabbuttonsheet.getLastRowNum();g++){
									    		HSSFRow readrow3 = pltabbuttonsheet.getRow(g);
									    		if(readrow3==null){
									    			continue;
									    		}
									    		
									    		//7.plcommandoid文件中所对应ID
									    		HSSFCell readcell3 = readrow3.getCell(7);
									    		plCommandOId = readcell3.getStringCellValue();
									    		// Example: rows with column 7 "A" and "B" get new
									    		// ids nA and nB; a row whose column 8 is "A" then
									    		// gets plParentOid nA.
									    		String newOId = new ObjectUtility().getNewObjectID36();
									    		relation.put(plCommandOId, newOId);
							    		}
							    		
							    		// Unlike the relation pass, which skips empty rows, this
							    		// loop stops at the first empty row.
							    		for(int h=0;h<=pltabbuttonsheet.getLastRowNum();h++){
							    			plcommandparameterlist = new ArrayList<PLCommandParameter>();
							    			PLTabButton plTabButton = new PLTabButton();
								    		HSSFRow readrow3 = pltabbuttonsheet.getRow(h);
								    		if(readrow3==null){
								    			break;
								    		}
								    		plTabButton.plOId=new ObjectUtility().getNewObjectID36();
								    		//0.plLabel按钮标签
								    		HSSFCell readcell3 = readrow3.getCell(0);
								    		plTabButton.plLabel=readcell3.getStringCellValue();
								    		
								    		//1.plAreaType区域位置
								    		readcell3 = readrow3.getCell(1);
								    		plTabButton.plAreaType=readcell3.getStringCellValue();
								    		
								    		//2.plTableOId所属选项卡OId
								    		readcell3 = readrow3.getCell(2);
								    		plTabButton.plTableOId=readcell3.getStringCellValue();
								    		
								    		//3.plSeq序号
								    		readcell3 = readrow3.getCell(3);
								    		plTabButton.plSeq=(int)readcell3.getNumericCellValue();
								    		
								    		//4.按Action编号查找对应action的ID，若无，则记录下来
								    		String plActionId="";
								    		// Codes are compared after trimming both sides; the
								    		// first Action whose plCode matches supplies
								    		// plActionOId.
								    		for(PLAction action:allPLAction){
								    			if((readrow3.getCell(4).getStringCellValue()!=null)&&
								    					!""
								    					.equals(readrow3.getCell(4).getStringCellValue()) &&
								    					readrow3.getCell(4)
								    					.getStringCellValue().trim().
								    					equals(action.plCode.trim())){
								    				plActionId = action.plOId;
								    				break;
								    			}
								    		}
								    		// Unresolved codes are collected once each for a
								    		// single report; the check is a substring test on the
								    		// text gathered so far.
								    		if((plActionId==null || "".equals(plActionId)) && 
								    				!plActionIDNulls.toString()
								    				.contains(readrow3.getCell(4).getStringCellValue())){
								    			plActionIDNulls.append("\n\tAction编号:"+readrow3.getCell(4).getStringCellValue());
								    		}
								    		plTabButton.plActionOId=plActionId;
								    		
								    		//5.plAreaType显示位置
								    		readcell3 = readrow3.getCell(5);
								    		// Column 5 overwrites the area type already read from
								    		// column 1.
								    		plTabButton.plAreaType=readcell3.getStringCellValue();
								    		
								    		//6.plDesc描述
								    		readcell3 = readrow3.getCell(6);
								    		plTabButton.plDesc=readcell3.getStringCellValue();
	
								    		//8.父按钮OId
								    		readcell3 = readrow3.getCell(8);
								    		String parentOid=readcell3.getStringCellValue();
	
								    		//7.plcommandoid文件中所对应ID
								    		readcell3 = readrow3.getCell(7);
								    		plCommandOId = readcell3.getStringCellValue();
	
								    		//9.显示模式
								    		readcell3 = readrow3.getCell(9);
								    		// Columns 9 to 12 are optional; a missing cell leaves
								    		// the field at its default, while columns 0 to 8 must
								    		// be present.
								    		if(null!=readcell3){
								    			plTabButton.displayMode=readcell3.getStringCellValue();
								    		}
	
								    		//10.图标路径地址
								    		readcell3 = readrow3.getCell(10);
								    		if(null!=readcell3){
								    			plTabButton.iconPath=readcell3.getStringCellValue();
								    		}
	
								    		//11.授权
								    		readcell3 = readrow3.getCell(11);
								    		if(null!=readcell3){
								    			plTabButton.authorization = readcell3.getStringCellValue();
								    		}
	
								    		//12.show
								    		readcell3 = readrow3.getCell(12);
								    		if(null!=readcell3){
								    			plTabButton.show=readcell3.getStringCellValue();
								    		}
	
								    		// The id from the relation map replaces the one
								    		// generated above, so the button's saved id is the one
								    		// its children and parameters refer to.
								    		plTabButton.plOId = relation.get(plCommandOId);
								    		if(parentOid!=null&&parentOid.length()>0){
								    			// A parent id that is not among the sheet's column-7
								    			// ids becomes an empty string.
								    			plTabButton.plParentOid = relation.get(parentOid)==null?"":relation.get(parentOid);
								    		}
								    		// Only buttons whose column 2 matches the current page
								    		// definition's file id are kept, re-parented to its
								    		// plOId.
								    		if(plTabButton.plTableOId.equals(plTableOId)){
								    			plTabButton.plTableOId=plpagedefination.plOId;
								    			pltabbuttonlist.add(plTabButton);
								    			for(int x=0;x<=plcommondparamsheet.getLastRowNum();x++){
											    		PLCommandParameter plCommandParameter = new PLCommandParameter();
											    		HSSFRow readrow4 = plcommondparamsheet.getRow(x);
											    		if(readrow4==null){
											    			break;
											    		}
											    		plCommandParameter.plOId=new ObjectUtility().getNewObjectID36();
											    		//0.plCommandOId所属按钮OId
											    		HSSFCell readcell4 = readrow4.getCell(0);
											    		plCommandParameter.plCommandOId=readcell4.getStringCellValue();
											    		
											    		//1.plKey
											    		readcell4 = readrow4.getCell(1);
											    		plCommandParameter.plKey=readcell4.getStringCellValue();
											    		
											    		//2.plValue值
											    		readcell4 = readrow4.getCell(2);
											    		plCommandParameter.plValue=readcell4.getStringCellValue();
											    		
											    		// Parameters whose column 0 equals the button's file
											    		// id are attached and re-pointed to the button's new
											    		// plOId.
											    		if(plCommandParameter.plCommandOId.equals(plCommandOId)){
											    			plCommandParameter.plCommandOId=plTabButton.plOId;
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
			    		pdMap.put(p, pltabpagelist);
			    	}
			    	
			    	
			    	// Any unknown Action code aborts here, before existing buttons are deleted or
			    	// anything is saved.
			    	if(plActionIDNulls.length()>0){
			    		VCIOptionPane.showMessage(LogonApplication.frame, plActionIDNulls.toString()+"不存在！");
			    		return false;
			    	}
			    	//删除页面定义下已有的按钮
			    	if(tdMap.size()>0){
				    	for(List<PLPageDefination> list:tdMap.values()){
				    		for(PLPageDefination ppd:list){
				    			if(ppd.plOId!=null && ppd.plOId.length()>0){
				    				PLTabButton[] buttons = Tool.getService().getPLTabButtonsByTableOId(ppd.plOId);
					    			if(buttons!=null && buttons.length>0){
					    				for(PLTabButton ptb:buttons){
					    					Tool.getService().deletePLTabButtonByID(ptb.plOId);
					    				}
					    			}
				    			}
				    		}
				    	}
			    	}
		    		
			    	// Saves run depth first with children before parents: parameters, then their
			    	// button, page definition, tab page and finally the layout.
			    	for(PLPageLayoutDefination plPageLayoutDefination:plpagelayoutdefinationList){
			    		List<PLTabPage> pltabpagelists = pdMap.get(plPageLayoutDefination);
			    		for(PLTabPage pltabpage:pltabpagelists){
			    			List<PLPageDefination> plpagedefinationlists = tdMap.get(pltabpage);
			    			for(PLPageDefination plpagedefination:plpagedefinationlists){
			    				List<PLTabButton> pltabbuttons = dbMap.get(plpagedefination);
			    				for(PLTabButton pltabbutton:pltabbuttons){
				    				List<PLCommandParameter> plcommandParams = bcMap.get(pltabbutton);
				    				for(PLCommandParameter plcommandparameter:plcommandParams){
				    					// Parameters, buttons, tab pages and layouts get the
				    					// logged-on user as creator and modifier.
				    					plcommandparameter.plCreateUser=LogonApplication.getUserEntityObject().getUserName();
										plcommandparameter.plModifyUser=LogonApplication.getUserEntityObject().getUserName();
										Tool.getService().savePLCommandParameter(plcommandparameter);
				    				}
				    				pltabbutton.plCreateUser=LogonApplication.getUserEntityObject().getUserName();
									pltabbutton.plModifyUser=LogonApplication.getUserEntityObject().getUserName();
									Tool.getService().savePLTabButton(pltabbutton);
			    				}
				    			// Page definitions are saved without the user fields being set
				    			// here.
				    			Tool.getService().savePLPageDefination(plpagedefination);
			    			}
			    			pltabpage.plCreateUser=LogonApplication.getUserEntityObject().getUserName();
							pltabpage.plModifyUser=LogonApplication.getUserEntityObject().getUserName();
			    			Tool.getService().savePLTabPage(pltabpage);
			    		}
			    		plPageLayoutDefination.plCreateUser=LogonApplication.getUserEntityObject().getUserName();
						plPageLayoutDefination.plModifyUser=LogonApplication.getUserEntityObject().getUserName();
			    		Tool.getService().savePLPageLayoutDefination(plPageLayoutDefination);
			    	}
					
					// Reached only after every save call returned.
					return true;
				} catch (IOException e) {
					// Read and service errors are printed and fall through to the final return
					// false; saves already made are not undone.
					e.printStackTrace();
				} catch (VCIError e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
	    	return false;

	    }
	}
