/*
 * Reuses the tree settings panel with treeTable set, so the form gains table template and extra
 * columns and saves as the tree-table type.
 */
package plm.portal.UI;

import javax.swing.JDialog;

import plm.corba.portal.PLPageLayoutDefination;

/**
 * 导航区的树表设置：树设置的各项，另有表格模板（显示类型的表格定义）和扩展栏，
 * 保存为UI上下文下plType为树表的页面定义。
 */
public class TreeTablePanel extends TreeSetPanel {

	private static final long serialVersionUID = 1L;

	public TreeTablePanel(PLPageLayoutDefination pld, String btmName, JDialog owner) {
		super(pld, btmName, owner, true);
	}
}
