/*
 * A plain mutable holder for one designer field: the attribute it came from, its PRMItem, and the
 * label and control built for it. Every reference starts null except field, which starts as an
 * empty string.
 */
package plm.portal.Formdesign.object;

import javax.swing.JComponent;
import javax.swing.JLabel;

import plm.corba.attribpool.AttribItem;
import plm.portal.utility.PRMItem;

/**
 * 表单设计中的一个字段：属性、PRM条目、标签和控件
 */
public class CompnentGroup {
	private AttribItem aItem;
	private PRMItem prmItem;
	private JLabel jLabel;
	private JComponent jCompnent;
	private String field = "";

	public AttribItem getAItem() {
		return aItem;
	}

	public void setAItem(AttribItem aItem) {
		this.aItem = aItem;
	}

	public PRMItem getPrmItem() {
		return prmItem;
	}

	public void setPrmItem(PRMItem prmItem) {
		this.prmItem = prmItem;
	}

	public JLabel getjLabel() {
		return jLabel;
	}

	public void setjLabel(JLabel jLabel) {
		this.jLabel = jLabel;
	}

	public JComponent getjCompnent() {
		return jCompnent;
	}

	public void setjCompnent(JComponent jCompnent) {
		this.jCompnent = jCompnent;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}
}
