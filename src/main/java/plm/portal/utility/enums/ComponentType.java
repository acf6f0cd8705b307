/*
 * Template types of a UI component, each with a display label and the integer stored for it, found
 * again from that integer by getByVal.
 */
package plm.portal.utility.enums;

/**
 * UI组件（PLPageDefination）的模板类型，其整型值存于PLDefination.templateType
 */
public enum ComponentType {

	/**
	 * The integers are distinct, which getByVal relies on; for example, 3 maps back to TreeTable.
	 */
	Table("表格", 1), Custom("自定义模板", 2), TreeTable("树表", 3), Form("表单", 4), Tree("树", 5);

	/** label */
	private String label = "";
	/** 整型值 */
	private int intVal = 1;

	private ComponentType(String label, int intVal) {
		this.label = label;
		this.intVal = intVal;
	}

	/**
	 * 根据整型值
	 * @param intVal 整型值
	 * @return ComponentType，没有时为null
	 */
	public static ComponentType getByVal(int intVal) {
		// Scans values() in declaration order and returns the first match; an unknown number such
		// as 0 or 6 gives null, so callers must check.
		for (ComponentType obj : ComponentType.values()) {
			if (obj.getIntVal() == intVal) {
				return obj;
			}
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public int getIntVal() {
		return intVal;
	}
}
