/*
 * Wraps a tab button so a tree node can hold it and show its label, or an empty string when none
 * is set.
 */
package plm.portal.NewNewUI.buttonmng;

import plm.corba.portal.PLTabButton;

public class ClientPLTabButton {
	private PLTabButton ptb;

	public ClientPLTabButton(PLTabButton ptb) {
		this.ptb = ptb;
	}

	public PLTabButton getPtb() {
		return ptb;
	}

	public void setPtb(PLTabButton ptb) {
		this.ptb = ptb;
	}

	public String toString() {
		if (this.ptb == null) {
			return "";
		} else {
			return this.ptb.plLabel;
		}
	}
}
