/*
 * Carries a tree node's kind, payload bean, message text and font colour for the import and export
 * trees; the renderer reads kind and colour to choose each row's icon and text colour.
 */
package plm.portal.NewNewUI.Export;

import java.awt.Color;
import java.io.Serializable;

/**
 * 导入导出增加的一个固定的结构，用来处理异常提示。
 */
public abstract class BaseExportNode implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int IS_LEAF = 1; // 叶子节点
	public static final int IS_NOT_LEAF = 2; // 非叶子节点，不带状态
	public static final int IS_Expanded_LEAF = 3; // 带状态的叶子节点
	public static final int IS_A_Message = 4; // 提示信息
	
	/**
	 * Holds one of the four IS_ constants; a new node starts as a plain leaf drawn in black.
	 */
	protected int leaf = IS_LEAF;
	protected Object bean = null;
	protected Color fontColor = Color.BLACK;
	protected String message = null;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		// Any message, even null, switches the colour to red.
		this.fontColor = Color.red;
		this.message = message;
	}

	public void setMessage(String message, Color fontColor) {
		// Red is set through the one-argument form first and then overwritten, so the passed
		// colour is what remains.
		this.setMessage(message);
		this.setFontColor(fontColor);
	}

	public Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	public abstract Object getBean();

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public int getLeaf() {
		return leaf;
	}

	public void setLeaf(int leaf) {
		this.leaf = leaf;
	}

	public abstract String toString();
}
