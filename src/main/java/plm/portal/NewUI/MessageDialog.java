/*
 * Modal message box owned by the logon frame; the constructor blocks in setVisible until the OK
 * button or the window close ends it, so callers continue only after the user has read the text.
 */
package plm.portal.NewUI;

import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 显示多行提示信息（如导入时已存在的名称、编号），模态，构造时即显示，关闭后返回。
 */
public class MessageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public MessageDialog(String message) {
		super(LogonApplication.frame, "提示", true);
		// 10 rows by 40 columns sets the preferred size used by pack; longer or wider text wraps
		// and then scrolls instead of enlarging the dialog.
		JTextArea text = new JTextArea(message, 10, 40);
		text.setEditable(false);
		text.setLineWrap(true);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Enter presses OK, so the box can be dismissed from the keyboard.
		getRootPane().setDefaultButton(okButton);
		pack();
		// Null centres the dialog on the screen, not on the owner frame.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
