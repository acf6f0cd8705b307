/*
 * Swing panel where the user builds a list of "name:value" strings from two text fields; add
 * validates and appends, delete removes the selected rows, and the owning window reads the live
 * model through getListModel when it saves. No state is shared beyond that model.
 */
package plm.portal.UI;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJList;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJScrollPane;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.border.TitledBorder;

import plm.portal.utility.UIServiceLocaleDisplay;

/**
 * 界面组件的点击事件列表：每项为“事件名:事件值”，同一事件名可有多个值；
 * 保存时组件设计窗口把它们拼成 eventKey（事件名用逗号连接）与 eventValue（各组值用逗号、组内用分号连接）。
 */
public class ClickEventInfoPanel extends VCIJPanel {

	private static final long serialVersionUID = 1L;

	private VCIJLabel lblKey = new VCIJLabel("事件名");
	private VCIJTextField txtKey = new VCIJTextField("");
	private VCIJLabel lblValue = new VCIJLabel("事件值");
	private VCIJTextField txtValue = new VCIJTextField("");
	private DefaultListModel<String> listModel = new DefaultListModel<String>();
	private VCIJList<String> list = new VCIJList<String>();

	private VCIJButton btnAdd = VCISwingUtil.createVCIJButton("addEvent", "添加事件", "添加事件", "add.png", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			add_actionPerformed(e);
		}
	});
	private VCIJButton btnDelete = VCISwingUtil.createVCIJButton("deleteEvent", "删除事件", "删除事件", "delete.png", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			delete_actionPerformed(e);
		}
	});

	public ClickEventInfoPanel() {
		super(new BorderLayout());
		setBorder(new TitledBorder("点击事件"));
		// Each text field is named after its label's text.
		txtKey.setName(lblKey.getText());
		txtValue.setName(lblValue.getText());

		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pal.add(lblKey, gbc);
		// The constraints object is reused for every cell, so weightx is switched to 1 only for
		// the two text fields; labels and buttons keep their natural width and the fields take the
		// spare space.
		gbc.weightx = 1.0;
		pal.add(txtKey, gbc);
		gbc.weightx = 0;
		pal.add(lblValue, gbc);
		gbc.weightx = 1.0;
		pal.add(txtValue, gbc);
		gbc.weightx = 0;
		pal.add(btnAdd, gbc);
		pal.add(btnDelete, gbc);

		list.setModel(listModel);
		list.setVisibleRowCount(4);
		add(pal, BorderLayout.NORTH);
		add(new VCIJScrollPane(list), BorderLayout.CENTER);
	}

	/**
	 * 事件名不能含“:”“,”“;”，事件值不能含“,”“;”，它们是保存格式里的分隔符
	 */
	private void add_actionPerformed(ActionEvent e) {
		String key = txtKey.getText().trim();
		String value = txtValue.getText().trim();
		// Checked after trimming, so input made only of spaces counts as empty.
		if ("".equals(key) || "".equals(value)) {
			VCIJOptionPane.showMessage(this, "事件名和事件值都不能为空！");
			return;
		}
		// A value may still contain ':', because the name cannot, so the first colon in an entry
		// always ends the name: name "open" with value "a:b" gives "open:a:b".
		if (key.matches(".*[:,;].*") || value.matches(".*[,;].*")) {
			VCIJOptionPane.showMessage(this, "事件名不能含有“:”“,”“;”，事件值不能含有“,”“;”！");
			return;
		}
		listModel.addElement(key + ":" + value);
		// Only the value field is cleared, so several values can be added under the same name in a
		// row, e.g. "click:a" then "click:b".
		txtValue.setText("");
	}

	private void delete_actionPerformed(ActionEvent e) {
		int[] rows = list.getSelectedIndices();
		if (rows.length == 0) {
			VCIJOptionPane.showMessage(this, UIServiceLocaleDisplay.getIl18n("common.msg.pleaseChooseData"));
			return;
		}
		// Removing from the highest index down keeps the lower indices valid: with rows 1 and 3
		// selected, row 3 goes first, then row 1; ascending order would remove the wrong row
		// second.
		for (int i = rows.length - 1; i >= 0; i--) {
			listModel.remove(rows[i]);
		}
	}

	/**
	 * Returns the live model, so changes made through it appear in the list immediately.
	 */
	public DefaultListModel<String> getListModel() {
		return listModel;
	}
}
