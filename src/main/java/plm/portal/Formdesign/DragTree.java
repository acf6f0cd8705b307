/*
 * Builds a JTree of the attributes of a business type or link type and lets the user drag an
 * attribute node out as an MTransferable. The constructor chooses the model by the kind of object
 * it receives. Both builders call addNode, which recursively expands reference attributes into
 * child nodes of the referenced type, at most three levels below the root. The tree is its own
 * drag gesture and drag source listener. dragGestureRecognized records the node, renders a
 * half-transparent ghost image and starts the drag, dragOver paints that ghost only when the
 * platform cannot draw drag images, and dragDropEnd clears both.
 */
package plm.portal.Formdesign;

import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.tree.VCIBaseTreeModel;
import com.vci.base.ui.tree.VCIBaseTreeNode;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import plm.bs.omd.linktype.common.LinkTypeProvider;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.attribpool.AttribItem;
import plm.corba.linkTypeManager.LinkType;
import plm.oq.objectQuery.common.SystemAttribute;
import plm.portal.Formdesign.object.MTransferable;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.attribpool.common.OtherInfo;
import plm.vo.omd.btm.common.BtmProvider;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

class DragTree extends JTree implements DragGestureListener, DragSourceListener, DropTargetListener { // 可以拖动的树

	private String btName; // 对象名称
	private static final long serialVersionUID = 1L;
	/**
	 * Ghost picture of the dragged row; non-null only between a drag start and dragDropEnd.
	 */
	BufferedImage ghostImage;// 拖动的控件对应的图片
	/**
	 * Area where the ghost was last painted, erased on the next dragOver or on dragExit.
	 */
	private Rectangle2D ghostRect = new Rectangle2D.Float();
	/**
	 * Distance from the row's top-left corner to the grab point, so the ghost keeps the same point
	 * under the cursor.
	 */
	private Point ptOffset = new Point();// 偏移位置
	private Point lastPoint = new Point();
	private TreePath lastPath;
	/**
	 * Set when a drag starts and cleared when it ends.
	 */
	VCIBaseTreeNode sourceNode;// 鼠标拖动的树节点

