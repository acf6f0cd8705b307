package plm.portal.platformPortal;

import java.util.List;

import plm.corba.portal.PortalVI;

/**
 * Stores a type flag only; export always returns true and writes nothing.
 */
public class AllExportExcel {

	List<PortalVI> objList;
	private int typeFlag;
	private int portalViIndex = 0;


	public AllExportExcel(int typeFlag) {
		super();
		this.typeFlag = typeFlag;
	}

	public boolean export(){
		return true;
	}
}
