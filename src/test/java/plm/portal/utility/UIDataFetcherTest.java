/*
 * Seeds three page layouts, two tabs under L1, two components under T1 and five buttons, then
 * checks UIDataFetcher's look-ups and PortalUtil's copies of a button and a command parameter. The
 * fetcher is built inside the test, after @Before has saved everything. Copies get new ids but
 * keep the other fields, and the count query checks the saved copy lands on the same component.
 */
package plm.portal.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalServiceOperations;
import plm.portal.Gui;
import plm.server.Database;

/**
 * The cache of every UI definition looked up by type, context, tab and component, and copies of buttons and parameters.
 */
public class UIDataFetcherTest {
	private final PortalServiceOperations service = Tool.getService();

	@Before
	public void start() throws Exception {
		Gui.start();
		service.savePLPageLayoutDefination(new PLPageLayoutDefination("L1", "零件", "a", "part", 0, 1, 0, "admin", "admin"));
		service.savePLPageLayoutDefination(new PLPageLayoutDefination("L2", "零件2", "b", "part", 0, 1, 0, "admin", "admin"));
		service.savePLPageLayoutDefination(new PLPageLayoutDefination("L3", "文档", "a", "document", 0, 1, 0, "admin", "admin"));
		for (String tab : new String[] { "T1", "T2" }) {
			PLTabPage t = new PLTabPage();
			t.plOId = tab;
			t.plPageDefinationOId = "L1";
			// The sequence comes from the id's second character: '1' and '2' are char codes 49 and
			// 50, so T1 sorts before T2.
			t.plSeq = tab.charAt(1);
			service.savePLTabPage(t);
		}
		service.savePLPageDefination(new PLPageDefination("C1", "T1", 1, "", "表格", 1, ""));
		service.savePLPageDefination(new PLPageDefination("C2", "T1", 1, "", "表格2", 2, ""));
		// C1 holds B1 (seq 3), B2 (seq 1) and B3 (seq 2, child of B2); C2 holds B5 and B4, whose
		// parent B1 is in C1.
		button("B1", "C1", "", "删除", 3);
		button("B2", "C1", "", "新增", 1);
		button("B3", "C1", "B2", "修改", 2);
		button("B4", "C2", "B1", "子按钮", 1);
		button("B5", "C2", "", "导出", 2);
	}

	private void button(String id, String comp, String parent, String label, int seq) throws Exception {
		// An empty parent marks a top-level button; every other constructor argument is fixed.
		service.savePLTabButton(new PLTabButton(id, comp, parent, "A1", label, "tab", "", seq, "text", "", "", "true", "", "admin", "", "admin", "", ""));
	}

	private static List<String> labels(List<PLTabButton> buttons) {
		List<String> res = new ArrayList<String>();
		for (PLTabButton b : buttons) {
			res.add(b.plLabel);
		}
		return res;
	}

	@Test
	public void definitionsByTypeContextTabAndComponent() {
		UIDataFetcher fetcher = new UIDataFetcher();

		assertEquals(2, fetcher.getContext("part").size());
		assertEquals("L3", fetcher.getContext("document").get(0).plOId);
		// An unknown type gives null, not an empty list.
		assertNull(fetcher.getContext("nosuchtype"));
		assertEquals("T1,T2", fetcher.getTabs("L1").get(0).plOId + "," + fetcher.getTabs("L1").get(1).plOId);
		assertEquals("C1,C2", fetcher.getComopnent("T1").get(0).plOId + "," + fetcher.getComopnent("T1").get(1).plOId);
		// Ordered by seq: 新增 1, 修改 2, 删除 3; the child B3 is included because its parent is in the
		// same component.
		assertEquals(Arrays.asList("新增", "修改", "删除"), labels(fetcher.getButtons("C1")));
		// the child of a button in another component is left out
		assertEquals(Arrays.asList("导出"), labels(fetcher.getButtons("C2")));
	}

	@Test
	public void copiesOfAButtonAndAParameterGetNewIds() throws Exception {
		// The assertions below expect the second of C1's buttons to be B3, 修改.
		PLTabButton source = service.getPLTabButtonsByTableOId("C1")[1];
		PLTabButton copy = PortalUtil.getInstance().clonePLTabButton(source);
		PLCommandParameter param = new PLCommandParameter();
		param.plOId = "P1";
		param.plCommandOId = "B3";
		param.plKey = "type";
		param.plValue = "part";
		PLCommandParameter paramCopy = PortalUtil.getInstance().clonePLCommandParameter(param);

		// Only the id changes; label, parent, seq and component are kept.
		assertNotEquals("B3", copy.plOId);
		assertEquals("修改|B2|2|C1", copy.plLabel + "|" + copy.plParentOid + "|" + copy.plSeq + "|" + copy.plTableOId);
		assertNotEquals("P1", paramCopy.plOId);
		assertEquals("B3|type|part", paramCopy.plCommandOId + "|" + paramCopy.plKey + "|" + paramCopy.plValue);
		service.savePLTabButton(copy);
		service.savePLCommandParameter(param);
		service.savePLCommandParameter(paramCopy);
		// C1 now holds B1, B2, B3 and the copy; the parameter copy keeps B3 as its command, so B3
		// has two parameters.
		assertEquals("4", Database.query("select count(1) from pltabbutton where pltableoid = ?", "C1")[0][0]);
		assertEquals(2, service.getPLCommandParametersByCommandOId("B3").length);
	}
}
