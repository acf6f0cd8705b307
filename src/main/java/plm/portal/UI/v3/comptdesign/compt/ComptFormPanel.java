/*
 * Lays out a component editing form row by row in a grid bag, one row per addRow call. Text-field
 * rows get a choose button and an edit button, remembered per text field so that bind can later
 * attach listeners and register them with the owning component panel. Radio rows encode the choice
 * as a 1-based number through the static get and set helpers.
 */
package plm.portal.UI.v3.comptdesign.compt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJLabel;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.VCIJRadioButton;
import com.vci.base.ui.swing.components.VCIJTextField;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

import plm.portal.UI.v3.comptdesign.compt.al.BaseActionListener;

/**
 * 组件面板的输入表单：每行一个标签及其输入组件；文本框行后带“选择”“编辑”按钮
 */
class ComptFormPanel extends VCIJPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Next free grid row; each addRow takes one and increments it.
	 */
	private int rows = 0;
	/**
	 * 文本框 -> 它的“选择”“编辑”按钮
	 */
	private Map<VCIJTextField, VCIJButton[]> txtBtnsMap = new HashMap<VCIJTextField, VCIJButton[]>();

	ComptFormPanel() {
		super(new GridBagLayout());
	}

	/**
	 * 追加一行，返回该行的组件（整组隐藏时用）；第一个输入组件占满剩余宽度
	 */
	List<Component> addRow(VCIJLabel lbl, Component... compts) {
		List<Component> res = new ArrayList<Component>();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = rows++;
		gbc.insets = new Insets(3, 10, 3, 5);
		// The label keeps the default relative column, which puts it first in its new row, and is
		// right-aligned; the inputs go to columns 1 onward.
		gbc.anchor = GridBagConstraints.EAST;
		add(lbl, gbc);
		res.add(lbl);
		gbc.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < compts.length; i++) {
			gbc.gridx = i + 1;
			// Only the first input stretches, so the buttons after a text field keep their natural
			// size at the right.
			gbc.weightx = i == 0 ? 1.0D : 0;
			gbc.fill = i == 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
			add(compts[i], gbc);
			res.add(compts[i]);
		}
		return res;
	}

	/**
	 * 文本框行；文本框及按钮的名称取 name（同一面板中名称不重复）
	 */
	List<Component> addTxtRow(VCIJLabel lbl, VCIJTextField txt, String name) {
		txt.setName(name);
		VCIJButton[] btns = new VCIJButton[] {
				VCISwingUtil.createVCIJButton(name + "选择", "选择", "选择" + lbl.getText(), "search.gif", null),
				VCISwingUtil.createVCIJButton(name + "编辑", "编辑", "编辑" + lbl.getText(), "edit.png", null) };
		// bind looks the buttons up here, so it works only for text fields added through addTxtRow
		// on this same panel.
		txtBtnsMap.put(txt, btns);
		return addRow(lbl, txt, btns[0], btns[1]);
	}

	/**
	 * 单选行，第一项默认选中；其值为选中项的序号（从 1 起）
	 */
	VCIJRadioButton[] addRadioRow(String label, String... texts) {
		VCIJPanel pal = new VCIJPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ButtonGroup group = new ButtonGroup();
		VCIJRadioButton[] rbtns = new VCIJRadioButton[texts.length];
		for (int i = 0; i < texts.length; i++) {
			rbtns[i] = new VCIJRadioButton(texts[i]);
			group.add(rbtns[i]);
			pal.add(rbtns[i]);
		}
		// Needs at least one text, since the first button is selected here.
		rbtns[0].setSelected(true);
		addRow(new VCIJLabel(label), pal);
		return rbtns;
	}

	static String getRadioValue(VCIJRadioButton[] rbtns) {
		// Example: with three options and the second selected, the value is "2"; with none
		// selected it falls back to "1".
		for (int i = 0; i < rbtns.length; i++) {
			if (rbtns[i].isSelected()) {
				return String.valueOf(i + 1);
			}
		}
		return "1";
	}

	/**
	 * 不认识的值选中第一项
	 */
	static void setRadioValue(VCIJRadioButton[] rbtns, String value) {
		int index = 0;
		for (int i = 0; i < rbtns.length; i++) {
			// "3" selects the third of three options; "4", null or any other value leaves index 0
			// and selects the first.
			if (String.valueOf(i + 1).equals(value)) {
				index = i;
			}
		}
		rbtns[index].setSelected(true);
	}

	/**
	 * 给文本框的“选择”“编辑”按钮挂上监听，并把监听加入组件面板的监听集合（按下一个按钮时，其他弹出框隐藏）
	 */
	void bind(BaseComptPanel owner, VCIJTextField txt, BaseActionListener<?> chooseAL, BaseActionListener<?> editAL) {
		VCIJButton[] btns = txtBtnsMap.get(txt);
		btns[0].addActionListener(chooseAL);
		btns[1].addActionListener(editAL);
		owner.getActions().add(chooseAL);
		owner.getActions().add(editAL);
	}
}
