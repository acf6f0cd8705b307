/*
 * Runs ImpAction.impExcel() end to end against a fresh seeded in-memory database. POI builds a
 * temporary .xls with a class sheet, an action sheet and a parameter sheet. The import is queued
 * on the event thread, the chooser in the 打开 dialog is answered from the test thread, and the
 * result is polled. The tables are then queried to check what was created, what was matched to
 * existing seed rows and what was dropped.
 */
package plm.portal.NewNewUI.actionmng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import plm.portal.Gui;
import plm.server.Database;

/**
 * The caller creates ImpAction and calls impExcel(), which asks for the .xls file and imports classes, actions and
 * parameters, skipping those already there.
 */
public class ImpActionTest {

	@Before
	public void setUp() {
		// Each test gets its own database, so rows imported by one test never reach another.
		Gui.start();
	}

	/** A sheet: the first row holds the titles, null leaves a cell out as a spreadsheet program does. */
	private static void sheet(HSSFWorkbook wb, String name, Object[]... rows) {
		HSSFSheet sheet = wb.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Numbers become numeric cells; serial number 3 is written as the double 3.0, and
				// the import stores it as "3".
				if (rows[r][c] instanceof Number) {
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
				} else if (rows[r][c] != null) {
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
	}

	private static File workbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// Class paths separate levels with #, so "打印#批量" puts 批量 under 打印. 通用操作 already exists in
		// the seed data, so its row exercises matching rather than creating.
		sheet(wb, "cls_sheet", new Object[] { "类全路径", "描述", "创建人", "分类序号" },
				new Object[] { "打印", "打印相关", "zhang", 3 }, new Object[] { "打印#批量", null, "zhang", 1 },
				new Object[] { "通用操作", "已有的分类", "zhang", 7 });
		// The print action's class is the nested path, the add code already exists, and mail names
		// a class path that exists nowhere.
		sheet(wb, "action_sheet", new Object[] { "编号", "名称", "类路径", "链接地址", "类型", "描述", "所属分类" },
				new Object[] { "print", "打印", "plm.client.action.PrintAction", "", "business", "打印对象", "打印#批量" },
				new Object[] { "add", "新增", "plm.client.action.AddObjectAction", "action/object/add", "business", "已有的",
						"通用操作#对象操作" },
				new Object[] { "mail", "发邮件", "plm.client.action.MailAction", null, "link", null, "没有的分类" });
		// printer has no default cell, copies and type go to add, and to names the action code
		// nosuch, which matches nothing.
		sheet(wb, "param_sheet", new Object[] { "参数名称", "默认值", "提示信息", "所属action" },
				new Object[] { "printer", null, "打印机", "print" }, new Object[] { "copies", "1", "份数", "add" },
				new Object[] { "type", "x", "已有的参数", "add" }, new Object[] { "to", "", "收件人", "nosuch" });
		// The workbook is written to a temp file that is deleted when the JVM exits.
		File f = File.createTempFile("actions", ".xls");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	/** Runs impExcel() as the caller does and picks the file (null: cancels the chooser). */
	private static boolean impExcel(File f) {
		// A one-element array carries the result out of the lambda. The call is queued with
		// later() because its modal chooser would block invokeAndWait.
		Boolean[] res = new Boolean[1];
		Gui.later(() -> res[0] = new ImpAction().impExcel());
		// Waits for the dialog titled 打开 and takes the chooser inside it.
		JFileChooser fc = Gui.find(Gui.dialog("打开"), JFileChooser.class, null);
		Gui.onEdt(() -> {
			if (f == null) {
				fc.cancelSelection();
			} else {
				fc.setSelectedFile(f);
				fc.approveSelection();
			}
		});
		// Polls until impExcel has returned, for up to ten seconds.
		return Gui.waitFor(() -> res[0], "impExcel");
	}

	private static String[][] q(String sql, Object... params) throws Exception {
		return Database.query(sql, params);
	}

	@Test
	public void importsClassesActionsAndParameters() throws Exception {
		assertEquals(true, impExcel(workbook()));

		// A top-level class is stored with pid ""; this row gives "", "打印相关", "zhang", "3".
		String[] top = q("select id, pid, description, creator, serialno from plactioncls where name = '打印'")[0];
		assertArrayEquals(new String[] { "", "打印相关", "zhang", "3" }, new String[] { top[1], top[2], top[3], top[4] });
		// Finding 批量 by pid = 打印's id proves the # path was nested, not stored as one name.
		String sub = q("select id from plactioncls where name = '批量' and pid = ?", top[0])[0][0];
		// The print action links to 批量's id, and its empty link address is stored as "".
		String[] print = q("select ploid, plname, plcsclass, plbsurl, pltypetype, pldesc, plactioncls from plaction where plcode = 'print'")[0];
		assertArrayEquals(new String[] { "打印", "plm.client.action.PrintAction", "", "business", "打印对象", sub },
				new String[] { print[1], print[2], print[3], print[4], print[5], print[6] });
		// A parameter with no default cell is stored with default "".
		assertArrayEquals(new String[] { "printer", "", "打印机" },
				q("select name, defaultvalue, description from plactionparam where action = ?", print[0])[0]);
		// The seeded add action ends with exactly context, copies and type, in name order, so no
		// name appears twice.
		assertArrayEquals(new String[] { "context", "copies", "type" },
				column(q("select name from plactionparam where action = '7A1CA001-5B2E-4C3D-9E4F-000000000001' order by name")));
	}

	/**
	 * Takes the first column of each result row.
	 */
	private static String[] column(String[][] rows) {
		String[] res = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			res[i] = rows[i][0];
		}
		return res;
	}

	@Test
	public void skipsWhatIsThereAndWhatCannotBeMatched() throws Exception {
		File f = workbook();
		// Cancelling the chooser makes impExcel return false.
		assertEquals(false, impExcel(null));
		// The same file is imported twice; the second run must add nothing.
		assertEquals(true, impExcel(f));
		assertEquals(true, impExcel(f));

		// Five classes: the seed's three plus 打印 and 批量, so 通用操作 was matched and not created
		// again.
		assertEquals(5, q("select id from plactioncls").length);
		// The matched class keeps its seeded description, not the one in the sheet.
		assertEquals("界面上常用的操作", q("select description from plactioncls where name = '通用操作'")[0][0]);
		// Each code exists once after two imports.
		assertArrayEquals(new String[] { "add", "mail", "print" },
				column(q("select plcode from plaction where plcode in ('add', 'print', 'mail') order by plcode")));
		// an unknown class path leaves the action unclassified
		assertEquals("", q("select plactioncls from plaction where plcode = 'mail'")[0][0]);
		// a parameter of an unknown action code is left out, the others are there once
		assertEquals(0, q("select name from plactionparam where name = 'to'").length);
		// The parameter count stays at eight after two imports, so no row was added twice.
		assertEquals(8, q("select name from plactionparam").length);
	}
}
