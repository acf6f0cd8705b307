package plm.portal.UI.dialog;

import java.util.Map;

import javax.swing.JPanel;

/**
 * 向导步骤面版
 * <p>Description: 每一个面版组成向导过程中的一步</p>
 *
 */
public abstract class VCIGuideStepPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private VCICommonGuideDialog ownParent = null;
	
	private Map<String,Object> guidCommonShareData = null;//向导公共Map
	private VCIGuideStepPanel preStepUI = null;
	private VCIGuideStepPanel nextStepUI = null;
	
	/**
	 * @return the ownParent
	 */
	public VCICommonGuideDialog getOwnParent() {
		// When no owner is set, the owner is taken from the previous step and cached. It stays
		// null if neither exists.
		if(ownParent==null && preStepUI!=null){
			ownParent = preStepUI.getOwnParent();
		}
		return ownParent;
	}

	public Map<String, Object> getGuidCommonShareData() {
		// This needs a reachable owning dialog. Every call reads the map from the dialog again, so
		// all steps share one map.
		guidCommonShareData = this.getOwnParent().getDialogCommonShareData();
		return guidCommonShareData;  
	}

	/**
	 * @param ownParent the ownParent to set
	 */
	public void setOwnParent(VCICommonGuideDialog ownParent) {
		this.ownParent = ownParent;
	}

	/**
	 * @return the preStepUI
	 */
	public VCIGuideStepPanel getPreStepUI() {
		return preStepUI;
	}

	/**
	 * @param preStepUI the preStepUI to set
	 */
	public void setPreStepUI(VCIGuideStepPanel preStepUI) {
		this.preStepUI = preStepUI;
	}

	/**
	 * @return the nextStepUI
	 */
	public VCIGuideStepPanel getNextStepUI() {
		return nextStepUI;
	}

	/**
	 * @param nextStepUI the nextStepUI to set
	 */
	public void setNextStepUI(VCIGuideStepPanel nextStepUI) {
		this.nextStepUI = nextStepUI;
	}

	/**
	 * This is package-private and empty by default, so the dialog keeps its previous progress text
	 * unless something sets it.
	 */
	String dialogProcess = "";//在向导主窗口中显示的进度文本，为空则不显示
	public String getDialogProcess() {
		return dialogProcess;
	}


	/**
	 * 步骤UI初始化方法
	 */
	public abstract void initUI();
	
	/**
	 * 步骤UI初始化数据方法
	 */
	public abstract void initData();
	
	/**
	 * 获取步骤名称
	 */
	public abstract String getStepName();
	
	/**
	 * 根据需要确定是否显示上一步按钮
	 * @return
	 */
	public abstract boolean isPreBtnVisible();
	
	/**
	 * 返回上一步按钮的文本
	 * @return
	 */
	public abstract String getPreBtnText();
	
	/**
	 * 上一步操作，如果此方法返回true,进行上一步操作
	 * 
	 * @return
	 */
	public abstract boolean doPreBtnAction();
	
	/**
	 * 根据需要确定是否显示下一步按钮
	 * @return
	 */
	public abstract boolean isNextBtnVisible();
	
	/**
	 * 返回下一步按钮文本
	 * @return
	 */
	public abstract String getNextBtnText();
	
	/**
	 * 下一步操作：如果此方法返回true,进行下一步操作
	 * @return
	 */
	public abstract boolean doNextBtnAction();
	

	/**
	 * 根据需要确定是否显示退出按按钮
	 * @return
	 */
	public abstract boolean isCancelBtnVisible();
	
	/**
	 * 返回退出按钮文本
	 * @return
	 */
	public abstract String getcancelBtnText();
	
}
