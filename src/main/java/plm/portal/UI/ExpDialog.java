/*
 * Modal dialog that lists the UI contexts to export, asks for a file, and writes a seven-sheet
 * HSSF workbook. Contexts are fetched when the dialog is constructed; export builds the whole
 * workbook in memory through createWorkbook, which walks context, tab, component, button and
 * parameter with one service call per level and appends rows through addRow, and only then writes
 * the file. The dialog is not made visible here, so callers must show it.
 */
package plm.portal.UI;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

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

/**
 * 导出所选的UI上下文（含页签、组件、按钮及按钮参数）到.xls文件，格式即ImportExcel读取的五个工作表，
 * 另有NewUI.ImportExcel读取的btmName（上下文所属的类型）和PlAction（按钮用到的Action）两个工作表。
 * 每行的ID列写对象的plOId，下级行以此指向上级。
 */
public class ExpDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private BtmItem[] btms;
	private PLPageLayoutDefination[] contexts;
	private JTextField txtFile = new JTextField(30);

	public ExpDialog(BtmItem btm, PLPageLayoutDefination[] contexts) {
		this(new BtmItem[] { btm }, contexts);
	}

	/**
	 * 导出业务类型树上所选类型的全部UI上下文
	 */
	public ExpDialog(JTree btTree) {
		// The tree must have a node selected whose object is a BtmItem; with no selection
		// getSelectionPath returns null and construction fails.
		this(new BtmItem[] { (BtmItem) ((VCIBaseTreeNode) btTree.getSelectionPath().getLastPathComponent()).getObj() });
	}

	/**
	 * 导出这些类型的全部UI上下文
	 */
	protected ExpDialog(BtmItem[] btms) {
		// contextsOf is static because it has to run inside the constructor call, before the
		// dialog object itself exists.
		this(btms, contextsOf(btms));
	}

	private ExpDialog(BtmItem[] btms, PLPageLayoutDefination[] contexts) {
		super(LogonApplication.frame, "导出UI上下文", true);
		this.btms = btms;
		this.contexts = contexts;
		init();
		setLocationRelativeTo(null);
	}

	/**
	 * Contexts come out grouped by type, in the order of the array. A type whose lookup throws
	 * VCIError is only logged and left out, so the list can be partial or empty and the dialog
	 * still opens.
	 */
	private static PLPageLayoutDefination[] contextsOf(BtmItem[] btms) {
		List<PLPageLayoutDefination> list = new ArrayList<PLPageLayoutDefination>();
		for (BtmItem btm : btms) {
			try {
				list.addAll(Arrays.asList(Tool.getService().getPLPageLayoutDefinationsByRelatedType(btm.name)));
			} catch (VCIError e) {
				e.printStackTrace();
			}
		}
		return list.toArray(new PLPageLayoutDefination[0]);
	}

	private void init() {
		DefaultListModel<String> model = new DefaultListModel<String>();
		for (PLPageLayoutDefination pld : contexts) {
			model.addElement(pld.plName + "(" + pld.plCode + ")");
		}
		JPanel listPanel = new JPanel(new BorderLayout(5, 5));
		listPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		// With one type its name is shown; with two or more the label reads "all types".
		listPanel.add(new JLabel("要导出的UI上下文（" + (btms.length == 1 ? btms[0].name : "全部类型") + "）"), BorderLayout.NORTH);
		listPanel.add(new JScrollPane(new JList<String>(model)), BorderLayout.CENTER);
		getContentPane().add(listPanel, BorderLayout.CENTER);

		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(new JLabel("导出文件"));
		txtFile.setName("导出文件");
		filePanel.add(txtFile);
		JButton browseButton = new JButton("浏览");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser jf = new JFileChooser();
				jf.setDialogTitle("保存");
				jf.setFileFilter(new FileNameExtensionFilter("xls", "xls"));
				if (jf.showSaveDialog(ExpDialog.this) == JFileChooser.APPROVE_OPTION) {
					txtFile.setText(jf.getSelectedFile().getAbsolutePath());
				}
			}
		});
		filePanel.add(browseButton);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton("导出");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		});
		buttonPane.add(okButton);
		JButton cancelButton = new JButton("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);

		JPanel south = new JPanel(new BorderLayout());
		south.add(filePanel, BorderLayout.NORTH);
		south.add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(480, 360);
	}

	private void export() {
		String fileName = txtFile.getText().trim();
		if (fileName.equals("")) {
			VCIOptionPane.showMessage(this, "请选择导出文件！");
			return;
		}
		// 与导入一致，没有扩展名时补上.xls
		if (!fileName.endsWith(".xls")) {
			fileName = fileName + ".xls";
		}
		try {
			// The workbook is built before the file is opened, so a service failure during
			// building neither creates nor truncates the target file.
			HSSFWorkbook workbook = createWorkbook();
			OutputStream out = new FileOutputStream(new File(fileName));
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			VCIOptionPane.showMessage(this, "导出失败：" + e.getMessage());
			return;
		}
		VCIOptionPane.showMessage(this, "导出成功!");
		dispose();
	}

	private HSSFWorkbook createWorkbook() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet layoutSheet = workbook.createSheet("PlpageLayoutDefnation");
		HSSFSheet tabSheet = workbook.createSheet("Pltabpage");
		HSSFSheet pageSheet = workbook.createSheet("Plpagedefination");
		HSSFSheet buttonSheet = workbook.createSheet("Pltabbutton");
		HSSFSheet paramSheet = workbook.createSheet("PlcommondParam");
		HSSFSheet btmSheet = workbook.createSheet("btmName");
		HSSFSheet actionSheet = workbook.createSheet("PlAction");
		// 按钮的Action按编号导出，导入时再按编号找回；用到的Action另写到PlAction，导入时没有的再建
		Map<String, PLAction> actions = new HashMap<String, PLAction>();
		// Indexed by plOId because buttons refer to their action only through plActionOId.
		for (PLAction action : Tool.getService().getAllPLAction()) {
			actions.put(action.plOId, action);
		}
		Set<PLAction> usedActions = new LinkedHashSet<PLAction>();
		Set<String> types = new LinkedHashSet<String>();
		// Each row's ID column holds the object's own plOId and a parent column holds the
		// enclosing object's plOId: tabs point to the context, components to the tab, buttons to
		// the component, parameters to the button.
		for (PLPageLayoutDefination pld : contexts) {
			// The LinkedHashSet drops repeated types and keeps first-seen order: contexts of types
			// A, A, B give btmName rows A and B. A type that has no contexts never appears.
			types.add(pld.plRelatedType);
			addRow(layoutSheet, pld.plName, pld.plCode, pld.plOId, pld.plRelatedType, pld.plRelatedType,
					pld.plIsShowNavigator, pld.plIsShowTab, pld.plIsShowForm);
			for (PLTabPage tab : Tool.getService().getPLTabPagesByPageDefinationOId(pld.plOId)) {
				addRow(tabSheet, tab.plName, tab.plCode, tab.plSeq, pld.plOId, tab.plDesc, tab.plIsOpen,
						tab.plareatype, tab.plOpenExpression, tab.plLicensOrs, tab.plLabel, tab.plOId);
				for (PLPageDefination page : Tool.getService().getPLPageDefinationsByPageContextOId(tab.plOId)) {
					addRow(pageSheet, page.name, page.plDefination, page.seq, tab.plOId, page.desc, page.plType, page.plOId);
					for (PLTabButton button : Tool.getService().getPLTabButtonsByTableOId(page.plOId)) {
						PLAction action = actions.get(button.plActionOId);
						// A button whose action id is not in the map gets a null code, which
						// addRow writes as empty text.
						String actionCode = action == null ? null : action.plCode;
						if (action != null) {
							// Actions are taken from the map, so the same action used by several
							// buttons is the same object and is written to PlAction only once.
							usedActions.add(action);
						}
						addRow(buttonSheet, button.plLabel, button.plAreaType, page.plOId, button.plSeq, actionCode,
								button.plAreaType, button.plDesc, button.plOId, button.plParentOid, button.displayMode,
								button.iconPath, button.authorization, button.show);
						for (PLCommandParameter param : Tool.getService().getPLCommandParametersByCommandOId(button.plOId)) {
							addRow(paramSheet, button.plOId, param.plKey, param.plValue);
						}
					}
				}
			}
		}
		// These two sheets are written after the walk because their contents are only known once
		// every context has been visited.
		for (String type : types) {
			addRow(btmSheet, type);
		}
		for (PLAction a : usedActions) {
			addRow(actionSheet, a.plOId, a.plName, a.plCode, a.plActionCls, a.plBSUrl, a.plCSClass, a.plTypeType, a.plLicensOrs, a.plDesc);
		}
		return workbook;
	}

	/**
	 * 在工作表末尾加一行：整数写数值单元格，其余写文本单元格（null写空文本，导入时不会读到空单元格）
	 */
	private void addRow(HSSFSheet sheet, Object... values) {
		// No header row is written, so the physical row count is also the next free index: after
		// three rows the new row is row 3.
		HSSFRow row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for (int i = 0; i < values.length; i++) {
			// Only Integer becomes a numeric cell; any other value, including other number types
			// and booleans, is stored as its toString text.
			if (values[i] instanceof Integer) {
				row.createCell(i).setCellValue((Integer) values[i]);
			} else {
				row.createCell(i).setCellValue(values[i] == null ? "" : values[i].toString());
			}
		}
	}
}
