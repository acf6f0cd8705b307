/*
 * Modal form-picker dialog owned by a TableDialog. It embeds a PlatformPortalTablePanel switched
 * to forms with single selection, plus OK and Cancel buttons that record a DialogResult and hide
 * the dialog. Nothing is laid out until buildUI runs, so callers must call it before showing the
 * dialog. Closing only hides the window, so the chosen row can still be reached afterwards through
 * getFormListTablePanel.
 */
package plm.portal.platformPortal;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import plm.corba.portal.PortalVI;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;

public class TableDialogRefableFormDialog extends VCIJDialog{
	
	private TableDialog tableDialog = null;
	
	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定","确定", "accept.png", new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			ok();
		}
	});
	
	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消","取消", "cancel.png", new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	});
	
	// 类型标志位
	private PortalVITypeFlag typeFlag = null;
	
	//选择对象
	private Object selectNodeObject = null;
	
	public TableDialogRefableFormDialog(TableDialog tableDialog, PortalVITypeFlag typeFlag,Object selectNodeObject) {
		// The dialog is modal, so setVisible(true) blocks the caller until ok or cancel hides it.
		super(tableDialog, "表单选择", true);
		this.tableDialog = tableDialog;
		this.typeFlag = typeFlag;
		this.selectNodeObject = selectNodeObject;
	}
	
	public void buildUI() {
		initUI();
	}

	private void initUI() {
		setLayout(new BorderLayout());
		add(getCenterTablePanel(), BorderLayout.CENTER);
		add(getSouthButtonPanel(), BorderLayout.SOUTH);
		
	}
	
	/**
	 * Stays null until buildUI has run getCenterTablePanel.
	 */
	private PlatformPortalTablePanel formListTablePanel = null;
	
	private JPanel getCenterTablePanel() {
		formListTablePanel = new PlatformPortalTablePanel(selectNodeObject, typeFlag, false, false, false, PortalVIType.Form,
				"表单选择", false) {
			// Single selection limits the choice to at most one form row.
			@Override
			protected void setTablePanelParams(VCIJTablePanel<PortalVI> tablePanel) {
				tablePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
		};
		formListTablePanel.getFormRadio().setSelected(true);
		// setSelected alone fires no ActionEvent; doClick runs the radio's action listeners so the
		// panel loads its form list.
		formListTablePanel.getFormRadio().doClick();
		return formListTablePanel;
	}

	
	public PlatformPortalTablePanel getFormListTablePanel() {
		return formListTablePanel;
	}

	public void setFormListTablePanel(PlatformPortalTablePanel formListTablePanel) {
		this.formListTablePanel = formListTablePanel;
	}

	private VCIJPanel getSouthButtonPanel() {
		VCIJPanel pal = new VCIJPanel();
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}
	
	private void ok() {
		close(DialogResult.OK);
	}
	
	private void cancel() {
		close(DialogResult.CANCEL);
	}
	
	private void close(DialogResult res) {
		setDialogResult(res);
		// Hiding rather than disposing returns control to the blocked caller and keeps the panel
		// and its selection alive.
		setVisible(false);
	}
}
