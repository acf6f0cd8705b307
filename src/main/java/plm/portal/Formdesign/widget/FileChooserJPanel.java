/*
 * Shows a read-only text field with a browse button to its right; a click opens a file dialog and,
 * when a file is approved, copies its absolute path into both filePath and the visible text.
 * Outside of that click the two are separate state: setText changes only the display and
 * setFilePath only the stored path.
 */
package plm.portal.Formdesign.widget;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileChooserJPanel extends JPanel implements ActionListener,EventListener {
	private static final long serialVersionUID = 3826672608143240090L;
	
	private JTextField text = new JTextField();
	
	/**
	 * Built as a field initializer, so it already exists when the constructor's init call adds it;
	 * this panel is passed in as the listener argument.
	 */
	private VCIJButton button = VCISwingUtil.createVCIJButton("fileChooser", "", "", "search.gif",this);
	
	private VCIJFileChooser vciJFileChooser = null;
	private String filePath = "";

	
	public String getText(){
		return text.getText().trim();
	}
	
	public void setText(String text){
		this.text.setText(text);
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	

	public FileChooserJPanel(){
		init();
	}
	
	private void init(){
		this.text.setPreferredSize(new Dimension(130, 25));
		this.setLayout(new BorderLayout());
		this.add(text, BorderLayout.CENTER);
		this.add(button, BorderLayout.EAST);
		text.setEditable(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new chooser is made on every click; if the dialog returns anything other than
		// APPROVE_OPTION, filePath and the text keep their previous values.
		vciJFileChooser=new VCIJFileChooser();
		vciJFileChooser.setDialogTitle("打开");
		int returnVal=vciJFileChooser.showOpenDialog(this);
		if(returnVal==JFileChooser.APPROVE_OPTION){
			File file = vciJFileChooser.getSelectedFile();
			this.filePath=file.getAbsolutePath();
			text.setText(filePath);
		}
	}
	
}
