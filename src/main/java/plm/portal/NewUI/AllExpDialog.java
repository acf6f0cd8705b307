/*
 * Modal dialog that exports the UI contexts of every given business type into one workbook; it is
 * shown at construction, so the constructor returns only after it closes.
 */
package plm.portal.NewUI;

import plm.corba.btm.BtmItem;
import plm.portal.UI.ExpDialog;

/**
 * 全部导出：所有业务类型的UI上下文写到同一个.xls文件，btmName工作表列出其中的类型，
 * 导入时不选类型即按该表逐个类型导入。构造时即显示（模态）。
 */
public class AllExpDialog extends ExpDialog {

	private static final long serialVersionUID = 1L;

	public AllExpDialog(BtmItem[] btmItems) {
		super(btmItems);
		setTitle("全部导出UI上下文");
		setVisible(true);
	}
}
