// Stand-in for the host's module tree renderer (com.vci.rmip...ModuleTreeCellRenderer): shows each node's user object.
package com.vci.rmip.framework.client.rightConfig.modelConfig;

import javax.swing.tree.DefaultTreeCellRenderer;

public class ModuleTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;
}
