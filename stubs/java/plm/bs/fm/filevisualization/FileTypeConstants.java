// Stand-in for the file-visualization constants (plm.bs.fm.filevisualization.FileTypeConstants): the attribute of a file object that holds its owner's oid.
package plm.bs.fm.filevisualization;

import plm.vo.omd.btm.common.FileObjectType;

public class FileTypeConstants
{
	public static final String SELECT_DOCUMENT_ID = FileObjectType.SELECT_DOCUMENT_ID;
}
