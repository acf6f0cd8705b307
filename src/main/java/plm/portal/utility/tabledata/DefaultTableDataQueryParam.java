/*
 * Concrete form of AbstractTableDataQueryParam, adding only its own serialization version.
 */
package plm.portal.utility.tabledata;

import java.io.Serializable;

public class DefaultTableDataQueryParam extends AbstractTableDataQueryParam implements Serializable{

	private static final long serialVersionUID = 9121570166421595931L;

}
