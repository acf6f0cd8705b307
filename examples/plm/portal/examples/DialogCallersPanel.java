/*
 * A panel that lists action categories on the left and business types on the right, with a row of
 * buttons that open the module's dialogs against whatever is selected. refreshCls loads the
 * category list when the panel is built, again after an import, and again after a confirmed
 * category edit. The business-type list is loaded once, in the constructor. editCls, editForm and
 * contextTabs read the current selection and show a message instead of a dialog when the selection
 * they need is missing. The wizard in guide reuses clsModel, so its first step shows the same
 * categories as the left list.
 */
package plm.portal.examples;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.rmip.allcommon.VCIBasePanel;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLActionCls;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;
import plm.portal.NewNewUI.actionmng.ImpAction;
import plm.portal.NewNewUI.actionmng.PLActionClsEditDialog;
import plm.portal.UI.context.ContextDialogImp;
import plm.portal.UI.dialog.VCICommonGuideDialog;
import plm.portal.UI.dialog.VCIGuideStepPanel;
import plm.portal.platformPortal.AllExportExcel;
import plm.portal.platformPortal.PlatformPortalDialog;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * 示例：产品的其它部分如何打开本模块提供的对话框（Action分类、Action导入、表单编辑、向导、上下文页签设计），
 * 及导出业务类型的全部表单表格。
 * 左边为Action分类，右边为业务类型；启动：mvn -q compile exec:java -Dexec.args=plm.portal.examples.DialogCallersPanel
 */