	private Object selectTreeNodeobject;
	public DragTree(Object object, String btName) {
		this.btName = btName;
		this.selectTreeNodeobject = object;
		DragSource dragSource = DragSource.getDefaultDragSource();

		// 给树设置拖动
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		// Only createTreeModel throws VCIError; on that failure, or when the object is neither
		// wrapper type, the tree keeps the model it already had.
		try {
			if (selectTreeNodeobject instanceof BtmItemWrapper) {
				this.setModel(createTreeModel());
			} else if (selectTreeNodeobject instanceof LinkTypeWrapper) {
				this.setModel(createLinktypeTreeModel());
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) {
			}

			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				if (path != null) {
					// 获取被展开的节点
					VCIBaseTreeNode lastPathComponent = (VCIBaseTreeNode) path.getLastPathComponent();
				}

			}
		});
		// 设置显示图标
		setCellRenderer(new DefaultTreeCellRenderer() {
			// Only leaf rows get a custom icon: system attributes use sysattribute.png and all
			// other leaves attribute.png. The row is resolved through getPathForRow, so a row of
			// -1 (as when a drag starts off any row) gives no path and keeps the default icon.
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

				TreePath tp = tree.getPathForRow(row);

				if (tp != null) {
					VCIBaseTreeNode node = (VCIBaseTreeNode) tp.getLastPathComponent();

					if (node.isLeaf()) {
						Object obj = node.getObj();
						if (obj != null && obj instanceof AttributeNode) {
							AttributeNode anode = (AttributeNode) obj;
							if (anode.isSys()) {
								setIcon(VCISwingUtil.createImageIcon("sysattribute.png"));
							} else {
								setIcon(VCISwingUtil.createImageIcon("attribute.png"));
							}
						} else {
							setIcon(VCISwingUtil.createImageIcon("attribute.png"));
						}
					}
				}
				return this;
			}
		});
		super.setScrollsOnExpand(true);
	}

	public void dragGestureRecognized(DragGestureEvent e) {

		// The dragged node is the lead selection, not the node under the drag origin; with nothing
		// selected no drag starts.
		TreePath path = getLeadSelectionPath();// 获得鼠标点的节点

		if (path == null) {
			return;
		}

		VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
		// 获得鼠标拖动的节点
		this.sourceNode = node;

		Rectangle raPath = getPathBounds(path);
		Point ptDragOrigin = e.getDragOrigin();// 点的位置
		// 设置偏移位置
		ptOffset.setLocation(ptDragOrigin.x - raPath.x, ptDragOrigin.y - raPath.y);
		int row = getRowForLocation(ptDragOrigin.x, ptDragOrigin.y);

		// The renderer component is sized to the row bounds so it paints at full row size into the
		// image.
		JLabel lbl = (JLabel) this.getCellRenderer().getTreeCellRendererComponent(this, path.getLastPathComponent(), false, isExpanded(path),
				getModel().isLeaf(path.getLastPathComponent()), row, false);
		lbl.setSize((int) raPath.getWidth(), (int) raPath.getHeight());

		// 创建拖动时显示的半透明图片
		ghostImage = new BufferedImage((int) raPath.getWidth(), (int) raPath.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g2 = ghostImage.createGraphics();
		// SRC with alpha 0.5 writes each painted pixel at half opacity into the premultiplied
		// image.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
		lbl.paint(g2);
		g2.dispose();
		// 开始拖动
		e.startDrag(DragSource.DefaultMoveDrop, getAttrItem(), this);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		ghostImage = null;
		sourceNode = null;
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
		// The ghost was hand-painted only when drag images are unsupported, so only then is its
		// area repainted to erase it.
		if (!DragSource.isDragImageSupported()) {
			repaint(ghostRect.getBounds());
		}
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {

	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * Wraps the payload of the lead-selected node (an AttributeNode for attribute rows); a
	 * selection must exist, since a null path throws NullPointerException here.
	 */
	public MTransferable getAttrItem() {// 获得需要拖动的信息
		TreePath path = getLeadSelectionPath();
		VCIBaseTreeNode node = (VCIBaseTreeNode) path.getLastPathComponent();
		Object obj = node.getObj();
		MTransferable mt = new MTransferable(obj);
		return mt;
	}

	/**
	 * 创建树结构(业务类型导航树)
	 *
	 */
	private DefaultTreeModel createTreeModel() throws VCIError {

		// Type attributes are shown in lower case and flagged non-system; the system attributes
		// follow them and are flagged system.
		AttribItem[] btAbItems = BtmProvider.getInstance().getBtAbItems(btName);// 获取类型下属性
		AttribItem[] sysAbItems = BtmProvider.getInstance().getSysAttribItems();// 获取系统属性

		VCIBaseTreeNode rootNode = new VCIBaseTreeNode("【" + btName + "】属性信息", "root");
		new VCIBaseTreeModel(rootNode);

		// 增加属性列表树
		for (int i = 0; i < btAbItems.length; i++) {
			AttribItem item = btAbItems[i];
			String nodeName = item.name.toLowerCase();
			addNode(rootNode, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, item, false)));
		}

		// 增加系统属性列表
		for (int i = 0; i < sysAbItems.length; i++) {
			AttribItem item = sysAbItems[i];
			String nodeName = item.name.toLowerCase();
			addNode(rootNode, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, item, true)));
		}

		// Only the root is marked expanded; deeper nodes rely on addNode having already added
		// their children.
		rootNode.setExpand(true);
		return new DefaultTreeModel(rootNode);
	}

	private void addNode(VCIBaseTreeNode pNode, VCIBaseTreeNode node) {
		// Depth comes from getPath().length, which counts the root as 1. Trace: root is 1, top
		// attribute a is 2, its expansion a.b is 3, and a.b.c is 4, so a.b.c is added but marked
		// leaf and never expanded; anything below it is not added at all.
		if (pNode.getPath().length >= 4) {// 最多可支持三个 .的分隔
			return;
		}

		pNode.add(node);
		if (node.getPath().length >= 4) {
			node.setLeaf(true);
			return;
		}

		// 获得当前属性对象
		Object obj = node.getObj();
		AttribItem abItem = null;
		String abName = "";
		if (obj instanceof AttributeNode) {
			abItem = ((AttributeNode) obj).getAttrItem();
			abName = ((AttributeNode) obj).getName();
		} else if (obj instanceof AttribItem) {
			abItem = (AttribItem) obj;
			abName = abItem.name;
		} else if (obj instanceof String) {
			abName = (String) obj;
		}

		if (abItem == null) {
			return;
		}

		// Only the last segment is tested, e.g. a.b.f_oid becomes f_oid.
		if (abName.contains(".")) {
			abName = abName.substring(abName.lastIndexOf(".") + 1);
		}

		// 对于f_oid,t_oid不进行扩展
		if (abName.equals("f_oid") || abName.equals("t_oid")) {
			return;
		}

		// 判断名称是否在系统属性列表中，若在返回不进行扩展
		if (SystemAttribute.sysAttList().contains(abName.toUpperCase())) {
			node.setLeaf(true);
			return;
		}

		// The item's other text is parsed for a reference: -1 means none and the node becomes a
		// leaf, 0 a business type and 1 a link type; any other value leaves the node unexpanded
		// and unmarked.
		String other = abItem.other;
		// 获得引用方向
		OtherInfo otherInfo = CommonTool.getOtherInfoByText(other);
		int refFlag = otherInfo.getRefFlag();// 引用方向
		String refTypeName = otherInfo.getRefTypeName();// 引用类型名称
		if (refFlag != -1) {
			if (refFlag == 0) {
				// Children are named after this node's display text plus a dot and the child
				// attribute, e.g. a then a.b, each passed back through addNode so the depth limit
				// applies.
				String pName = node.getUserObject() + ".";

				String[] btAbNames = BtmProvider.getInstance().getAbNames(refTypeName);
				for (int i = 0; i < btAbNames.length; i++) {
					String refAbName = btAbNames[i];
					AttribItem aitem = ApProvider.getInstance().getAbItemByName(refAbName);

					String nodeName = pName + refAbName;
					addNode(node, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, aitem, false)));
				}

				// 增加系统属性列表
				AttribItem[] sysAbItems = BtmProvider.getInstance().getSysAttribItems();
				for (int i = 0; i < sysAbItems.length; i++) {
					AttribItem item = sysAbItems[i];
					// System attribute names are appended as stored, without lower-casing.
					String nodeName = pName + item.name;
					addNode(node, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, item, true)));
				}

			} else if (refFlag == 1) {
				String pName = node.getUserObject() + ".";

				LinkType link = null;
				try {
					// A failed lookup is only printed; link stays null and the node gets no
					// children.
					link = LinkTypeProvider.getInstance().getLinkTypeByName(refTypeName);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}

				if (link != null) {
					String[] abNames = LinkTypeProvider.getInstance().getAbNames(link);
					for (int i = 0; i < abNames.length; i++) {
						String refAbName = abNames[i];
						AttribItem item = ApProvider.getInstance().getAbItemByName(refAbName);

						String nodeName = pName + item.name;
						// The displayed text uses the listed name while the AttributeNode name
						// uses the looked-up item's name.
						addNode(node, new VCIBaseTreeNode(pName + refAbName, new AttributeNode(nodeName, item, false)));
					}

					// 增加系统属性列表
					AttribItem[] sysAbItems = LinkTypeProvider.getInstance().getSysAttribItems();
					// The loop count comes from losysAttList().size(), so sysAbItems must hold at
					// least that many entries or the array index goes out of bounds.
					for (int i = 0; i < SystemAttribute.losysAttList().size(); i++) {
						AttribItem item = sysAbItems[i];
						String nodeName = pName + item.name;
						addNode(node, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, item, true)));
					}

				}
			}
		} else {
			node.setLeaf(true);
		}
	}

	/**
	 * 创建树结构关系类型的导航树
	 *
	 */
	private DefaultTreeModel createLinktypeTreeModel() {

		// Any failure while loading shows a message; the root is still returned with whatever
		// nodes were added before it, possibly none.
		VCIBaseTreeNode rootNode = new VCIBaseTreeNode("属性信息", "root");
		try {

			LinkType linkType = LinkTypeProvider.getInstance().getLinkTypeByName(btName);

			AttribItem[] abItems = ApProvider.getInstance().getAttribItemsByNames(LinkTypeProvider.getInstance().getAbNames(linkType));
			new VCIBaseTreeModel(rootNode);

			// 增加属性列表树
			for (int i = 0; i < abItems.length; i++) {
				String nodeName = abItems[i].name.toLowerCase();
				addNode(rootNode, new VCIBaseTreeNode(nodeName, new AttributeNode(nodeName, abItems[i], false)));
			}

			// 增加系统属性列表
			AttribItem[] sysAbItems = LinkTypeProvider.getInstance().getSysAttribItems();
			for (int i = 0; i < sysAbItems.length; i++) {
				AttribItem abItem = sysAbItems[i];
				// System attribute names keep their stored case here, unlike the lower-cased link
				// attributes above.
				addNode(rootNode, new VCIBaseTreeNode(abItem.name, new AttributeNode(abItem.name, abItem, true)));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			VCIOptionPane.showMessage(LogonApplication.frame, "加载属性失败：" + e1.getMessage());
		} catch (Throwable e1) {
			e1.printStackTrace();
			VCIOptionPane.showMessage(LogonApplication.frame, "加载属性失败：" + e1.getMessage());
		}
		rootNode.setExpand(true);
		return new DefaultTreeModel(rootNode);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {

	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {

		Point pt = dtde.getLocation();
		if (pt.equals(lastPoint)) {
			return;
		}

		if (ghostImage != null) {
			// 清除上一幅
			Graphics2D g2 = (Graphics2D) this.getGraphics();

			// The old ghost area is painted over immediately, then the ghost is drawn at the
			// cursor minus ptOffset, e.g. cursor (100,50) with offset (20,9) puts it at (80,41).
			if (!DragSource.isDragImageSupported()) {
				this.paintImmediately(ghostRect.getBounds());
				ghostRect.setRect(pt.x - ptOffset.x, pt.y - ptOffset.y, ghostImage.getWidth(), ghostImage.getHeight());
				g2.drawImage(ghostImage, AffineTransform.getTranslateInstance(ghostRect.getX(), ghostRect.getY()), null);
			}

		}
		// The row nearest the cursor is kept in lastPath.
		TreePath path = this.getClosestPathForLocation(pt.x, pt.y);
		if (path != lastPath) {
			lastPath = path;
		}

	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	@Override
	public void drop(DropTargetDropEvent dtde) {

	}

	@Override
	public void dragExit(DropTargetEvent dte) {

	}

	/**
	 * Copies a file or directory tree recursively: a missing destination directory is created
	 * first, and that directory's copy stops if mkdir fails. Files are copied in 1024-byte chunks
	 * until read returns -1, and both streams are closed in finally.
	 */
	private void cp(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			if (!dest.exists()) {
				boolean ret = dest.mkdir();
				if (!ret) {
					return;
				}
			}

			File[] fs = src.listFiles();
			for (int i = 0; i < fs.length; i++) {
				cp(fs[i], new File(dest, fs[i].getName()));
			}
			return;
		}

		byte buf[] = new byte[1024];
		int len;

		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dest);

		try {
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

}
