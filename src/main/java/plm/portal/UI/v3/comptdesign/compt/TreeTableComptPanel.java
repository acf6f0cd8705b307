/*
 * Extends the table component form with an expand-column row and an expand-mode radio, appended
 * after the parent's rows. Each override calls the parent first and then handles the two extra
 * fields.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJRadioButton;
import com.vci.base.ui.swing.components.VCIJTextField;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.PLDefination;

/**
 * "树表"组建界面：表格组建的输入，加上显示树形的展开列(expandCols)及展开方式(expandMode，1 逐级展开、2 全部展开)
 */
public class TreeTableComptPanel extends TableComptPanel {

	private static final long serialVersionUID = -3118452907725170934L;
	private VCIJLabel lblExpandCols = new VCIJLabel("展开列");
	private VCIJTextField txtExpandCols = new VCIJTextField(true);
	private VCIJRadioButton[] rbtnExpandMode = null;

	public TreeTableComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		super(ownedUIComptDesignDialog);
	}

	@Override
	public void buildPanel() {
		// The parent must build first. It sets the layout and the parent's rows, and the two rows
		// below are appended after them.
		super.buildPanel();
		txtExpandCols.setName(lblExpandCols.getText());
		formPanel.addRow(lblExpandCols, txtExpandCols);
		rbtnExpandMode = formPanel.addRadioRow("展开方式", "逐级展开", "全部展开");
	}

	@Override
	public boolean checkInputIsOk() {
		// The expand columns are checked as required only after all of the parent's checks pass.
		return super.checkInputIsOk() && checkRequiredIsOk(lblExpandCols, txtExpandCols);
	}

	@Override
	public void setDataToUISpec(PLDefination d) {
		super.setDataToUISpec(d);
		txtExpandCols.setText(d.getExpandCols());
		ComptFormPanel.setRadioValue(rbtnExpandMode, d.getExpandMode());
	}

	@Override
	public PLDefination getNewPLDefination(PLDefination d) {
		// The parent creates the definition when d is null, so d is never null below.
		d = super.getNewPLDefination(d);
		d.setExpandCols(txtExpandCols.getText().trim());
		d.setExpandMode(ComptFormPanel.getRadioValue(rbtnExpandMode));
		return d;
	}
}
