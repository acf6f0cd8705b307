/*
 * Writes the same two sheets to an .xls and an .xlsx file with ExcelDocumentUtils and reads each
 * back in two ways: from the folder and file name, and from a file stream. The comparison flattens
 * each sheet row to "sheet:cell|cell" text. A second test starts Gui, then checks the BOTool and
 * LOTool attribute lookups and clone helpers on data-model objects.
 */
package plm.readxls.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.portal.Gui;
import plm.portal.utility.DataModelProcessor;

/**
 * Sheets written to .xls and .xlsx files and read back, and the object helpers used with them.
 */
public class ExcelDocumentUtilsTest {
	/**
	 * Gives each test a fresh temporary folder that is deleted after it, so files written by one
	 * run never meet another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static SheetDataSet sheet(String name, String[]... rows) {
		SheetDataSet s = new SheetDataSet();
		s.setSheet(name);
		s.getDataSet().addAll(Arrays.asList(rows));
		return s;
	}

	/**
	 * Flattens every row of every sheet, in order, into one list so a whole workbook compares with
	 * a single assertEquals.
	 */
	private static List<String> text(List<SheetDataSet> sheets) {
		List<String> res = new ArrayList<String>();
		for (SheetDataSet s : sheets) {
			for (String[] row : s.getDataSet()) {
				res.add(s.getSheet() + ":" + String.join("|", row));
			}
		}
		return res;
	}

	@Test
	public void sheetsWrittenToAFolderAreReadBack() throws Exception {
		// Both formats get the same data and the same expectations, with non-ASCII names for both
		// the file and the sheets.
		for (String name : new String[] { "零件.xls", "零件.xlsx" }) {
			String dir = folder.getRoot().getPath();
			// The first sheet's rows cover a trailing-space cell, a blank first cell and a row
			// shorter than the header.
			ExcelDocumentUtils.writeExcelDocument(dir, name, Arrays.asList(
					sheet("零件", new String[] { "编号", "名称" }, new String[] { "P-001", "底座  " }, new String[] { "", "无编号" },
							new String[] { "P-002" }),
					sheet("文档", new String[] { "D-001", "图纸", "4" })));
			assertTrue(name, new File(dir, name).isFile());

			// the folder form drops rows with a blank first cell; rows are padded to the widest row so far
			assertEquals(name, Arrays.asList("零件:编号|名称", "零件:P-001|底座", "零件:P-002|", "文档:D-001|图纸|4"),
					text(ExcelDocumentUtils.readExcelDocument(dir, name)));
			// Unlike the folder form, the stream form keeps the row with the blank first cell;
			// both trim "底座  " to "底座" and pad "P-002" to two cells.
			assertEquals(name, Arrays.asList("零件:编号|名称", "零件:P-001|底座", "零件:|无编号", "零件:P-002|", "文档:D-001|图纸|4"),
					text(ExcelDocumentUtils.readExcelDocument(name, new FileInputStream(new File(dir, name)))));
		}
	}

	@Test
	public void objectHelpersReadAndCloneObjects() throws Exception {
		// Gui.start runs before the DataModelProcessor queries, whose results must hold five parts
		// and four partstructure links for the counts below.
		Gui.start();
		Map<String, String> parts = new HashMap<String, String>();
		parts.put("type", "part");
		BusinessObject[] bos = new DataModelProcessor().getBusinessObjectByCondition(parts);
		Map<String, String> links = new HashMap<String, String>();
		links.put("linkType", "partstructure");
		LinkObject[] los = new DataModelProcessor().getLinkObjectByCondition(links, true);
		assertEquals(5, BOTool.ArrayTOList(bos).size());
		assertEquals("P-001", BOTool.getBOAttVal(bos[0], "PartNo"));
		// A missing attribute gives null rather than an empty string.
		assertNull(BOTool.getBOAttVal(bos[0], "docno"));
		assertEquals(4, LOTool.ArrayTOList(los).size());
		assertEquals("2", LOTool.getLOAttVal(los[0], "QUANTITY"));

		ClientBusinessObject bo = new ClientBusinessObject();
		bo.setOid("O1");
		bo.setName("底座");
		bo.setBtmName("part");
		bo.getBusinessObject().newAttrValList = new AttributeValue[] { new AttributeValue("partno", "P-001") };
		ClientBusinessObject copy = BOTool.cloneClientBusinessObject(bo, true);
		// Cloning with true must give a new oid and keep the name, type and attribute names. The
		// value comes back empty: "partno=" means attrVal is "", not null, which would print
		// "null".
		assertNotEquals("O1", copy.getOid());
		assertEquals("底座|part|partno=", copy.getName() + "|" + copy.getBtmName() + "|" + copy.getBusinessObject().newAttrValList[0].attrName
				+ "=" + copy.getBusinessObject().newAttrValList[0].attrVal);
		// Cloning with false keeps the original oid.
		assertEquals("O1", BOTool.cloneClientBusinessObject(bo, false).getOid());

		ClientLinkObject lo = new ClientLinkObject();
		lo.setOid("L1");
		lo.setLoName("partstructure");
		lo.setFromOid("O1");
		lo.setToOid("O2");
		ClientLinkObject loCopy = LOTool.cloneClientLinkObject(lo, true);
		// Cloning a link with true also gives a new oid while keeping the link name and both
		// endpoint oids.
		assertNotEquals("L1", loCopy.getLinkObject().oid);
		assertEquals("partstructure:O1>O2", loCopy.getLoName() + ":" + loCopy.getLinkObject().fromOid + ">" + loCopy.getLinkObject().toOid);
	}
}
