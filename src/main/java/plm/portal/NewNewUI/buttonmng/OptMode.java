package plm.portal.NewNewUI.buttonmng;

import plm.portal.utility.enums.GetByType;

/**
 *界面样式
 */
@SuppressWarnings("rawtypes")
public enum OptMode {

	/**
	 * Add's name is "Table", so getByName("Add") returns null. Use getByName("Table") or
	 * getByIntVal(1).
	 */
	View("View", "View", 0), Add("Table", "表格", 1), Update("Update", "Update", 2),  ;

	
	
	
	
	/** name */
	private String name = "";
	/** label */
	private String label = "";
	/** 整型值 */
	private int intVal = 1;
	
	/**
	 * @param name name
	 * @param label label
	 * @param intVal 整型值
	 */
	private OptMode(String name, String label, int intVal) {
		this.name = name;
		this.label = label;
		this.intVal = intVal;
	}

	
	
	/**
	 * 根据名称获得
	 * @param name 名称
	 * @return OptMode
	 */
	public static OptMode getByName(String name) {
		return getByType(GetByType.Name, name);
	}
	
	/**
	 * 根据显示名称获得
	 * @param label name
	 * @return  OptMode
	 */
	public static OptMode getByLabel(String label) {
		return getByType(GetByType.Label, label);
	}
	
	/**
	 * 根据整型值 
	 * @param intVal 整型值
	 * @return  OptMode
	 */
	public static OptMode getByIntVal(int intVal) {
		return getByType(GetByType.IntVal, String.valueOf(intVal));
	}
	

	/**
	 * 根据类型去获得 OptMode
	 * @param type  名称/label/整型值
	 * @param val  参数
	 * @return  OptMode
	 */
	
	@SuppressWarnings({ "unchecked" })
	public static OptMode getByType(GetByType type, String val) {
		OptMode[] alls = OptMode.getAll();
		OptMode res = null;
		for (OptMode obj : alls) {
			// Matching ignores case. The first match is returned, or null when nothing matches,
			// including for a null val.
			if (type == GetByType.Name && obj.getName().equalsIgnoreCase(val)) {
				res = obj;
				break;
			}
			
			if (type == GetByType.Label && obj.getLabel().equalsIgnoreCase(val)) {
				res = obj;
				break;
			}
			
			if (type == GetByType.IntVal && String.valueOf(obj.getIntVal()).equalsIgnoreCase(val)) {
				res = obj;
				break;
			}
		}
		return res;
	}

	/**
	 * 获得所有枚举值
	 * 
	 * @return 所有枚举值
	 */
	public static OptMode[] getAll() {
		return OptMode.values();
	}
	
	

	public String getName() {
		return name;
	}

	/**
	 * Enum constants are single shared instances, so these setters change the value seen
	 * everywhere, including later lookups.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIntVal() {
		return intVal;
	}

	public void setIntVal(int intVal) {
		this.intVal = intVal;
	}

}
