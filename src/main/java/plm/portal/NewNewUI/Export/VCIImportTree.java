/*
 * Import counterpart of the export tree, installing the same ExportTreeCellRenderer; subclasses
 * build the tree from a parent code, run the import given a PrintWriter and log table, and report
 * whether anything is selected.
 */
package plm.portal.NewNewUI.Export;

import com.vci.base.ui.tree.VCIBaseTree;

import java.io.PrintWriter;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;

/**
 * 导入Tree的基类
 */
abstract public class VCIImportTree extends VCIBaseTree {
	private static final long serialVersionUID = 1L;

	public VCIImportTree(DefaultTreeModel treeModel) {
		super(treeModel);
		this.setCellRenderer(new ExportTreeCellRenderer());

	}

	public abstract void initTree(String parentCode);

	public abstract void exeImport(PrintWriter tmpOut, JTable logTable);
	/**
	 * 是否有导入内容
	 * @return
	 */
	public abstract boolean hasSelectImportContent();
}
