// Stand-in for the server's IDL struct of one link with the object at its far end (plm.corba.qt.BOAndLO).
package plm.corba.qt;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

public class BOAndLO
{
	public BusinessObject bo = new BusinessObject();
	public LinkObject lo = new LinkObject();

	public BOAndLO()
	{
	}

	public BOAndLO(BusinessObject bo, LinkObject lo)
	{
		this.bo = bo;
		this.lo = lo;
	}
}
