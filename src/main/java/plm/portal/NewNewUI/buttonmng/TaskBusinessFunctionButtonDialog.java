/*
 * Runs a modal dialog that edits a task's business-function buttons and their key/value
 * parameters, stored as one delimited string in a TaskDescPanel text area. init captures that
 * string, and the first downloadTabButton call parses it into btnMap and btnParamsMap, which share
 * each button's plOId as key. Tree, add, edit, save and delete handlers then change only these two
 * maps. "完成设置" serializes the maps back into the text area and closes the dialog, while "取消设置"
 * closes it without writing. Both are disabled while an add or edit form is open.
 */
package plm.portal.NewNewUI.buttonmng;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.mw.client.ClientContextVariable;
import com.vci.rmip.workflow.client.editor.ui.TaskBusinessFunctionInterface;
import com.vci.rmip.workflow.client.editor.ui.TaskDescPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLTabButton;

/**
 * 
 * <p>
 * Title:映射为按钮的业务功能定义窗口
 * </p>
 * <p>
 * Description: CommandTabButton弹出窗口
 * </p>
 */
public class TaskBusinessFunctionButtonDialog extends ButtonSettingDialog implements TaskBusinessFunctionInterface {
	private static final long serialVersionUID = -7532763453642444087L;
	/* 按钮和按钮参数Map */
	private Map<String, PLTabButton> btnMap = new LinkedHashMap<String, PLTabButton>();
	/**
	 * Parameters of each button, under the same plOId key as btnMap. Insertion order of btnMap is
	 * the order in which buttons are written back to the text area.
	 */
	private Map<String, PLCommandParameter[]> btnParamsMap = new LinkedHashMap<String, PLCommandParameter[]>();

	/* 按钮之间的分隔符 */
	public static final String SEQ_BUTTON = "@#@";
	/* 参数之间的分隔符 */
	public static final String SEQ_PARAM = "#@#";

	/**
	 * The panel passed to init; it must be a TaskDescPanel, because every use casts it.
	 */
	private JPanel panel;
	/**
	 * Holds the panel's text from init until the first download parses it, and is null afterwards.
	 * It also receives the serialized result when settings are finished.
	 */
	private String btnParamsStr = "";
	/**
	 * Orders buttons by ascending plSeq, with the int boxed for compareTo.
	 */
	private Comparator<PLTabButton> btnComparator = new Comparator<PLTabButton>() {
		public int compare(PLTabButton o1, PLTabButton o2) {
			return Integer.valueOf(o1.plSeq).compareTo(o2.plSeq);
		}
	};
	/**
	 * Orders parameters by plKey in case-sensitive String order.
	 */
	private Comparator<PLCommandParameter> paramsComparator = new Comparator<PLCommandParameter>() {
		@Override
		public int compare(PLCommandParameter o1, PLCommandParameter o2) {
			return o1.plKey.compareTo(o2.plKey);
		}
	};

	/**
	 * 构造函数
	 */
	public TaskBusinessFunctionButtonDialog() {
		super.setModal(true);
		super.setTitle("配置业务功能");
	}

	protected String getRootNodeShowLable() {
		return "业务功能定义";
	}

	/**
	 * 
	 * <p>
	 * Description:添加按钮事件监听器
	 * </p>
	 */
	protected void addButtonBtnListener() {
		super.addButtonBtnListener();
		// 禁用这两个按钮
		btnSaveUrl.setEnabled(false);
		// These stay disabled until cancelBtnListener, also reached at the end of saveBtnListener,
		// enables them again, so the dialog cannot be finished with a form half filled.
		btnCancelSaveUrl.setEnabled(false);
		reloadBtnParams();
	}

	/**
	 * 
	 * <p>
	 * Description:编辑按钮事件监听器
	 * </p>
	 */
	protected void editButtonBtnListener() {
		super.editButtonBtnListener();
		// 禁用这两个按钮
		btnSaveUrl.setEnabled(false);
		btnCancelSaveUrl.setEnabled(false);
		reloadBtnParams();
	}

