/*
 * Modal dialog that gathers a layout's navigation settings in two tabs, one for a tree and one for
 * a tree table. Both panels get the same layout definition, type name and this dialog as owner,
 * and the constructor blocks until the dialog closes.
 */
package plm.portal.NewUI;

import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.UI.TreeSetPanel;
import plm.portal.UI.TreeTablePanel;

public class NavigationDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private PLPageLayoutDefination plpagelayoutdefination;
	private String btmName;
	private JPanel treeSetPanel;
	private JPanel treeTableSet;
	/**
	 * Create the dialog.
	 */
	public NavigationDialog(PLPageLayoutDefination plpagelayoutdefination, String btmName) {
		super(LogonApplication.frame, true);
		this.plpagelayoutdefination = plpagelayoutdefination;
		this.btmName = btmName;
		init();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	private void init(){
		setBounds(100, 100, 490, 398);
		getContentPane().setLayout(new BorderLayout());
		{

			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.setLayout(new BorderLayout(0, 0));
			{
				JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
				contentPanel.add(tabbedPane);
				{
					// Each panel is created during init, so it receives the dialog while
					// construction is still in progress and before it is shown.
					treeSetPanel = new TreeSetPanel(plpagelayoutdefination,btmName,this);
					tabbedPane.addTab("Tree设置", null, treeSetPanel, null);
				}
				{
					treeTableSet = new TreeTablePanel(plpagelayoutdefination,btmName,this);
					tabbedPane.addTab("TreeTable设置", null, treeTableSet, null);
				}
			}
		}
	}
}
