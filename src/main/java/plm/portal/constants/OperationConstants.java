package plm.portal.constants;

/**
 * Operation kinds; the Javadoc on each value gives its label.
 */
public enum OperationConstants  {
	/**
	 * 新建
	 */
	CREATE,
	/**
	 * 编辑
	 */
	EDIT,
	/**
	 * 删除
	 */
	DELETE,
	/**
	 * 查看
	 */
	VIEW
}
