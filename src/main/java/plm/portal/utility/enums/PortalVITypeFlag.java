/*
 * Whether a PortalVI definition belongs to a business type or a link type, with the stored integer
 * and a reverse lookup.
 */
package plm.portal.utility.enums;

/**
 * 表单/表格定义所属的类型（PortalVI.typeFlag）：业务类型或链接类型
 */
public enum PortalVITypeFlag {

	/**
	 * BtmType is stored as 0 and LinkType as 1.
	 */
	BtmType(0), LinkType(1);

	/** 整型值 */
	private int intVal = 0;

	private PortalVITypeFlag(int intVal) {
		this.intVal = intVal;
	}

	/**
	 * 根据整型值
	 * @param intVal 整型值
	 * @return PortalVITypeFlag，没有时为null
	 */
	public static PortalVITypeFlag getByIntVal(int intVal) {
		// Any integer other than 0 or 1 gives null.
		for (PortalVITypeFlag obj : PortalVITypeFlag.values()) {
			if (obj.getIntVal() == intVal) {
				return obj;
			}
		}
		return null;
	}

	public int getIntVal() {
		return intVal;
	}
}
