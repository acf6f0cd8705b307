// Stand-in for the file-object constants of the business-type client (plm.vo.omd.btm.common.FileObjectType): the file business type and its owner-document attribute.
package plm.vo.omd.btm.common;

public class FileObjectType
{
	/** The business type that holds the files. */
	public static final String FILE_DATA_TABLE = "filedata";
	/** The attribute of a file object that holds the oid of the object it belongs to. */
	public static final String SELECT_DOCUMENT_ID = "documentoid";
}
