// Stand-in for the business-type client's tree/list value (plm.vo.omd.btm.wrapper.BtmItemWrapper): shows the type's name.
package plm.vo.omd.btm.wrapper;

import plm.corba.btm.BtmItem;

public class BtmItemWrapper
{
	public BtmItem btmItem;

	public BtmItemWrapper(BtmItem btmItem)
	{
		this.btmItem = btmItem;
	}

	@Override
	public String toString()
	{
		return btmItem.name;
	}
}