	/**
	 * 
	 * <p>
	 * Description: 删除按钮监听器
	 * </p>
	 */
	protected void deleteButtonBtnListener() {
		// buttonTreeSelectionListener clears selectedTabButton when the root is chosen, so null
		// here means the root is selected.
		if (super.selectedTabButton == null) {
			JOptionPane.showMessageDialog(this, "根节点不能删除！", "系统提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		TreePath selectedPath = super.getButtonTree().getSelectionPath();
		TreePath parentPath = null;
		if (selectedPath != null) {
			parentPath = selectedPath.getParentPath();
		}

		// Both maps are keyed by plOId, so removing the key from each drops the button and its
		// parameters together.
		String key = selectedTabButton.plOId;
		btnMap.remove(key);
		btnParamsMap.remove(key);
		refreshTreeNode(parentPath);
	}

	/**
	 * Declared here but initialised before the constructor body runs, like any instance field
	 * initialiser.
	 */
	JButton btnSaveUrl = new JButton("完成设置");
	JButton btnCancelSaveUrl = new JButton("取消设置");

	/**
	 * 
	 * Description: 重写初始化方法
	 */
	public void init(JPanel panel) {
		this.panel = panel;
		TaskDescPanel p = (TaskDescPanel) this.panel;
		// Captured before super.init so the first downloadTabButton call has the stored text to
		// parse.
		btnParamsStr = p.getUrlTextArea().getText();

		super.setShowCopyButton(false);
		super.setShowPasteButton(false);
		super.setShowPasteToOther(false);
		super.setShowJoinBtn(false);
		super.setShowExitBtn(false);

		btnSaveUrl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveUrlListener();
			}
		});

