/*
 * A Transferable that carries a single object by reference under one JVM-local flavor, so a drop
 * handler in the same JVM gets back the very object that was dragged. Asking for any other flavor
 * raises UnsupportedFlavorException.
 */
package plm.portal.Formdesign.object;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * 拖动属性树节点时传递的数据：节点上的对象（AttributeNode），只在本程序内传递
 */
public class MTransferable implements Transferable {
	/** 本程序内对象的数据格式 */
	public static final DataFlavor FLAVOR = new DataFlavor(Object.class, DataFlavor.javaJVMLocalObjectMimeType);

	private Object obj;

	public MTransferable(Object obj) {
		this.obj = obj;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return obj;
	}
}