public class DialogCallersPanel extends VCIBasePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Backs both the left list and the first step of the wizard, so a refresh here also changes
	 * what the wizard offers.
	 */
	private DefaultListModel<ClsNode> clsModel = new DefaultListModel<ClsNode>();
	private JList<ClsNode> clsList = new JList<ClsNode>(clsModel);
	/**
	 * Holds only BtmItemWrapper objects; editForm and contextTabs cast the selected value back to
	 * that type.
	 */
	private JList<Object> btmList = new JList<Object>();

	public DialogCallersPanel(FunctionObject funcObj) throws Exception {
		super(funcObj);
		setLayout(new BorderLayout());
		JPanel lists = new JPanel(new java.awt.GridLayout(1, 2, 5, 5));
		lists.add(new JScrollPane(clsList));
		DefaultListModel<Object> btms = new DefaultListModel<Object>();
		// Each item the service returns is wrapped so the list can display it. A service failure
		// escapes the constructor, which declares throws Exception.
		for (BtmItem btm : BtmClient.getService().getAllBtmItem("")) {
			btms.addElement(new BtmItemWrapper(btm));
		}
		btmList.setModel(btms);
		lists.add(new JScrollPane(btmList));
		add(lists, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// editCls treats flag 0 as "new" and any other value as "modify".
		buttons.add(button("新建分类", () -> editCls(0)));
		buttons.add(button("修改分类", () -> editCls(1)));
		buttons.add(button("导入Action", () -> {
			// The message depends on the boolean from impExcel, but the category list is reloaded
			// whether the import succeeded or not.
			VCIOptionPane.showMessage(LogonApplication.frame, new ImpAction().impExcel() ? "导入成功" : "导入失败");
			refreshCls();
		}));
		buttons.add(button("新建表单", () -> editForm(false)));
		buttons.add(button("修改表单", () -> editForm(true)));
		buttons.add(button("Action导出向导", this::guide));
		buttons.add(button("上下文页签设计", this::contextTabs));
		buttons.add(button("导出全部表单表格", () -> {
			// The export is called with the business-type flag value; only a true result produces
			// a message.
			if (new AllExportExcel(PortalVITypeFlag.BtmType.getIntVal()).export()) {
				VCIOptionPane.showMessage(LogonApplication.frame, "导出成功");
			}
		}));
		add(buttons, BorderLayout.SOUTH);
		// Runs last, so the category list is filled after the whole layout exists.
		refreshCls();
	}

	/**
	 * Adapts a Runnable to an ActionListener; the event object is ignored.
	 */
	private static JButton button(String text, Runnable r) {
		JButton b = new JButton(text);
		b.addActionListener(e -> r.run());
		return b;
	}

	private void refreshCls() {
		// Clearing first keeps repeated refreshes from duplicating entries; if the service call
		// fails, the list stays empty and the exception message is shown.
		clsModel.clear();
		try {
			for (PLActionCls cls : Tool.getService().getPLActionClsArray()) {
				clsModel.addElement(new ClsNode(cls));
			}
		} catch (Exception e) {
			VCIOptionPane.showMessage(LogonApplication.frame, e.getMessage());
		}
	}

	private PLActionCls selectedCls() {
		ClsNode o = clsList.getSelectedValue();
		return o == null ? null : o.cls;
	}

	/**
	 * Wraps a category so the JList shows "name (serialno)"; a category with name A and serial
	 * number 3 shows as "A (3)".
	 */
	private static class ClsNode {
		PLActionCls cls;

		ClsNode(PLActionCls cls) {
			this.cls = cls;
		}

		public String toString() {
			return cls.name + " (" + cls.serialno + ")";
		}
	}

	/** 新建：选中的分类为父分类（无选中为根）；修改：选中的分类 */
	private void editCls(int flag) {
		// For a new category the selection may be null, and it is passed on as the parent. Modify
		// needs a selection, which the next check enforces.
		PLActionCls cls = selectedCls();
		if (flag != 0 && cls == null) {
			VCIOptionPane.showMessage(LogonApplication.frame, "请选择分类");
			return;
		}
		// Exactly one of the last two arguments is set: the parent category when creating, or the
		// category being edited when modifying.
		PLActionClsEditDialog d = new PLActionClsEditDialog(LogonApplication.frame, flag == 0 ? "新建分类" : "修改分类", flag,
				flag == 0 ? cls : null, flag == 0 ? null : cls);
		if (d.isOk()) {
			refreshCls();
		}
	}

	/** 新建：选中类型的新表单；修改：选中类型的第一个表单 */
	private void editForm(boolean edit) {
		// The cast holds because the constructor fills btmList with BtmItemWrapper objects only.
		BtmItemWrapper node = (BtmItemWrapper) btmList.getSelectedValue();
		if (node == null) {
			VCIOptionPane.showMessage(LogonApplication.frame, "请选择业务类型");
			return;
		}
		PortalVI pvi = null;
		if (edit) {
			try {
				// The pvi == null test keeps the first Form view in the order the service returns;
				// later forms of the same type are skipped.
				for (PortalVI vi : Tool.getService().getPortalVIArrayByTypeName(node.btmItem.name)) {
					if (pvi == null && vi.viType == PortalVIType.Form.getIntVal()) {
						pvi = vi;
					}
				}
			} catch (Exception e) {
				VCIOptionPane.showMessage(LogonApplication.frame, e.getMessage());
				return;
			}
			if (pvi == null) {
				VCIOptionPane.showMessage(LogonApplication.frame, "该类型还没有表单");
				return;
			}
		}
		// For a new form, pvi is still null and edit is false; for a modify, pvi is the first form
		// found.
		new PlatformPortalDialog(node, pvi, edit, PortalVIType.Form.getIntVal());
	}

	/** 选中类型的第一个UI上下文：其操作区的页签及页面定义 */
	private void contextTabs() {
		BtmItemWrapper node = (BtmItemWrapper) btmList.getSelectedValue();
		try {
			// No selection is turned into an empty array, so one message covers both "nothing
			// selected" and "type without UI context".
			PLPageLayoutDefination[] ctxs = node == null ? new PLPageLayoutDefination[0] : Tool.getService().getPLPageLayoutDefinationsByRelatedType(node.btmItem.name);
			if (ctxs.length == 0) {
				VCIOptionPane.showMessage(LogonApplication.frame, "请选择有UI上下文的业务类型");
				return;
			}
			// Only the first context the service returns is opened, even when the type has
			// several.
			new ContextDialogImp().contextDialog(ctxs[0], node.btmItem.name, 3);
		} catch (Exception e) {
			VCIOptionPane.showMessage(LogonApplication.frame, e.getMessage());
		}
	}

	/** 两步的向导：第一步选分类，第二步列出该分类的Action */
	private void guide() {
		VCICommonGuideDialog d = new VCICommonGuideDialog("Action导出", 500, 400);
		// Shares clsModel with the panel's list, so the wizard shows the categories without
		// loading them again.
		JList<ClsNode> clses = new JList<ClsNode>(clsModel);
		DefaultListModel<String> actions = new DefaultListModel<String>();
		Step first = new Step("第一步：选择分类", "[第1步/共2步]", clses) {
			// Returns false when no category is selected or loading fails. On success it refills
			// the actions model, which is also the model of the second step's list.
			public boolean doNextBtnAction() {
				if (clses.getSelectedValue() == null) {
					VCIOptionPane.showMessage(this, "请选择分类");
					return false;
				}
				actions.clear();
				try {
					String id = clses.getSelectedValue().cls.id;
					for (plm.corba.portal.PLAction a : Tool.getService().getAllPLAction()) {
						// An action is kept only when its plActionCls equals the selected
						// category's id; a null field never matches because equals is called on
						// id.
						if (id.equals(a.plActionCls)) {
							actions.addElement(a.plCode + " " + a.plName);
						}
					}
				} catch (Exception e) {
					VCIOptionPane.showMessage(this, e.getMessage());
					return false;
				}
				return true;
			}
		};
		// The list shares the actions model, so whatever the first step put there appears here.
		Step last = new Step("第二步：该分类的Action", "[第2步/共2步]", new JList<String>(actions));
		// On the last step the cancel button's text becomes "完成" instead of "取消".
		last.cancelText = "完成";
		d.addStepUI(first);
		d.addStepUI(last);
		d.setLastStep(last);
		d.setVisible(true);
	}

	/**
	 * A wizard step showing one scrolled list. Its previous and next buttons appear only when the
	 * wizard has a step on that side, and the default actions let the wizard move on.
	 */
	private static class Step extends VCIGuideStepPanel {
		private static final long serialVersionUID = 1L;
		private String name;
		private String process;
		String cancelText = "取消";

		Step(String name, String process, JList<?> list) {
			setLayout(new BorderLayout());
			this.name = name;
			this.process = process;
			add(new JScrollPane(list), BorderLayout.CENTER);
		}

		public void initUI() {
		}

		public void initData() {
		}

		public String getStepName() {
			return name;
		}

		public String getDialogProcess() {
			return process;
		}

		public boolean isPreBtnVisible() {
			// Hidden on the first step, because that step has no previous step.
			return getPreStepUI() != null;
		}

		public String getPreBtnText() {
			return "上一步";
		}

		public boolean doPreBtnAction() {
			return true;
		}

		public boolean isNextBtnVisible() {
			// Hidden on the last step, because that step has no next step.
			return getNextStepUI() != null;
		}

		public String getNextBtnText() {
			return "下一步";
		}

		public boolean doNextBtnAction() {
			return true;
		}

		public boolean isCancelBtnVisible() {
			return true;
		}

		public String getcancelBtnText() {
			return cancelText;
		}
	}
}
