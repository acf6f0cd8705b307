/*
 * A modal wizard dialog that shows one VCIGuideStepPanel at a time in its center area, with a
 * step-name label and a progress label above and Previous, Next and Cancel buttons below. Steps
 * are chained into a doubly linked list by addStepUI in the order they are added, so all steps
 * must be added before the dialog is shown. Showing the dialog restarts at the first step and
 * calls its initUI. Each button asks the current step's doPreBtnAction or doNextBtnAction for
 * permission and then follows that step's previous or next link. setCurStepUI swaps the panel and
 * refreshes the labels and buttons from the new step. Steps share one lazily created map through
 * getDialogCommonShareData.
 */
package plm.portal.UI.dialog;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.mw.client.ClientContextVariable;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * UI通用向导界面
 * 
 * 
 */
public class VCICommonGuideDialog extends VCIJDialog {
	
	private static final long serialVersionUID = 1L;


	/**
	 * 向导各步骤共享的数据
	 */
	private Map<String,Object> dialogCommonShareData = null;
	
	/**
	 * Set by the first non-null addStepUI call and shown again each time the dialog is made
	 * visible.
	 */
	private VCIGuideStepPanel firstStep = null; // 第一步
	private VCIGuideStepPanel curStepUI = null; //当前显示的处于第几步，一个步骤为一个步骤面版
	/**
	 * addStepUI never sets this; only setLastStep fills it, and the Next handler clears its
	 * forward link before each move.
	 */
	private VCIGuideStepPanel lastStep = null; // 最后一步
	
	private JPanel centerPanel = null; // 装载向导点过程面板、各步骤的UI
	private JLabel lblStepName = null; // 显示当前向导处于第几步
	
	private JButton preBtn = null; // 上一步
	private JButton nextBtn = null; // 下一步
	private JButton cancelBtn = null; // 退出
	
	
	/**
	 * Keeps its previous text when a step reports a blank progress string, so the placeholder or
	 * an earlier step's text stays visible.
	 */
	private JLabel lblProcess;
	
	/**
	 * Builds a modal dialog owned by LogonApplication.frame. A width below 200 becomes 800 and a
	 * height below 150 becomes 600, so 150 by 400 gives 800 by 400. A null or blank title gets a
	 * default.
	 */
	public VCICommonGuideDialog(String title, int width, int height) {
		super(LogonApplication.frame, true);
		if (width < 200) {
			width = 800;
		}
		if (height < 150) {
			height = 600;
		}
		this.setSize(width, height);
		this.setLocationRelativeTo(null);
		if (title == null || title.trim().equals("")) {
			title = "VCI向导窗口";
		}
		this.setTitle(title);
		
		JPanel topPanel = new JPanel();
		getContentPane().add(topPanel, BorderLayout.NORTH);
		GridBagLayout gbl_topPanel = new GridBagLayout();
		// Column 1 has weight 1.0, so the step name takes the spare width and the progress label
		// stays at the right; the trailing Double.MIN_VALUE weight belongs to the extra empty
		// column.
		gbl_topPanel.columnWidths = new int[] { 0, 200, 60, 0, 0 };
		gbl_topPanel.rowHeights = new int[] { 40, 0 };
		gbl_topPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0,Double.MIN_VALUE };
		gbl_topPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		topPanel.setLayout(gbl_topPanel);
		
		JLabel label = new JLabel(" ");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		topPanel.add(label, gbc_label);
		
		lblStepName = new JLabel("第一步:向导步骤内容");
		GridBagConstraints gbc_lblStepName = new GridBagConstraints();
		gbc_lblStepName.insets = new Insets(0, 0, 0, 5);
		gbc_lblStepName.fill = GridBagConstraints.BOTH;
		gbc_lblStepName.gridx = 1;
		gbc_lblStepName.gridy = 0;
		topPanel.add(lblStepName, gbc_lblStepName);
		
		lblProcess = new JLabel("[第X步/共X步]");
		GridBagConstraints gbc_lblProcess = new GridBagConstraints();
		gbc_lblProcess.insets = new Insets(0, 0, 0, 5);
		gbc_lblProcess.gridx = 2;
		gbc_lblProcess.gridy = 0;
		topPanel.add(lblProcess, gbc_lblProcess);
		
		JLabel label_1 = new JLabel(" ");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.gridx = 3;
		gbc_label_1.gridy = 0;
		topPanel.add(label_1, gbc_label_1);

		
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		GridBagLayout gbl_buttonPanel = new GridBagLayout();
		gbl_buttonPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_buttonPanel.rowHeights = new int[] { 40, 0 };
		// Column 1 takes all spare width, which pushes the three buttons to the right edge.
		gbl_buttonPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0,0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		buttonPanel.setLayout(gbl_buttonPanel);
		
		JLabel label_3 = new JLabel(" ");
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.insets = new Insets(0, 0, 0, 5);
		gbc_label_3.gridx = 0;
		gbc_label_3.gridy = 0;
		buttonPanel.add(label_3, gbc_label_3);
		

