package plm.portal.UI.v3;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * UI剪贴板工具类
 */
public class UICopyClipboardUtil {

	/**
	 * 分隔符，内容间使用该分消息分隔，该分隔消息位于ASC码第07号，“响铃”
	 */
    public final static String CONTENTS_SPLIT_CHAR = "\u0007";

    /**
     * 将给定内容放进剪贴板
     * @param content
     */
    public static void addStringContent(String content) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(content), null);  
    }
    
    /**
     * 将给定内容放进剪贴板
     * @param contents
     */
    public static void addStringContent(String[] contents) {
        StringBuffer sb = new StringBuffer();
        for (String content : contents) {
            sb.append(content).append(CONTENTS_SPLIT_CHAR);
        }
        addStringContent(sb.toString());
    }
    
    /**
     * 取得剪贴板中的内容
     * @return
     * @throws UnsupportedFlavorException
     * @throws IOException
     */
    public static String getStringContent() throws UnsupportedFlavorException, IOException {
        String res = null;
        Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor)) {
            Object obj = trans.getTransferData(DataFlavor.stringFlavor);
            if (obj instanceof String) {
                res = (String) obj;
            }
        }
        return res;
    }
    
    /**
     * 取得剪贴板中的内容
     * @return
     * @throws UnsupportedFlavorException
     * @throws IOException
     */
    public static String[] getStringContents() throws UnsupportedFlavorException, IOException {
        String[] res = null;
        String content = getStringContent();
        if (null != content && !"".equals(content)) {
            res = content.toString().split(CONTENTS_SPLIT_CHAR);
        }
        return res;
    }
}
