/*
 * A guide step whose every override does nothing or returns null or false, so it reports no step
 * name, hides the previous, next and cancel buttons, and its button actions return false.
 */
package plm.portal.NewNewUI.Export;

import plm.portal.UI.dialog.VCIGuideStepPanel;

public class TestStepUI1 extends VCIGuideStepPanel {

	private static final long serialVersionUID = 1L;

	public TestStepUI1() {
	}

	@Override
	public void initUI() {

	}

	@Override
	public void initData() {

	}

	@Override
	public String getStepName() {
		return null;
	}

	@Override
	public boolean isPreBtnVisible() {
		return false;
	}

	@Override
	public String getPreBtnText() {
		return null;
	}

	@Override
	public boolean doPreBtnAction() {
		return false;
	}

	@Override
	public boolean isNextBtnVisible() {
		return false;
	}

	@Override
	public String getNextBtnText() {
		return null;
	}

	@Override
	public boolean doNextBtnAction() {
		return false;
	}

	@Override
	public boolean isCancelBtnVisible() {
		return false;
	}

	@Override
	public String getcancelBtnText() {
		return null;
	}
}
