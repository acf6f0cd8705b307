/*
 * Builds a disabled or read-only Swing preview widget for one form field and stores it, with its
 * caption label, back into the given CompnentGroup. The control type picks the widget class, and a
 * null type is treated as Text. Every case, including the default, ends by calling setjCompnent
 * and then setjLabel, so callers read both results back from the group afterwards.
 */
package plm.portal.Formdesign.util;

import com.vci.base.ui.swing.components.VCIJCalendarPanel;
import com.vci.base.ui.swing.components.VCIJComboBox;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import plm.portal.Formdesign.object.CompnentGroup;
import plm.portal.Formdesign.widget.FileChooserJPanel;
import plm.portal.Formdesign.widget.TextButtonJPanel;
import plm.portal.controls.ControlType;

public class CompnentUtil {
	public static void CreateCompent(CompnentGroup compoment,ControlType type){
		
		// An existing label on the group is reused; otherwise a new one is made whose text and
		// component name are both the group's field value, e.g. field "title" gives a label
		// reading "title" named "title".
		JLabel jlabel = compoment.getjLabel();
		if(jlabel == null){
			jlabel = new JLabel(compoment.getField());
			jlabel.setName(compoment.getField());
		}
		JComponent jcomponent = null;
		// Defaulting here keeps null out of the enum switch, which would otherwise throw
		// NullPointerException.
		if(type == null){
			type = ControlType.Text;
		}
		switch(type){      
	        case RichText:
	        case TextArea:
	        case WebEditor:
	        	// The three multi-line types share one text area that is both disabled and
	        	// non-editable; it gets no preferred size, so the surrounding layout decides its
	        	// dimensions.
	        	JTextArea textArea = new JTextArea();
		        textArea.setEnabled(false);
	        	textArea.setEditable(false);
        		jcomponent = textArea;
        		compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;      
	        case Select:       
	        	 // The 90x25 preferred size recurs in most branches; only the text area, check box
	        	 // and radio button keep their natural size.
	        	 VCIJComboBox box = new VCIJComboBox();
		         box.setPreferredSize(new Dimension(90,25));
		         box.setEditable(false);
		         box.setEnabled(false);
	        	jcomponent = box; 
	        	compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;      
	        case Checkbox:       
	        	jcomponent = new JCheckBox();
	        	jcomponent.setEnabled(false);
	        	compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;      
	        case Radio:
	        	jcomponent = new JRadioButton();
	        	jcomponent.setEnabled(false);
	        	compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;      
	        case Date: 
	        case Datetime:      
	        case Time: 
	        	 VCIJCalendarPanel panel = new VCIJCalendarPanel();
		         panel.setPreferredSize(new Dimension(90,25));
		         panel.setEnabled(false);
		         jcomponent = panel;
		         compoment.setjCompnent(jcomponent);
	        	 compoment.setjLabel(jlabel);
	        	 break;    
	        case Number:
	        case Text:
	        case Password:
	        case Hidden:
	        	// Number, Text, Password and Hidden all map to one plain JTextField that is
	        	// non-editable but stays enabled.
	        	JTextField textField = new JTextField();
	        	textField.setEditable(false);
	        	jcomponent = textField;
	        	Dimension dim = new Dimension(90, 25);
	        	jcomponent.setPreferredSize(dim);
	        	compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	          	break;  
	        case File:
	        	FileChooserJPanel chooser = new FileChooserJPanel();
	        	Dimension dim1 = new Dimension(90, 25);
	        	chooser.setPreferredSize(dim1);
	        	chooser.setEnabled(false);
	        	jcomponent = chooser;
        		compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;
	        case MultiFile:
	        	 // MultiFile builds the same FileChooserJPanel as File, configured identically.
	        	 FileChooserJPanel filep = new FileChooserJPanel();
	        	 Dimension dim3 = new Dimension(90, 25);
	        	 filep.setPreferredSize(dim3);
	        	 filep.setEnabled(false);
	        	 jcomponent = filep;
        		 compoment.setjCompnent(jcomponent);
        		 compoment.setjLabel(jlabel);
	            break;
	        case Custom:
	        case UserChoose:
	        case Customform:
	        case TextBtn:
	        	 // The text-and-button panel is the only widget this method neither disables nor
	        	 // marks non-editable.
	        	 TextButtonJPanel btnpane = new TextButtonJPanel();
		         Dimension dim2 = new Dimension(90, 25);
		         btnpane.setPreferredSize(dim2);
		         jcomponent = btnpane;
        		compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;       
	        default:       
	        	// Any ControlType constant not listed above lands here and gets the same read-only
	        	// 90x25 text field as the Text case.
	        	JTextField defaultField = new JTextField();
	        	Dimension dim4 = new Dimension(90, 25);
	        	defaultField.setPreferredSize(dim4);
	        	defaultField.setEditable(false);
	        	jcomponent = defaultField;
	        	compoment.setjCompnent(jcomponent);   
				compoment.setjLabel(jlabel);
	            break;       
	    }	 
	}

}
