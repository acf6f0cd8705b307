package plm.portal.utility.enums;

/**
 * 表单/表格定义所属的类型（PortalVI.typeFlag）：业务类型或链接类型
 */
public enum PortalVITypeFlag {

	BtmType("BtmType", "业务类型", 0), LinkType("LinkType", "链接类型", 1);

	/** name */
	private String name = "";
	/** label */
	private String label = "";
	/** 整型值 */
	private int intVal = 0;

	private PortalVITypeFlag(String name, String label, int intVal) {
		this.name = name;
		this.label = label;
		this.intVal = intVal;
	}

	/**
	 * 根据整型值
	 * @param intVal 整型值
	 * @return PortalVITypeFlag，没有时为null
	 */
	public static PortalVITypeFlag getByIntVal(int intVal) {
		for (PortalVITypeFlag obj : PortalVITypeFlag.values()) {
			if (obj.getIntVal() == intVal) {
				return obj;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getIntVal() {
		return intVal;
	}
}