		preBtn = new JButton("上一步");
		preBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The step can veto the move by returning false. On the first step the previous
				// link is null, so nothing moves even when the step returns true.
				if (curStepUI.doPreBtnAction()) {
					if (curStepUI.getPreStepUI() != null)
						setCurStepUI(curStepUI.getPreStepUI());
				}
			}
		});
		GridBagConstraints gbc_preBtn = new GridBagConstraints();
		gbc_preBtn.insets = new Insets(0, 0, 0, 5);
		gbc_preBtn.gridx = 2;
		gbc_preBtn.gridy = 0;
		buttonPanel.add(preBtn, gbc_preBtn);
		
		nextBtn = new JButton("下一步");
		nextBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the last step's forward link before doNextBtnAction runs means that,
				// from the last step, the dialog advances only if that call sets a new next step
				// itself.
				if(lastStep != null)//清除脏数据
					lastStep.setNextStepUI(null);
				
				if (curStepUI.doNextBtnAction()) {
					if (curStepUI.getNextStepUI() != null)
						setCurStepUI(curStepUI.getNextStepUI());
				}
			}
		});
		GridBagConstraints gbc_nextBtn = new GridBagConstraints();
		gbc_nextBtn.insets = new Insets(0, 0, 0, 5);
		gbc_nextBtn.gridx = 3;
		gbc_nextBtn.gridy = 0;
		buttonPanel.add(nextBtn, gbc_nextBtn);
		
		cancelBtn = new JButton("取消");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // A step that labels this button 完成 closes the dialog without a prompt; any other
			    // label asks for confirmation first.
			    if(cancelBtn.getText().trim().equals("完成")){
			    	VCICommonGuideDialog.this.setVisible(false);//如果是完成，直接关闭，无需提示
			    	return;
			    }
				int confirm = JOptionPane.showConfirmDialog(
						ClientContextVariable.getFrame(), "是否确认关闭该向导窗口？",
						"Action导出", JOptionPane.OK_CANCEL_OPTION);
				// Only OK hides the dialog; choosing Cancel or closing the prompt keeps the wizard
				// open.
				if (confirm == JOptionPane.OK_OPTION) {
					VCICommonGuideDialog.this.setVisible(false);
				}
			}
		});
		GridBagConstraints gbc_cancelBtn = new GridBagConstraints();
		gbc_cancelBtn.insets = new Insets(0, 0, 0, 5);
		gbc_cancelBtn.gridx = 4;
		gbc_cancelBtn.gridy = 0;
		buttonPanel.add(cancelBtn, gbc_cancelBtn);
		
		JLabel label_2 = new JLabel(" ");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.gridx = 5;
		gbc_label_2.gridy = 0;
		buttonPanel.add(label_2, gbc_label_2);
		

		centerPanel = new JPanel();
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout(0, 0));

	}

	protected void exportAction() {
	}

	/**
	 * Resetting to the first step happens before super.setVisible, because for a modal dialog that
	 * call blocks until the dialog closes. Hiding passes straight through, and with no steps added
	 * the step state is left as it is.
	 */
	public void setVisible(boolean b) {
		if (b && firstStep != null) {
			this.setCurStepUI(firstStep);
			firstStep.initUI();
		}
		super.setVisible(b);
	}


	@Deprecated
	public Map<String, Object> getDialogCommonShareData() {
		if (dialogCommonShareData == null) {
			dialogCommonShareData = new HashMap<String, Object>();
		}
		return dialogCommonShareData;
	}

	/**
	 * Tail of the chain that addStepUI is building; each new step is linked after it.
	 */
	private VCIGuideStepPanel preStepTemp = null;

	/**
	 * Appends a step and links it both ways; a null step is ignored. For example, adding A, B and
	 * C makes A the first step, links A and B to each other, and links B and C to each other.
	 * Every added step gets this dialog as its owner.
	 */
	public void addStepUI(VCIGuideStepPanel stepUI) {
		if (stepUI == null) {
			return;
		}
		
		stepUI.setOwnParent(this);
		if (firstStep == null) {//初始化第一步
			firstStep = stepUI;
			firstStep.setPreStepUI(null);
		}
		if (preStepTemp != null) {
			preStepTemp.setNextStepUI(stepUI);//设置下一步
			stepUI.setPreStepUI(preStepTemp);//设置上一步
		}
		
		preStepTemp = stepUI;
	}

	/**
	 * @return the curStepUI
	 */
	public VCIGuideStepPanel getCurStepUI() {
		return curStepUI;
	}

	/**
	 * @param curStepUI the curStepUI to set
	 */
	public void setCurStepUI(VCIGuideStepPanel curStepUI) {
		// Requires a non-null step, since its name and button settings are read at once.
		this.curStepUI = curStepUI;

		// 更新向导过程界面控件
		lblStepName.setText(curStepUI.getStepName());
		preBtn.setVisible(curStepUI.isPreBtnVisible());
		preBtn.setText(curStepUI.getPreBtnText());
		nextBtn.setText(curStepUI.getNextBtnText());
		nextBtn.setVisible(curStepUI.isNextBtnVisible());
		cancelBtn.setVisible(curStepUI.isCancelBtnVisible());
		cancelBtn.setText(curStepUI.getcancelBtnText());
		// Removing the old panel first ensures the center area only ever holds the current step.
		centerPanel.removeAll();
		centerPanel.add(curStepUI, BorderLayout.CENTER);
		// Repaints at once with the dialog's current graphics, so the new step shows without
		// waiting for a later repaint.
		this.update(this.getGraphics());
		
		String dialogProcess = curStepUI.getDialogProcess();
		if(dialogProcess != null && !dialogProcess.trim().equals("")){//为空就无显示
		    lblProcess.setText(dialogProcess);
		}
	}

	public VCIGuideStepPanel getLastStep() {
		return lastStep;
	}

	/**
	 * Marks the step whose forward link the Next handler clears before each move.
	 */
	public void setLastStep(VCIGuideStepPanel lastStep) {
		this.lastStep = lastStep;
	}

}
