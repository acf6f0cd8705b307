/*
 * Drives the task business-function button dialog through the Gui helper. The logon application is
 * started on TaskBusinessFunctionButtonDialog, and the frame's text area holds the button list as
 * text. Each ButtonSettingDialog session reads that text and writes it back on 完成设置. One test adds
 * a button, edits it and then deletes it, checking the text after each step. The other seeds a
 * label and a parameter that contain separators and checks that they parse and are written back
 * unchanged.
 */
package plm.portal.NewNewUI.buttonmng;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextArea;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.vci.rmip.logon.client.LogonApplication;

import plm.portal.Gui;

public class TaskBusinessFunctionButtonDialogTest {

	/** Presses the workflow editor's button and waits for the task button dialog. */
	private static ButtonSettingDialog configure() {
		Gui.click(LogonApplication.frame, "配置按钮");
		return (ButtonSettingDialog) Gui.dialog("配置业务功能");
	}

	@Test
	public void buttonsAreWrittenToTheTaskTextAndReadBack() throws Exception {
		Gui.start();
		LogonApplication.main(new String[] { TaskBusinessFunctionButtonDialog.class.getName() });
		// The first text area of the frame holds the task text; it is looked up once and read
		// after each session.
		JTextArea url = Gui.find(LogonApplication.frame, JTextArea.class, null);

		ButtonSettingDialog d = configure();
		Gui.click(d, "添加");
		Gui.onEdt(() -> d.getBtnInfoPanel().txtLabel.setText("提交"));
		Gui.click(d.getBtnInfoPanel(), "add");
		Gui.onEdt(() -> {
			TableModel m = d.getBtnInfoPanel().getParamTablePanel().getTablePanel().getTableModel();
			m.setValueAt("k", 0, 2);
			m.setValueAt("v", 0, 3);
		});
		Gui.click(d, "保存");
		Gui.click(d, "完成设置");
		// One saved button is written as comma-separated key=value fields in this fixed order,
		// with its parameters inside brackets; unset fields stay empty.
		Gui.onEdt(() -> assertEquals("seq=1,label=提交,action=,authorization=true,show=true,iconPath=,displayMode=text,desc=,"
				+ "areaType=tab,buttonParams=[k=v]", url.getText()));

		ButtonSettingDialog again = configure();
		// Row 1 is the button saved by the first session, now read back from the text.
		Gui.onEdt(() -> again.getButtonTree().setSelectionRow(1));
		Gui.click(again, "修改");
		Gui.onEdt(() -> again.getBtnInfoPanel().txtLabel.setText("审批"));
		Gui.click(again, "保存");
		Gui.click(again, "完成设置");
		Gui.onEdt(() -> assertEquals("seq=1,label=审批,action=,authorization=true,show=true,iconPath=,displayMode=text,desc=,"
				+ "areaType=tab,buttonParams=[k=v]", url.getText()));

		ButtonSettingDialog third = configure();
		Gui.onEdt(() -> third.getButtonTree().setSelectionRow(1));
		Gui.click(third, "删除");
		Gui.click(third, "完成设置");
		// Deleting the only button leaves an empty string, not an empty field list.
		Gui.onEdt(() -> assertEquals("", url.getText()));
	}

	@Test
	public void aCommaOrBracketInTheLabelAndAnEqualsSignInAParameterReadBack() throws Exception {
		Gui.start();
		LogonApplication.main(new String[] { TaskBusinessFunctionButtonDialog.class.getName() });
		JTextArea url = Gui.find(LogonApplication.frame, JTextArea.class, null);
		// The label holds a comma and brackets, and the parameter value holds = and ?, so
		// splitting on the bare separators would cut both.
		String text = "seq=1,label=提交,[新],action=,authorization=true,show=true,iconPath=,displayMode=text,desc=,"
				+ "areaType=tab,buttonParams=[url=http://x/a?id=1]";
		Gui.onEdt(() -> url.setText(text));

		ButtonSettingDialog d = configure();
		Gui.onEdt(() -> d.getButtonTree().setSelectionRow(1));
		Gui.onEdt(() -> {
			assertEquals("提交,[新]", d.getBtnInfoPanel().txtLabel.getText());
			assertEquals("{url=http://x/a?id=1}", d.getBtnInfoPanel().getParamTablePanel().getButtonParams().toString());
		});
		Gui.click(d, "完成设置");
		// Finishing without a change writes back exactly the text that was read.
		Gui.onEdt(() -> assertEquals(text, url.getText()));
	}
}
