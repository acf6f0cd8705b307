package plm.portal.platformPortal;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;
import com.vci.rmip.logon.client.LogonApplication;

import plm.corba.portal.PortalVI;
import plm.portal.Gui;
import plm.portal.Formdesign.object.MTransferable;
import plm.portal.utility.Tool;
import plm.server.Database;
import plm.vo.omd.btm.ui.BtmTree;

/** The form and table manager as a user meets it: the module in the host window, its trees, lists and dialogs. */
final class PortalManagerUi {
	static {
		// MouseEvent's class set-up takes the toolkit lock; done here, before any window shows, it cannot meet
		// the toolkit thread making a mouse event for a window appearing under the pointer
		MouseEvent.getMouseModifiersText(0);
	}

	private PortalManagerUi() {
	}

	/** A fresh database with an added business type gear (partno, remark), and the module in the host window. */
	static PlatformPortalClientMain open() throws Exception {
		Gui.start();
		Database.update("insert into plbtmtype(name, label, description) values('gear', '齿轮', '')");
		Database.update("insert into plbtmattr(btmname, attrname, seq) values('gear', 'partno', 1), ('gear', 'remark', 2)");
		PlatformPortalClientMain[] main = new PlatformPortalClientMain[1];
		Gui.onEdt(() -> {
			main[0] = new PlatformPortalClientMain(new FunctionObject());
			LogonApplication.frame.getContentPane().removeAll();
			LogonApplication.frame.getContentPane().add(main[0]);
			LogonApplication.frame.setSize(1200, 800);
			LogonApplication.frame.setVisible(true);
		});
		return main[0];
	}

	/** Clicks the type in the module's business-type tree and returns the list panel shown for it. */
	static PlatformPortalTablePanel pick(PlatformPortalClientMain main, String type) {
		return pick(main, Gui.find(main, BtmTree.class, null), type);
	}

	static PlatformPortalTablePanel pick(PlatformPortalClientMain main, JTree tree, String type) {
		Gui.onEdt(() -> {
			tree.setSelectionRow(row(tree, type));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
		return Gui.find(main, PlatformPortalTablePanel.class, null);
	}

	static int row(JTree tree, String text) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).equals(text)) {
				return i;
			}
		}
		throw new AssertionError("no tree row " + text);
	}

	/** Drops the attribute tree's node onto the designer's form, as a drag from the tree does. */
	static void drop(Container designer, String attr) {
		JTree tree = Gui.find(designer, JTree.class, null);
		JComponent form = Gui.find(designer, JComponent.class, "form");
		Gui.later(() -> {
			if (attr.contains(".")) {
				tree.expandRow(row(tree, attr.substring(0, attr.indexOf('.'))));
			}
			TreePath path = tree.getPathForRow(row(tree, attr));
			MTransferable data = new MTransferable(((VCIBaseTreeNode) path.getLastPathComponent()).getObj());
			form.getTransferHandler().importData(new TransferHandler.TransferSupport(form, data));
		});
	}

	/** The rows (list indexes) selected in the panel's list. */
	static void select(PlatformPortalTablePanel panel, int first, int last) {
		Gui.onEdt(() -> panel.getTablePanel().getTable().setRowSelectionInterval(first, last));
	}

	static int rows(PlatformPortalTablePanel panel) {
		int[] n = new int[1];
		Gui.onEdt(() -> n[0] = panel.getTablePanel().getTable().getRowCount());
		return n[0];
	}

	/** Answers the showing option pane with one of its own options (e.g. "Yes") and returns its message. */
	static String choose(Object option) {
		JOptionPane pane = showing(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		Gui.onEdt(() -> pane.setValue(option));
		return message;
	}

	/** Waits for a showing window that is or holds a component of the type, and returns that component. */
	static <T extends Component> T showing(Class<T> type) {
		return Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? first(w, type) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}, type.getSimpleName());
	}

	private static <T extends Component> T first(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = first(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button with this text now (one that opens no modal dialog) and waits for what a closed dialog's caller does next. */
	static void press(Container root, String text) {
		AbstractButton b = Gui.find(root, AbstractButton.class, text);
		Gui.onEdt(b::doClick);
		Gui.onEdt(() -> { });
	}

	/** Stores a definition as the designers do, and returns its id. */
	static String save(String type, String name, int viType, int typeFlag, String prm) throws Exception {
		PortalVI vi = new PortalVI(name + "-id", type, name, viType, typeFlag, prm);
		Tool.getService().savePortalVI(vi);
		return vi.id;
	}

	/** A form's PRM text with one item per field. */
	static String prm(String qt, String... fields) {
		StringBuilder sb = new StringBuilder("<JD_DATASET><JD_SHOWCOLS>2</JD_SHOWCOLS><JD_FORMQTNAME>" + qt + "</JD_FORMQTNAME>");
		for (String f : fields) {
			sb.append("<JD_ITEM><JD_field>").append(f).append("</JD_field><JD_name>").append(f)
					.append("</JD_name><JD_type>text</JD_type><JD_cols>1</JD_cols></JD_ITEM>");
		}
		return sb.append("</JD_DATASET>").toString();
	}

	/** A table's PRM text as the table designer saves it: the form it shows, the fields shown and its query template. */
	static String table(String qt, String form, String fields) {
		return "<JD_DATASET><JD_FORMQTNAME>" + qt + "</JD_FORMQTNAME><JD_ITEM><JD_inObj>" + form + "</JD_inObj><JD_outFields>" + fields
				+ "</JD_outFields><JD_qtName>" + qt + "</JD_qtName></JD_ITEM></JD_DATASET>";
	}

	/** The stored definitions as "typename/viname/vitype/typeflag" rows, ordered by name. */
	static String stored() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] r : Database.query("select typename, viname, vitype, typeflag from portal_vi order by viname")) {
			sb.append(String.join("/", r)).append(';');
		}
		return sb.toString();
	}

	static String prmOf(String type, String name) throws Exception {
		return Tool.getService().getPortalVIByTypeNameAndVIName(type, name).prm;
	}

	static void assertMessage(String expected) {
		assertEquals(expected, Gui.answer(JOptionPane.OK_OPTION));
	}
}
