// Stand-in for the UI engine's control factory (plm.uif.engine.client.controls.ControlFactory): one Swing control per form item.
package plm.uif.engine.client.controls;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import com.vci.base.ui.swing.components.VCIJComboBox;
import com.vci.base.ui.swing.components.VCIJTextField;

import plm.portal.utility.PRMItem;

public class ControlFactory
{
	/**
	 * By the item type (case ignored): textarea/richtext/webeditor a text area, select a combo box of the
	 * item's "label{value}" list, checkbox, radio, password, refer an object chooser of the type named by
	 * itemListTable; any other type (text, date, number, ...) a text field that carries the item. The item value is the initial text.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Component createControl(PRMItem item)
	{
		String type = item.getItemType() == null ? "" : item.getItemType().toLowerCase();
		switch (type)
		{
		case "textarea":
		case "richtext":
		case "webeditor":
			JTextArea area = new JTextArea(item.getItemValue());
			area.setLineWrap(true);
			return area;
		case "select":
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			if (item.getItemValueList() != null)
			{
				for (String s : item.getItemValueList())
				{
					int open = s.indexOf('{');
					if (open >= 0 && s.endsWith("}"))
						model.addElement(new VCIJComboBoxModelValueObject(s.substring(0, open), s.substring(open + 1, s.length() - 1)));
					else
						model.addElement(new VCIJComboBoxModelValueObject(s, s));
				}
			}
			VCIJComboBox box = new VCIJComboBox();
			box.setModel(model);
			return box;
		case "checkbox":
			return new JCheckBox();
		case "radio":
			return new JRadioButton();
		case "password":
			return new JPasswordField(item.getItemValue());
		case "refer":
			return new RefObjChooseControl(item);
		default:
			VCIJTextField text = new VCIJTextField(item.getItemValue());
			text.setObj(item);
			return text;
		}
	}
}
