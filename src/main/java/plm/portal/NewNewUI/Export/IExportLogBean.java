/*
 * Contract for import and export log entries, giving one log row as column values or as text.
 */
package plm.portal.NewNewUI.Export;

import java.io.Serializable;

/**
 * 导入导出的日志Bean的基类
 */
public interface IExportLogBean extends Serializable {
	public final static long serialVersionUID = 1L;
	public final static String RIGHT_STATE = "正常";

	public Object[] getLogRowObjcets();

	public String getLogRowContent();
}
