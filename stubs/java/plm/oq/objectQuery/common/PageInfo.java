// Stand-in for the object-query module's paging bean (plm.oq.objectQuery.common.PageInfo).
package plm.oq.objectQuery.common;

import java.io.Serializable;

public class PageInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	/** 1-based page number. */
	private int pageNO;
	private int rowCount;

	public int getPageNO()
	{
		return pageNO;
	}

	public void setPageNO(int pageNO)
	{
		this.pageNO = pageNO;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}
}
