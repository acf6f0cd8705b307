/*
 * Lists the control kinds a form field can use. WidgetDialog offers their lower-case names as
 * field types.
 */
package plm.portal.controls;

/**
 * 表单字段的控件类型；PRMItem.itemType 为其名称的小写形式（如 text、textarea、select）
 */
public enum ControlType {
	Text, TextArea, RichText, WebEditor, Select, Checkbox, Radio, Date, Datetime, Time, Number, Password, Hidden, File, MultiFile, Custom, UserChoose, Customform, TextBtn
}
