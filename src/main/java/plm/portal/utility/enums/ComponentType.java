package plm.portal.utility.enums;

/**
 * UI组件（PLPageDefination）的模板类型，其整型值存于PLDefination.templateType
 */
public enum ComponentType {

	Table("Table", "表格", 1), Custom("Custom", "自定义模板", 2), TreeTable("TreeTable", "树表", 3), Form("Form", "表单", 4), Tree("Tree", "树", 5);

	/** name */
	private String name = "";
	/** label */
	private String label = "";
	/** 整型值 */
	private int intVal = 1;

	private ComponentType(String name, String label, int intVal) {
		this.name = name;
		this.label = label;
		this.intVal = intVal;
	}

	/**
	 * 根据整型值
	 * @param intVal 整型值
	 * @return ComponentType，没有时为null
	 */
	public static ComponentType getByVal(int intVal) {
		for (ComponentType obj : ComponentType.values()) {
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
