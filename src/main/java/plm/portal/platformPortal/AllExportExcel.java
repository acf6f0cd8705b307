/*
 * Fetches every portal definition of the given type flag in one service call and hands the list to
 * ExportExcel, returning false if the service throws.
 */
package plm.portal.platformPortal;

import java.util.Arrays;
import java.util.List;

import org.omg.CORBA.IntHolder;

import com.vci.corba.common.VCIError;

import plm.corba.portal.PortalVI;
import plm.portal.utility.Tool;

/**
 * Exports every definition of one type flag through ExportExcel.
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
		try {
			// Asks for page 1 with a page size of Integer.MAX_VALUE, so all matches come back in
			// one call; the IntHolder's count is never read.
			objList = Arrays.asList(Tool.getService().getPagePortalVIArrayByPageInfo("", "", -1, typeFlag, 1, Integer.MAX_VALUE, new IntHolder()));
		} catch (VCIError e) {
			e.printStackTrace();
			return false;
		}
		return new ExportExcel(objList).export();
	}
}
