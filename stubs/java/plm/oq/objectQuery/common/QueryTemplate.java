// Stand-in for the object-query module's query template (plm.oq.objectQuery.common.QueryTemplate).
package plm.oq.objectQuery.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryTemplate implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id = "";
	/** "btm" or "link". */
	private String type = "btm";
	private String btmType = "";
	private String linkType = "";
	/** "positive" (the given object is the link's from end) or "opposite". */
	private String direction = "positive";
	/** Selected attributes; "*" = all. */
	private List<String> clauseList = new ArrayList<String>();
	private Condition condition;
	private PageInfo pageInfo;
	private List<OrderInfo> orderInfoList;
	private boolean queryChildrenFlag;
	private boolean queryISLeaf;
	private boolean rightFlag;
	private int version;
	private int level;
	private int recReturnMode;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getBtmType()
	{
		return btmType;
	}

	public void setBtmType(String btmType)
	{
		this.btmType = btmType;
	}

	public String getLinkType()
	{
		return linkType;
	}

	public void setLinkType(String linkType)
	{
		this.linkType = linkType;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	public List<String> getClauseList()
	{
		return clauseList;
	}

	public void setClauseList(List<String> clauseList)
	{
		this.clauseList = clauseList;
	}

	public Condition getCondition()
	{
		return condition;
	}

	public void setCondition(Condition condition)
	{
		this.condition = condition;
	}

	public PageInfo getPageInfo()
	{
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
	}

	public List<OrderInfo> getOrderInfoList()
	{
		return orderInfoList;
	}

	public void setOrderInfoList(List<OrderInfo> orderInfoList)
	{
		this.orderInfoList = orderInfoList;
	}

	public boolean isQueryChildrenFlag()
	{
		return queryChildrenFlag;
	}

	public void setQueryChildrenFlag(boolean queryChildrenFlag)
	{
		this.queryChildrenFlag = queryChildrenFlag;
	}

	public boolean isQueryISLeaf()
	{
		return queryISLeaf;
	}

	public void setQueryISLeaf(boolean queryISLeaf)
	{
		this.queryISLeaf = queryISLeaf;
	}

	public boolean isRightFlag()
	{
		return rightFlag;
	}

	public void setRightFlag(boolean rightFlag)
	{
		this.rightFlag = rightFlag;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getRecReturnMode()
	{
		return recReturnMode;
	}

	public void setRecReturnMode(int recReturnMode)
	{
		this.recReturnMode = recReturnMode;
	}
}
