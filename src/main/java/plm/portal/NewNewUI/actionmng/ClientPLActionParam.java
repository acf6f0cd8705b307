/*
 * Holds a PLActionParam so that components that render it through toString show the parameter's
 * name, or an empty string when none is set.
 */
package plm.portal.NewNewUI.actionmng;

import plm.corba.portal.PLActionParam;

/***************************************************************************************
 * 该类把PLActionParam实体对象包装成显示用的对象，toString返回参数名称
 ***************************************************************************************/
public class ClientPLActionParam { 
	/**
	 * Package-visible, so code in this package can read it without the getter.
	 */
	PLActionParam pap = null;
	
	public ClientPLActionParam(PLActionParam pap) {
		this.pap = pap;
	}

	public PLActionParam getPap() {
		return pap;
	}

	public void setPap(PLActionParam pap) {
		this.pap = pap;
	}

	public String toString() {
		if (this.pap != null) {
			return this.pap.name;
		} else {
			return "";
		}
	}
}
