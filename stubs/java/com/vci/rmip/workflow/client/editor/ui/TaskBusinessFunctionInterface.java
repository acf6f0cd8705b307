// Stand-in for the workflow editor's plug-in contract (com.vci.rmip...TaskBusinessFunctionInterface): the editor hands its task panel to init.
package com.vci.rmip.workflow.client.editor.ui;

import javax.swing.JPanel;

public interface TaskBusinessFunctionInterface
{
	void init(JPanel panel);
}
