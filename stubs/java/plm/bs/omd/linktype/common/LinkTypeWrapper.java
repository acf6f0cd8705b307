// Stand-in for the link-type client's tree value (plm.bs.omd.linktype.common.LinkTypeWrapper): shows the link type's name.
package plm.bs.omd.linktype.common;

import plm.corba.linkTypeManager.LinkType;

public class LinkTypeWrapper
{
	public LinkType linkType;

	public LinkTypeWrapper(LinkType linkType)
	{
		this.linkType = linkType;
	}

	@Override
	public String toString()
	{
		return linkType.name;
	}
}
