/*
 * Lays out a non-editable text field with a button to its east, the same arrangement as the file
 * chooser panel, but its click handler is empty, so pressing the button changes nothing. The text
 * only changes through setText.
 */
package plm.portal.Formdesign.widget;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextButtonJPanel extends JPanel implements ActionListener,
		EventListener {
	private static final long serialVersionUID = 3826672608143240090L;

	private JTextField text = new JTextField();

	private VCIJButton button = VCISwingUtil.createVCIJButton("button", "", "",
			"cursor.png", this);

	/**
	 * Trimmed, so a stored "  a " reads back as "a".
	 */
	public String getText() {
		return text.getText().trim();
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public TextButtonJPanel() {
		init();
	}

	private void init() {
		this.text.setPreferredSize(new Dimension(130, 25));
		this.setLayout(new BorderLayout());
		this.add(text, BorderLayout.CENTER);
		this.add(button, BorderLayout.EAST);
		text.setEditable(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
