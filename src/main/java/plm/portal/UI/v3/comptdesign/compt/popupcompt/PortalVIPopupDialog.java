/*
 * A borderless popup that lists portal views in a PortalVIPopupTablePanel and hands back the
 * chosen view's name. buildDialog builds the UI and then marks the build completed; loadData
 * refreshes the table. A view is picked either by clicking a cell outside the first column or
 * through the OK button. Both routes store the name in selectedPortalVIName and close with an OK
 * result, and cancel closes with a CANCEL result. On every close the result is set and the dialog
 * callback, when present, runs before the dialog hides, so the callback can read
 * getSelectedPortalVIName.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJTextField;
import com.vci.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

import plm.corba.portal.PortalVI;
import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.utility.UIServiceLocaleDisplay;
import plm.portal.utility.enums.PortalVIType;

public class PortalVIPopupDialog extends BasePopupDialog {

	private static final long serialVersionUID = -7290990397315653210L;	
	/**
	 * This field is passed through to the table panel, which filters views by its text; when it is
	 * null, no type filter applies.
	 */
	private VCIJTextField btmLinKTypeTxt = null;
	/**
	 * The constructor always overwrites this value; a null value drops the view type filter in the
	 * table panel.
	 */
	private PortalVIType portalVIType = PortalVIType.Table; 
	private PortalVIPopupTablePanel portalVITablePanel = null;
	
	private VCIJButton btnOk = VCISwingUtil.createVCIJButton(
			"ok", "确定", "确定", "accept.png",
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnOk_actionPerformed (e, true);
				}
			});

	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton(
			"cancel", "取消", "取消", "cancel.png",
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnCancel_actionPerformed (e);
				}
			});
	
	public PortalVIPopupDialog (UIComptDesignDialog ownedUIComptDesignDialog, 
			VCIJTextField searchInputTxt, VCIJTextField btmLinkTypeTxt,
			PortalVIType portalVIType) {
		super (ownedUIComptDesignDialog, searchInputTxt);
		this.btmLinKTypeTxt = btmLinkTypeTxt;
		this.portalVIType = portalVIType;
	}
	@Override
	public void buildDialog() {
		init ();
		
		// This is set only after init finishes, so the flag reports a fully built dialog.
		super.setBuildCompleted (true);
	}
	private void init () {
		initUI ();
	}
	private void initUI () {
		// Decoration must be removed before the dialog is shown, because Swing rejects
		// setUndecorated once the window is displayable.
		setUndecorated(true);
	    getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	    
	    this.setLayout (new BorderLayout ());
	    VCIJPanel pal = new VCIJPanel (new BorderLayout ());
	    
	    pal.setBorder(new LineBorder (Color.black));
	    
	    portalVITablePanel = new PortalVIPopupTablePanel (this);
	    portalVITablePanel.buildTablePanel();
	    // A single click on a data cell picks that row and closes the dialog at once, without OK.
	    portalVITablePanel.getTablePanel().getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = portalVITablePanel.getTablePanel().getTable().rowAtPoint(e.getPoint());
				int column = portalVITablePanel.getTablePanel().getTable().columnAtPoint(e.getPoint());
				// clicks on the first column don't pick the row
				if (row < 0 || column <= 0) return;
				
				setPortalVINameTableRowIndex (row);
			}  
	    	});
	    pal.add(portalVITablePanel, BorderLayout.CENTER);
	    pal.add(getSouthButtonPanel(), BorderLayout.SOUTH);
	    
	    this.add(pal, BorderLayout.CENTER);
	}
	
	private VCIJPanel getSouthButtonPanel () {
		VCIJPanel pal = new VCIJPanel ();
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}

	private void btnOk_actionPerformed (ActionEvent e, boolean fromBtnOk) {
		if (fromBtnOk) {
			// Two sources of choice exist: sels holds the rows the table panel reports as selected
			// objects, while isSelected checks the table's highlighted row. OK goes ahead if
			// either one is present.
			PortalVI[] sels = portalVITablePanel.getTablePanel().getSelectedRowObjectsList ().toArray(new PortalVI[0]);
			
			if (sels.length == 0 && !isSelected ()) {
				VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
						UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
				return;
			}
			
			if (sels.length >= 2) {
				VCIJOptionPane.showMessage(ClientContextVariable.getFrame(),
						UIServiceLocaleDisplay.getIl18n("common.msg.onlyChooseOneDataToSomeOpt"));
				return;		
			}

			// If no objects are selected but a row is highlighted, that row is used instead, and
			// setPortalVINameTableRowIndex closes the dialog.
			if (sels.length == 0) {
				setPortalVINameTableRowIndex (portalVITablePanel.getTablePanel().getTable().getSelectedRow());
				return;
			}

			setSelectedPortalVIName (sels[0]);
			this.close (VCIJDialog.DialogResult.OK);
		} else {
			int row = portalVITablePanel.getTablePanel().getTable().getSelectedRow();
			setPortalVINameTableRowIndex (row);
		}
	}
	
	private void setPortalVINameTableRowIndex (int rowIndex) {
		// getSelectedRow gives -1 when nothing is highlighted, and the upper bound guards indices
		// past the loaded rows; in either case the method returns without closing.
		if (rowIndex < 0 || rowIndex >= portalVITablePanel.getTablePanel().getTableModel ().getList ().size ())
			return;
		
		PortalVI vi = portalVITablePanel.getTablePanel().getSpecialObjectByRowIndex(rowIndex);
		
		setSelectedPortalVIName (vi);
		
		this.close (VCIJDialog.DialogResult.OK);
	}
	
	private void setSelectedPortalVIName (PortalVI vi) {
		selectedPortalVIName = vi.viName;
	}
	/**
	 * Starts empty and is replaced only when a view is picked; cancel leaves the last value in
	 * place.
	 */
	private String selectedPortalVIName = "";
	public String getSelectedPortalVIName () {
		return selectedPortalVIName;
	}
	private boolean isSelected () {
		if (portalVITablePanel.getTablePanel().getTable().getSelectedRow() >= 0)
			return true;
		return false;
	}
	
	private void btnCancel_actionPerformed (ActionEvent e) {
		this.close (VCIJDialog.DialogResult.CANCEL);
	}

	/**
	 * Order matters here: the result is set before the callback runs, and the dialog hides last.
	 */
	private void close (VCIJDialog.DialogResult dialogRes) {
		setDialogResult (dialogRes);
		if (getDialogCallback() != null)
			getDialogCallback().run ();
		setVisible (false);
	}

	public PortalVIPopupTablePanel getPortalVITablePanel() {
		return portalVITablePanel;
	}

	public void setPortalVITablePanel(PortalVIPopupTablePanel portalVITablePanel) {
		this.portalVITablePanel = portalVITablePanel;
	}
	@Override
	public void loadData() {
		portalVITablePanel.getTablePanel().refreshTableData();
	}

	public VCIJTextField getBtmLinKTypeTxt() {
		return btmLinKTypeTxt;
	}
	public PortalVIType getPortalVIType() {
		return portalVIType;
	}
	
}
