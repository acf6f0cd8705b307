/*
 * Wraps a PLActionCls as the user object of a tree node so the tree shows the category name; a
 * null category displays as an empty string.
 */
package plm.portal.NewNewUI.actionmng;

import plm.corba.portal.PLActionCls;

/***************************************************************************************
 * Action分类树的显示类
 ***************************************************************************************/
public class ClientPLActionCls {
	PLActionCls pac = null;

	public ClientPLActionCls(PLActionCls pac) {
		this.pac = pac;
	}

	public PLActionCls getPac() {
		return pac;
	}

	public void setPac(PLActionCls pac) {
		this.pac = pac;
	}

	public String toString() {
		if (this.pac != null) {
			return this.pac.name;
		} else {
			return "";
		}
	}
}
