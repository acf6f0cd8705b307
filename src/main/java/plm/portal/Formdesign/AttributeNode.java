/*
 * Holds an attribute's display name, its AttribItem and a system-attribute flag, all fixed at
 * construction; DragTree stores it as a node payload to choose icons and build drag data.
 */
package plm.portal.Formdesign;

import java.io.Serializable;

import plm.corba.attribpool.AttribItem;

class AttributeNode implements Serializable {
	private static final long serialVersionUID = 1L;
	// 字段名称
	private String _name = "";
	// 字段
	private AttribItem _aItem;

	// 系统字段
	private boolean _isSys = false;

	public AttributeNode(String name, AttribItem abItem, boolean isSys) {
		_name = name;
		_aItem = abItem;
		_isSys = isSys;
	}

	public String getName() {
		return _name;
	}

	public AttribItem getAttrItem() {
		return _aItem;
	}

	public boolean isSys() {
		return _isSys;
	}

}
