/*
 * Selects which key an enum lookup compares: constant name, display label or integer value.
 */
package plm.portal.utility.enums;

/**
 * 枚举的查找方式：按名称、显示名称或整型值
 */
public enum GetByType {
	Name, Label, IntVal
}
