// Stand-in for the object-query module's ordering bean (plm.oq.objectQuery.common.OrderInfo).
package plm.oq.objectQuery.common;

import java.io.Serializable;

public class OrderInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int level;
	private String orderField = "";
	/** "ASC" or "DESC". */
	private String orderMode = "ASC";

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public String getOrderField()
	{
		return orderField;
	}

	public void setOrderField(String orderField)
	{
		this.orderField = orderField;
	}

	public String getOrderMode()
	{
		return orderMode;
	}

	public void setOrderMode(String orderMode)
	{
		this.orderMode = orderMode;
	}
}
