// Stand-in for the host's module panel base (com.vci.rmip.allcommon.VCIBasePanel): a JPanel created with its menu function.
package com.vci.rmip.allcommon;

import javax.swing.JPanel;

import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;

public class VCIBasePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final FunctionObject funcObj;

	public VCIBasePanel(FunctionObject funcObj)
	{
		this.funcObj = funcObj;
	}

	public FunctionObject getFuncObj()
	{
		return funcObj;
	}
}
