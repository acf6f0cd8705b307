// Stand-in for the framework's Swing helpers (com.vci.base.ui.swing.VCISwingUtil): buttons and icons from the class path folder com/vci/base/ui/swing/images/.
package com.vci.base.ui.swing;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;

import com.vci.base.ui.swing.components.VCIJButton;

public class VCISwingUtil
{
	public static VCIJButton createVCIJButton(String name, String text, String toolTip, String iconFile)
	{
		return createVCIJButton(name, text, toolTip, iconFile, null);
	}

	public static VCIJButton createVCIJButton(String name, String text, String toolTip, String iconFile, ActionListener listener)
	{
		VCIJButton button = new VCIJButton(text);
		button.setName(name);
		button.setToolTipText(toolTip);
		button.setIcon(createImageIcon(iconFile));
		if (listener != null)
		{
			button.addActionListener(listener);
		}
		return button;
	}

	/** null when the file is not on the class path. */
	public static ImageIcon createImageIcon(String file)
	{
		URL url = file == null ? null : VCISwingUtil.class.getResource("images/" + file);
		return url == null ? null : new ImageIcon(url);
	}
}
