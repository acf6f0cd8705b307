/*
 * Round-trips PRM and PLDefination beans through Tool's text writers and readers. fill puts a
 * distinct value holding XML's special characters into every String setter found by reflection,
 * and assertSameProperties compares every String getter, so a newly added String property is
 * covered without changing the test.
 */
package plm.portal.utility;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

/**
 * A form definition's PRM text and a component's PLDefination text, written through Tool and read back, keep every field.
 */
public class ToolTextTest {

	/** Sets every String property of the bean to a distinct value with XML's special characters. */
	private static void fill(Object bean) throws Exception {
		int i = 0;
		for (Method m : bean.getClass().getMethods()) {
			// Only one-String setters are filled; setItemValueList and setType are set by hand.
			if (m.getName().startsWith("set") && Arrays.equals(m.getParameterTypes(), new Class<?>[] { String.class })) {
				// The counter makes each value distinct, so two properties swapped on reading
				// would fail.
				m.invoke(bean, m.getName() + " <&\"'> " + i++);
			}
		}
	}

	private static void assertSameProperties(Object expected, Object actual) throws Exception {
		for (Method m : expected.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getReturnType() == String.class) {
				assertEquals(m.getName(), m.invoke(expected), m.invoke(actual));
			}
		}
	}

	@Test
	public void prmTextKeepsEveryField() throws Throwable {
		PRM prm = new PRM();
		prm.setShowCols("4");
		prm.setFormQtName("part_all");
		prm.setPrmItemList(new java.util.ArrayList<PRMItem>());
		PRMItem item = new PRMItem();
		fill(item);
		// A value holding a comma checks that list entries are not split on commas.
		item.setItemValueList(Arrays.asList("a,b", "c"));
		prm.getPrmItemList().add(item);
		// The blank second item must read back equal to a fresh PRMItem.
		prm.getPrmItemList().add(new PRMItem());

		PRM back = Tool.getPRM(Tool.getPRMText(prm));

		assertEquals("4", back.getShowCols());
		assertEquals("part_all", back.getFormQtName());
		assertEquals(2, back.getPrmItemList().size());
		assertSameProperties(item, back.getPrmItemList().get(0));
		assertEquals(item.getItemValueList(), back.getPrmItemList().get(0).getItemValueList());
		assertSameProperties(new PRMItem(), back.getPrmItemList().get(1));
	}

	@Test
	public void emptyPrmTextGivesAnEmptyPrmToAddTo() {
		PRM prm = Tool.getPRM("");
		// Empty text still gives show-columns "3" and an item list that can be added to.
		assertEquals("3", prm.getShowCols());
		prm.getPrmItemList().add(new PRMItem());
		assertEquals(1, prm.getPrmItemList().size());
	}

	@Test
	public void plDefinationTextKeepsEveryField() throws Throwable {
		PLDefination d = new PLDefination();
		fill(d);
		d.setType(8);

		PLDefination back = Tool.getPLDefination(Tool.getPLDefinationText(d));

		assertEquals(8, back.getType());
		assertSameProperties(d, back);
		// A default PLDefination must also survive the round trip unchanged.
		assertSameProperties(new PLDefination(), Tool.getPLDefination(Tool.getPLDefinationText(new PLDefination())));
	}
}
