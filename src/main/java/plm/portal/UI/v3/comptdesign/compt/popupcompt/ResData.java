/*
 * Holds one page of rows for the popup chooser table, together with the total count across all
 * pages.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

/**
 * 弹出选择表格一页的数据及总数
 */
public class ResData<T> {
	private T[] datas;
	private int total = 0;

	public T[] getDatas() {
		return datas;
	}

	public void setDatas(T[] datas) {
		this.datas = datas;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
