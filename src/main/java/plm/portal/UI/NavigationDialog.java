/*
 * Modal dialog over the application frame that shows two tabs, Tree settings and TreeTable
 * settings, each a panel built from the same layout definition and business type name and given
 * this dialog.
 */
package plm.portal.UI;

import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import plm.corba.portal.PLPageLayoutDefination;

public class NavigationDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private PLPageLayoutDefination plpagelayoutdefination;
	private String btmName;
	private JPanel treeSetPanel;
	private JPanel treeTableSet;

	/**
	 * The constructor builds and then shows the dialog; because it is modal, setVisible blocks
	 * until the dialog closes.
	 */
	public NavigationDialog(PLPageLayoutDefination plpagelayoutdefination,String btmName) {
		super(LogonApplication.frame,true);
		this.plpagelayoutdefination=plpagelayoutdefination;
		this.btmName = btmName;
		init();
		// Passing null centers the dialog on the screen, replacing the position set in init.
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	private void init(){
		
		setBounds(100, 100, 490, 398);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane);

		treeSetPanel = new TreeSetPanel(plpagelayoutdefination,btmName,this);
		tabbedPane.addTab("Tree设置", null, treeSetPanel, null);
		
		treeTableSet = new TreeTablePanel(plpagelayoutdefination,btmName,this);
		tabbedPane.addTab("TreeTable设置", null, treeTableSet, null);
	}

}
