/*
 * Drives the VCICommonGuideDialog wizard with three Step panels that log their initUI, next and
 * previous callbacks into calls, so the tests check both what is shown and which callbacks ran in
 * which order. open builds the dialog on the event thread, adds the steps, marks the third as the
 * last and then shows it. shows waits for a step to be current and on screen. One test walks
 * forward, back and on to the finish button; the other vetoes next and answers the cancel question
 * both ways.
 */
package plm.portal.UI.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import plm.portal.Gui;

/**
 * The caller adds its steps to the wizard and shows it; 上一步 / 下一步 / 取消 move over the steps as each step allows.
 */
public class VCICommonGuideDialogTest {
	/**
	 * One log for all steps, in call order; the tests compare it entry by entry, so the order
	 * counts.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Assigned inside Gui.onEdt in open and read later by the waits and clicks.
	 */
	private VCICommonGuideDialog d;

	/** A caller's step: next is allowed while allowNext is true, the cancel button has the given text. */
	private class Step extends VCIGuideStepPanel {
		private static final long serialVersionUID = 1L;
		final String name;
		final String cancelText;
		/**
		 * Mutable so that a test can refuse next after the wizard is open.
		 */
		boolean allowNext = true;

		Step(String name, String cancelText) {
			this.name = name;
			this.cancelText = cancelText;
			add(new JLabel(name + "的内容"));
		}

		public void initUI() {
			calls.add("initUI " + name);
		}

		public void initData() {
		}

		public String getStepName() {
			return name;
		}

		public boolean isPreBtnVisible() {
			// The previous button shows only when the wizard has a step before this one, so the
			// first step hides it, as the first test asserts.
			return getPreStepUI() != null;
		}

		public String getPreBtnText() {
			return "上一步";
		}

		public boolean doPreBtnAction() {
			calls.add("pre " + name);
			return true;
		}

		public boolean isNextBtnVisible() {
			return true;
		}

		public String getNextBtnText() {
			return "下一步";
		}

		public boolean doNextBtnAction() {
			calls.add("next " + name);
			// Returning false keeps the wizard on this step; the call is logged either way.
			return allowNext;
		}

		public boolean isCancelBtnVisible() {
			return true;
		}

		public String getcancelBtnText() {
			return cancelText;
		}
	}

	@Before
	public void setUp() {
		Gui.start();
	}

	private Step[] open(String lastCancelText) {
		// Only the last step's cancel text varies: with 完成 it ends the wizard in the first test,
		// and with 取消 it leads to the question in the second.
		Step[] steps = { new Step("第一步：选择", "取消"), new Step("第二步：确认", "取消"), new Step("第三步：结果", lastCancelText) };
		Gui.onEdt(() -> {
			d = new VCICommonGuideDialog("Action导出", 500, 400);
			for (Step s : steps) {
				d.addStepUI(s);
			}
			d.setLastStep(steps[2]);
		});
		// Shown with Gui.later, so the test goes on and then waits for the dialog by its title.
		Gui.later(() -> d.setVisible(true));
		Gui.dialog("Action导出");
		return steps;
	}

	private void shows(Step s) {
		Gui.waitFor(() -> d.getCurStepUI() == s && s.isShowing() ? s : null, s.name);
		// Finds the label the step added in its constructor, so the step's content, not only the
		// current step, is on screen.
		assertEquals(s.name, Gui.find(d, JLabel.class, s.name).getText());
	}

	@Test
	public void goesThroughTheStepsAndFinishes() {
		Step[] steps = open("完成");
		shows(steps[0]);
		assertFalse(Gui.find(d, javax.swing.JButton.class, "上一步").isVisible());
		Gui.click(d, "下一步");
		shows(steps[1]);
		Gui.click(d, "上一步");
		shows(steps[0]);
		Gui.click(d, "下一步");
		shows(steps[1]);
		Gui.click(d, "下一步");
		shows(steps[2]);
		// the last step has no step after it: it stays
		Gui.click(d, "下一步");
		// Six entries mean the click on the last step was handled, so the following check that it
		// stays is not made too early.
		Gui.waitFor(() -> calls.size() == 6 ? calls : null, "next on the last step");
		shows(steps[2]);
		Gui.click(d, "完成");
		Gui.waitFor(() -> d.isShowing() ? null : d, "closed");
		// initUI is logged only for the first step, and pre only for the step being left.
		assertEquals(List.of("initUI 第一步：选择", "next 第一步：选择", "pre 第二步：确认", "next 第一步：选择", "next 第二步：确认",
				"next 第三步：结果"), calls);
	}

	@Test
	public void aStepCanHoldTheWizardAndCancelAsks() {
		Step[] steps = open("取消");
		steps[0].allowNext = false;
		Gui.click(d, "下一步");
		// Two entries: initUI of the first step and its refused next.
		Gui.waitFor(() -> calls.size() == 2 ? calls : null, "next refused");
		shows(steps[0]);
		Gui.click(d, "取消");
		// CANCEL_OPTION declines closing, so the wizard stays open on its step.
		assertEquals("是否确认关闭该向导窗口？", Gui.answer(JOptionPane.CANCEL_OPTION));
		steps[0].allowNext = true;
		Gui.click(d, "下一步");
		shows(steps[1]);
		Gui.click(d, "取消");
		assertEquals("是否确认关闭该向导窗口？", Gui.answer(JOptionPane.OK_OPTION));
		Gui.waitFor(() -> d.isShowing() ? null : d, "closed");
		// shown again, it starts at the first step
		Gui.later(() -> d.setVisible(true));
		shows(steps[0]);
	}
}
