/*
 * Panel for a custom component whose only setting is a required, word-wrapped control-path text
 * area. buildPanel lays it out, and setDataToUISpec copies the stored control path in.
 * checkInputIsOk rejects a blank path, and getNewPLDefination writes the trimmed path back. It
 * registers no action listeners, so initActionListenerObservers has nothing to link.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJTextArea;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.PLDefination;

/**
 * 自定义组建界面
 */
public class CustomComptPanel extends BaseComptPanel {

	private static final long serialVersionUID = 3552913619053051006L;
	private VCIJLabel lblCtrlPaht = new VCIJLabel("控制路径");
	private VCIJTextArea txtCtrlPaht = new VCIJTextArea(true);
	
	public CustomComptPanel(UIComptDesignDialog ownedUIComptDesignDialog) {
		super(ownedUIComptDesignDialog);
	}

	@Override
	public boolean checkInputIsOk() {
		// Fails when the area is blank and flagged required; checkRequiredIsOk then focuses it and
		// shows the message.
		boolean res = true;
		if (!checkRequiredIsOk(lblCtrlPaht, txtCtrlPaht)) {
			res = false;
		}
		return res;
	}

	@Override
	public void buildPanel() {
		initUI();
	}

	private void initUI() {
		init();
	}

	private void init() {
		this.setLayout(new BorderLayout());
		add(getNorthSearchTypePanel(), BorderLayout.NORTH);
	}

	/**
	 * The label sits in column 1, anchored top-right. The text area sits in column 2 with weightx
	 * 1, so it takes the extra width. The grid is wrapped in a scroll pane inside a BorderLayout
	 * panel.
	 */
	private VCIJPanel getNorthSearchTypePanel() {
		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 10, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		pal.add(lblCtrlPaht, gbc);

		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 8, 10, 5);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Three visible rows with word wrapping; the surrounding scroll pane handles longer paths.
		txtCtrlPaht.setRows(3);
		txtCtrlPaht.setColumns(10);
		txtCtrlPaht.setLineWrap(true);
		txtCtrlPaht.setWrapStyleWord(true);
		
		VCIJScrollPane jsp = new VCIJScrollPane();
		jsp.setViewportView(txtCtrlPaht);
		pal.add(jsp, gbc);
		
		VCIJPanel palRes = new VCIJPanel(new BorderLayout());
		palRes.add(new VCIJScrollPane(pal));
		
		return palRes;
	}
	
	@Override
	protected void initBtmTypeActionListener() {
		
	}

	@Override
	protected void initLinkTypeActionListener() {
		
	}

	@Override
	public void setDataToUISpec(PLDefination defination) {
		if(defination==null)return;
		txtCtrlPaht.setText(defination.getControlPath());
	}

	@Override
	public PLDefination getNewPLDefination(PLDefination d) {
		if(d==null){
			d = new PLDefination();
		}
		d.setControlPath(txtCtrlPaht.getText().trim());
		return d;
	}
	
}
