// Stand-in for the UI engine's interface of controls that open their own dialogs (plm.uif.engine.client.controls.ICustomControl).
package plm.uif.engine.client.controls;

import java.awt.Component;

public interface ICustomControl
{
	/** The component whose window owns the control's dialogs. */
	void setParentComponent(Component parent);
}
