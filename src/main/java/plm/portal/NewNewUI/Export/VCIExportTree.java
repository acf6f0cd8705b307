/*
 * Base for export trees: the constructor passes the model to VCIBaseTree and installs
 * ExportTreeCellRenderer, so BaseExportNode rows get kind-based icons and colours. Subclasses
 * supply init, data and log file names from a directory path and an id, the export bean map, and
 * whether anything is selected.
 */
package plm.portal.NewNewUI.Export;

import com.vci.base.ui.tree.VCIBaseTree;

import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;

/**
 * 导出Tree的基类
 */
abstract public class VCIExportTree extends VCIBaseTree {
	private static final long serialVersionUID = 1L;

	public VCIExportTree(DefaultTreeModel treeModel) {
		super(treeModel);
		this.setCellRenderer(new ExportTreeCellRenderer());
	}

	public abstract void init();

	/**
	 * 返回导出文件名
	 * @return
	 */
	public abstract String getExportDataFileName(String direPath, Long psId);
	
	/**
	 * 返回导出日志文件名
	 * @return
	 */
	public abstract String getExportLogFileName(String direPath, Long psId);
	
	/**
	 * 返回导出数据的内容
 	 * @return
	 */
	public abstract HashMap getExportBeans(HashMap objectCodeMap, PrintWriter tmpOut, JTable logTable);

	/**
	 * 是否有选中的导出内容
	 * 
	 * @return
	 */
	public abstract boolean hasSelectExportContent();
}