		btnCancelSaveUrl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelUrlListener();
			}
		});
		// The two buttons are handed to the base class before super.init builds the dialog.
		super.setOtherCustomButtons(Arrays.asList(btnSaveUrl, btnCancelSaveUrl));
		super.init(panel);

		this.setLocationRelativeTo(ClientContextVariable.getFrame());
		this.setResizable(true);
		// The dialog is modal, so this call blocks until saveUrlListener or cancelUrlListener
		// disposes it.
		this.setVisible(true);
	}

	/***
	 * 完成设置点击事件,将设置的值传给文本框,并且关闭弹出框
	 */
	private void saveUrlListener() {
		TaskDescPanel p = (TaskDescPanel) this.panel;

		// 将当前的窗口的值设到父窗口中
		btnParamsStr = getBtnAndParamsStr();
		// The dialog closes only after the text area has been updated.
		p.getUrlTextArea().setText(btnParamsStr);
		cancelUrlListener();
	}

	/**
	 * 
	 * <p>
	 * Description:整理窗口的值成特定格式
	 * </p>
	 * 
	 * @return 返回按钮以及参数的特定字符串
	 */
	private String getBtnAndParamsStr() {
		// For example, a button with seq 1, label A and parameters b=2 and a=1 yields
		// "seq=1,label=A,...,areaType=tab,buttonParams=[a=1#@#b=2]". Entries are joined with "@#@"
		// in btnMap insertion order, not by seq.
		StringBuffer sbRes = new StringBuffer();
		// 按顺序处理每个 Key
		Iterator<String> its = btnMap.keySet().iterator();
		while (its.hasNext()) {
			String key = its.next();
			PLTabButton btn = btnMap.get(key);
			// 处理按钮
			String btnAttrStr = getBtnAndStr(btn);
			// 处理参数
			String btnParamStr = getBtnParamStr(key);
			sbRes.append(btnAttrStr).append(btnParamStr).append(SEQ_BUTTON);
		}
		if (sbRes.length() > 0) {
			// Drops the separator appended after the last entry. With no buttons the result is "".
			sbRes.replace(sbRes.length() - SEQ_BUTTON.length(), sbRes.length(), "");
		}
		return sbRes.toString();
	}

	/**
	 * 
	 * <p>
	 * Description:按钮属性
	 * </p>
	 * 
	 * @param btn 按钮
	 * @return 返回按钮的特定字符串。
	 */
	private String getBtnAndStr(PLTabButton btn) {
		StringBuffer sb = new StringBuffer();
		// The order of these attributes is a contract with getButtonByStr, which reads them back
		// by position.
		sb.append("seq=" + btn.plSeq + ",");
		sb.append("label=" + btn.plLabel + ",");
		sb.append("action=" + btn.plActionOId + ",");
		sb.append("authorization=" + btn.authorization + ",");
		sb.append("show=" + btn.show + ",");
		sb.append("iconPath=" + btn.iconPath + ",");
		sb.append("displayMode=" + btn.displayMode + ",");
		sb.append("desc=" + btn.plDesc + ",");
		// Always written as "tab". The trailing comma lets getBtnParamStr's "buttonParams=["
		// follow directly.
		sb.append("areaType=tab,");
		return sb.toString();
	}

	/**
	 * 
	 * <p>
	 * Description:按钮参数
	 * </p>
	 * 
	 * @param btnOid 按钮Id
	 * @return 返回按钮参数的特定字符串
	 */
	private String getBtnParamStr(String btnOid) {
		StringBuffer sb = new StringBuffer();
		sb.append("buttonParams" + "=" + "[");
		PLCommandParameter[] params = btnParamsMap.get(btnOid);
		if (params != null && params.length > 0) {
			// Sorts the stored array in place, so entries given as z=1, a=2 are written as
			// "a=2#@#z=1".
			Arrays.sort(params, paramsComparator);
			for (int i = 0; i < params.length; i++) {
				PLCommandParameter param = params[i];
				sb.append(param.plKey).append("=").append(param.plValue);
				if (i != params.length - 1) {
					sb.append(SEQ_PARAM);
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 
	 * <p>
	 * Description:取消设置点击事件
	 * </p>
	 */
	private void cancelUrlListener() {
		dispose();
	}

	/**
	 * 重写下载方法,根据页面预留的字符串下载按钮数据,如果字符串为空,则返回当前已设置的按钮
	 */
	protected PLTabButton[] downloadTabButton() {
		PLTabButton[] buttons = null;
		List<PLTabButton> btns = new ArrayList<PLTabButton>();

		// 判断下载类型
		if (btnParamsStr == null || btnParamsStr.length() <= 0) {
			buttons = new PLTabButton[0];
			// 按顺序处理每个 Key
			Iterator<String> its = btnMap.keySet().iterator();
			while (its.hasNext()) {
				String key = its.next();
				// 处理按钮
				PLTabButton btn = btnMap.get(key);
				btns.add(btn);
			}
			// btnMap order follows editing, because a saved button is moved to the end, so the
			// tree order is restored from plSeq.
			Collections.sort(btns, btnComparator);
			buttons = btns.toArray(new PLTabButton[0]);
		} else {
			// 根据字符串获取data
			buttons = getButtonByStr(btnParamsStr);
			// Cleared so that later calls rebuild from the maps. Parsing again would add a second
			// copy of every button under fresh IDs.
			btnParamsStr = null;
		}

		return buttons;
	}

	/**
	 * 根据页面预留字符串解析按钮及其参数
	 * 
	 * @param urlStr 页面预留字符串
	 * @return 按顺序号排序后的按钮
	 */
	private PLTabButton[] getButtonByStr(String urlStr) {
		// "@#@" has no regex metacharacters, so split matches it literally. A label or value
		// containing it would cut the entry in two.
		String[] entries = urlStr.split(SEQ_BUTTON);
		List<PLTabButton> list = new ArrayList<PLTabButton>();
		for (int idx = 0; idx < entries.length; idx++) {
			int bracketIndex = entries[idx].indexOf("[", entries[idx].indexOf("buttonParams="));
			// Each entry must contain "[". The attributes come before the "[" that follows
			// "buttonParams=" (so a "[" in a label or description stays in it) and "k=v#@#k2=v2]"
			// after it. Without "[", indexOf gives -1 and substring throws.
			String attrStr = entries[idx].substring(0, bracketIndex);
			String paramStr = entries[idx].substring(bracketIndex + 1);
			// Attributes are read by position in the order getBtnAndStr writes them: seq, label,
			// action, authorization, show, iconPath, displayMode, desc. They are split only at a
			// comma followed by the next attribute's name, so a comma in a value stays in it. The
			// trailing areaType at index 8 is never read.
			String[] attrs = attrStr.split(",(?=(label|action|authorization|show|iconPath|displayMode|desc|areaType)=)");
			PLTabButton button = new PLTabButton();
			// Buttons read from text get a new ID on each parse, so IDs are not kept between
			// dialog sessions.
			String buttonOid = new ObjectUtility().getNewObjectID36();
			btnMap.put(buttonOid, button);
			// A seq value that is not an integer makes parseInt throw NumberFormatException.
			int seq = Integer.parseInt(getStrValue(attrs[0]));
			String label = getStrValue(attrs[1]);
			String actionOid = getStrValue(attrs[2]);
			String authorization = getStrValue(attrs[3]);
			String show = getStrValue(attrs[4]);
			String iconPath = getStrValue(attrs[5]);
			String displayMode = getStrValue(attrs[6]);
			String desc = getStrValue(attrs[7]);
			button.plOId = buttonOid;
			button.show = show;
			button.plSeq = seq;
			button.plActionOId = actionOid;
			button.plLabel = label;
			button.iconPath = iconPath;
			button.authorization = authorization;
			button.displayMode = displayMode;
			button.plDesc = desc;
			// Removes the closing "]". For "buttonParams=[]" this leaves "", and no btnParamsMap
			// entry is created.
			String params = paramStr.substring(0, paramStr.length() - 1);
			if (params != null && params.length() > 0) {
				// "#@#" is likewise matched literally. A parameter value containing it would be
				// split into separate items.
				String[] paramStrs = params.split(SEQ_PARAM);
				List<PLCommandParameter> paramList = new ArrayList<PLCommandParameter>();
				for (String paramItem : paramStrs) {
					String[] keyValue = paramItem.split("=", 2);
					// The key ends at the first "=", so a value may contain "=" (a URL query, for
					// example). An item without "=" is skipped.
					if (keyValue != null && keyValue.length == 2) {
						PLCommandParameter param = new PLCommandParameter();
						param.plOId = new ObjectUtility().getNewObjectID36();
						param.plCommandOId = buttonOid;
						param.plKey = keyValue[0];
						param.plValue = keyValue[1];
						paramList.add(param);
					}
				}
				// Only buttons with a non-empty parameter section get an entry here. An entry
				// whose items all lack "=" still gets an empty array.
				btnParamsMap.put(buttonOid, paramList.toArray(new PLCommandParameter[0]));
			}
			list.add(button);
		}
		// Collections.sort is stable, so buttons with equal seq keep their order in the text.
		Collections.sort(list, new Comparator<PLTabButton>() {
			@Override
			public int compare(PLTabButton o1, PLTabButton o2) {
				int seq1 = o1.plSeq;
				int seq2 = o2.plSeq;
				return Integer.compare(seq1, seq2);
			}
		});
		return list.toArray(new PLTabButton[0]);
	}

	/**
	 * Returns the trimmed text after the first "=", so " label= Open " gives "Open". Spaces at
	 * either end of a value are lost, and text without "=" gives null.
	 */
	private String getStrValue(String str) {
		String value = null;
		int equalsIndex = str.indexOf("=");
		if (equalsIndex != -1) {
			value = str.substring(equalsIndex + 1).trim();
		}
		return value;
	}

	@Override
	protected void buttonTreeSelectionListener(TreePath selectedPath) {
		if (selectedPath == null) {
			return;
		}

		// 如果选中的是根节点，把当前选中的按钮清空
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
		// Clearing the selection first makes a root click leave no button selected, which
		// reloadBtnParams and deleteButtonBtnListener treat as the root.
		if (treeNode.isRoot()) {
			super.selectedTabButton = null;
		}

		// 处理树节点选择事件
		super.buttonTreeSelectionListener(selectedPath);

		// 如果当前按钮为空，不做处理
		if (super.selectedTabButton == null) {
			return;
		}

		// 添加传参修改
		reloadBtnParams();
	}

	/**
	 * 
	 * <p>
	 * Description: 参数列表重新同步数据
	 * </p>
	 */
	private void reloadBtnParams() {
		// Only a non-empty parameter array is pushed into the table. It is sorted by key first,
		// like the serialized form.
		if (super.selectedTabButton == null) { // 根节点，直接返回
			return;
		}
		String btnOid = selectedTabButton.plOId;
		PLCommandParameter[] params = btnParamsMap.get(btnOid);
		if (params != null && params.length > 0) {
			Arrays.sort(params, paramsComparator);
			List<PLCommandParameter> list = Arrays.asList(params);
			super.getBtnInfoPanel().getParamTablePanel().setButtonParams(list);
			super.getBtnInfoPanel().getParamTablePanel().getTablePanel().refreshTableData();
		}
	}

	/**
	 * 保存按钮事件监听器
	 */
	public void saveBtnListener() {
		// Any non-blank message from the parameter table cancels the save and is shown to the
		// user.
		String btnParamValidate = super.getBtnInfoPanel().getParamTablePanel().geCheckRes();
		if (btnParamValidate != null && btnParamValidate.trim().length() != 0) {
			JOptionPane.showMessageDialog(this, btnParamValidate, "系统提示", JOptionPane.ERROR_MESSAGE);
			return;
		}
		PLTabButton btn = null;
		// Add mode creates a button with a new ID. Edit mode fills in the selected button, keeping
		// its plOId.
		if (flag == OptMode.Add) {
			btn = new PLTabButton();
			btn.plOId = new ObjectUtility().getNewObjectID36();
		} else {
			btn = super.selectedTabButton;
		}
		btn = getBtnInfoPanel().getFillVaueButton(btn);
		btn.plAreaType = super.buttonArea;
		// Removing before the put moves an edited button to the end of both LinkedHashMaps, which
		// changes the order of the saved text but not plSeq.
		if (btnMap.containsKey(btn.plOId)) {
			btnMap.remove(btn.plOId);
		}
		if (btnParamsMap.containsKey(btn.plOId)) {
			btnParamsMap.remove(btn.plOId);
		}
		List<PLCommandParameter> btnParams = new ArrayList<PLCommandParameter>();
		LinkedHashMap<String, String> buttonParams = getBtnInfoPanel().getParamTablePanel().getButtonParams();
		if (!buttonParams.isEmpty()) {
			// 得把空的剥掉
			Iterator<Map.Entry<String, String>> iterator = buttonParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				// StringUtils.isEmpty is true for null and "", so a row missing either its key or
				// its value is dropped.
				if (StringUtils.isEmpty(next.getKey()) || StringUtils.isEmpty(next.getValue())) {
					iterator.remove();
				}
			}
			if (!buttonParams.isEmpty()) {
				Iterator<Map.Entry<String, String>> kvItor = buttonParams.entrySet().iterator();
				while (kvItor.hasNext()) {
					Map.Entry<String, String> next = kvItor.next();
					PLCommandParameter plCommandParameter = new PLCommandParameter();
					plCommandParameter.plOId = new ObjectUtility().getNewObjectID36();
					plCommandParameter.plCommandOId = btn.plOId;
					plCommandParameter.plKey = next.getKey();
					plCommandParameter.plValue = next.getValue();
					btnParams.add(plCommandParameter);
				}
			}
		}
		btnMap.put(btn.plOId, btn);
		// Always stores an array, which is empty when no row survives the filter.
		btnParamsMap.put(btn.plOId, btnParams.toArray(new PLCommandParameter[0]));

		if (flag == OptMode.Add) {
			// 刷新树的节点
			TreePath selectedPath = super.getButtonTree().getSelectionPath();
			// In add mode the selected node is the new button's parent, so it is refreshed and
			// then the new child under it is selected.
			refreshTreeNode(selectedPath);
			// 选中新增加的节点
			selectChildPath(selectedPath, btn.plOId);
		} else {
			TreePath selectedPath = super.getButtonTree().getSelectionPath();
			if (selectedPath != null) {
				TreePath parentPath = selectedPath.getParentPath();
				//刷新树的节点
				refreshTreeNode(parentPath);
			}
		}

		// 重置按钮
		cancelBtnListener();

		// 启用树结构
		super.getButtonTree().setEnabled(true);
	}

	/**
	 * 取消按钮事件监听器
	 */
	protected void cancelBtnListener() {
		// Resets the form through the base class, then re-enables the buttons that add and edit
		// disabled.
		super.cancelBtnListener();
		// 启用完成设置和取消设置这两个按钮
		btnSaveUrl.setEnabled(true);
		btnCancelSaveUrl.setEnabled(true);
	}
}
