/*
 * Whether a PortalVI definition is a table or a form, with the stored integer of each and a lookup
 * back from that integer.
 */
package plm.portal.utility.enums;

/**
 * 表单/表格定义的类型（PortalVI.viType）
 */
public enum PortalVIType {

	/**
	 * Table is stored as 0 and Form as 1.
	 */
	Table("表格", 0), Form("表单", 1);

	/** label */
	private String label = "";
	/** 整型值 */
	private int intVal = 0;

	private PortalVIType(String label, int intVal) {
		this.label = label;
		this.intVal = intVal;
	}

	/**
	 * 根据整型值
	 * @param intVal 整型值
	 * @return PortalVIType，没有时为null
	 */
	public static PortalVIType getByIntVal(int intVal) {
		// Returns the first constant whose integer matches; any other value, such as 2, gives
		// null.
		for (PortalVIType obj : PortalVIType.values()) {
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
