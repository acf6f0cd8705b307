/*
 * Shows link types in a paged popup table and lets the user narrow them with the dialog's search
 * text. buildTablePanel must run before the buttons or getTablePanel are used, because it creates
 * the data provider and the table. On each refresh the provider calls getDatasByPageInfo, which
 * fetches all link types from the link type service and keeps those whose from-side or to-side
 * business types include the type typed in the dialog's type field. The search and clear buttons
 * go back to page 1 and refresh, and clear also empties the dialog's search field.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJOptionPane;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.corba.linkTypeManager.LinkType;

public class LinkTypePopupTablePanel extends VCIJPanel {
	private static final long serialVersionUID = 769447874783154406L;
	/**
	 * These names serve both as the column list and as the keys under which each row's values are
	 * stored, so the two uses must stay equal.
	 */
	private final String COLUMN_NAME = "名称";
	private final String COLUMN_LABEL = "标签";
	
	private VCIJButton btnSearch = VCISwingUtil.createVCIJButton(
			"search", "查询", "查询", 
			"search.gif",
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSearch_actionPerformed(e);
				}
			});

	private VCIJButton btnClear = VCISwingUtil.createVCIJButton(
			"clear", "清空", "清空查询条件", 
			"clear.gif",
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnClear_actionPerformed(e);
				}
			});
	private VCIJPanel searchInfoPanel = null;
	private VCIJTableDataProvider<LinkType> dataProvider = null;
	private VCIJTablePanel<LinkType> tablePanel = null;
	/**
	 * The owning dialog; each query reads the search text, the ignore flag and the business type
	 * field from it.
	 */
	private LinkTypePopupDialog popupDialog = null;
		
	public LinkTypePopupTablePanel (LinkTypePopupDialog popupDialog) {
		this.popupDialog = popupDialog;
	}
	public void buildTablePanel () {
		this.setLayout (new BorderLayout ());
		
		// The provider turns each LinkType into a row holding its name and tag. On each refresh it
		// pulls rows from getDatasByPageInfo and records the match count as total.
		dataProvider = new AbstractVCIJTableDataProvider<LinkType> () {
			@Override
			public String[] getSpecialColumns() {
				return new String[]{COLUMN_NAME, COLUMN_LABEL};
			}

			@Override
			public int getTotal() {
				return super.total;
			}

			@Override
			public VCIJTableNode<LinkType> getNewRowNode(LinkType obj) {
				VCIJTableNode<LinkType> res = new VCIJTableNode<LinkType>(obj);
				res.setPropertyValue(COLUMN_NAME, obj.name);
				res.setPropertyValue(COLUMN_LABEL, obj.tag);
				return res;
			}

			@Override
			public LinkType[] getDatas(int pageIndex, int pageSize) {
				LinkType[] datas = new LinkType[0];
				try {
					ResData<LinkType> res = getDatasByPageInfo(pageIndex, pageSize);
					datas = res.getDatas();
					super.total = res.getTotal();
				} catch (VCIError e) {
					e.printStackTrace();
					VCIJOptionPane.showMessage(LinkTypePopupTablePanel.this, "查询失败：" + e.getMessage());
				}
				return datas;
			}
			
		};
		
		tablePanel = new VCIJTablePanel<LinkType>(dataProvider);
		tablePanel.setShowExport(false);
		tablePanel.setColumnDefaultWidth (250);
		tablePanel.setPageSizeList(new int[]{10, 20, 30, 40, 50, 100, 10});
		tablePanel.buildTablePanel();

		// The north panel holds only the search and clear buttons; the text fields they act on
		// belong to the dialog.
		searchInfoPanel = getNorthSearchPanel();
		
		this.add(searchInfoPanel, BorderLayout.NORTH);
		this.add(tablePanel, BorderLayout.CENTER);	
	}
	
	private VCIJPanel getNorthSearchPanel() {
		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		pal.add (btnSearch, getGBC(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));
		pal.add (btnClear, getGBC(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1));		
		
		searchInfoPanel = pal;
		return pal;
	}
	
	/**
	 * All four insets and both internal paddings take the same padxy, so padxy 1 gives a 1-pixel
	 * margin on every side plus 1 pixel of internal padding.
	 */
	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int anchor,
			int fill, int padxy) {
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy, padxy),
				padxy, padxy);
	}

	/**
	 * A linear scan with equals that stops at the first hit; an empty array returns false.
	 */
	private boolean existInArray (String value, String[] values) {
		boolean res = false;
		for (String item : values) {
			if (item.equals(value)) {
				res = true;
				break;
			}
		}
		return res;
	}
	
	/**
	 * The page arguments don't narrow anything here: the result holds every match, and total
	 * equals its length.
	 */
	private ResData<LinkType> getDatasByPageInfo (int pageIndex, int pageSize) throws VCIError {
		List<LinkType> list = new ArrayList<LinkType>();
		
		// The map only records names already taken, so the first link type with a given name wins,
		// and list keeps the service's order.
		Map<String, LinkType> map = new HashMap<String, LinkType>();
		
		LinkType[] allLinkTypes = LinkTypeStart.getService ().getLinkTypes ();
		
		// keep link types whose from/to business types contain the entered type, once per name,
		// and whose name contains the typed search text once the popup filters by it
		String text = getPopupDialog().isIgnoreTxtInputValue() ? "" : getPopupDialog().getSearchInputTxt().getText().trim();
		for (LinkType lt : allLinkTypes) {
			// Without a business type field nothing passes, and the result is empty.
			if (getPopupDialog().getBtmLinKTypeTxt () != null && lt.name.contains(text)) {
				// Example: the field text " Part " is trimmed to "Part", which keeps a link type
				// whose btmItemsFrom is {"Part","Doc"} even if btmItemsTo lacks it; the match is
				// exact and case-sensitive.
				String btmType = getPopupDialog().getBtmLinKTypeTxt ().getText ().trim ();
				boolean existFrom = existInArray (btmType, lt.btmItemsFrom);
				boolean existTo = existInArray (btmType, lt.btmItemsTo);
				
				if ((existFrom || existTo) && !(map.containsKey (lt.name))) {
					map.put (lt.name, lt);
					list.add (lt);
				}
			}			
		}
				
		LinkType[] datas = list.toArray(new LinkType[0]);

		ResData<LinkType> res = new ResData<LinkType>();
		res.setDatas(datas);
		res.setTotal(datas.length);
		
		return res;
	}
	
	/**
	 * Resetting to page 1 before the refresh makes a new search start from its first page.
	 */
	private void btnSearch_actionPerformed(ActionEvent e) {
		tablePanel.setPageIndex(1);
		tablePanel.refreshTableData();			
	}
	
	/**
	 * Only the dialog's search text is cleared; the business type field stays, so the refresh
	 * still filters by it.
	 */
	private void btnClear_actionPerformed(ActionEvent e) {
		tablePanel.setPageIndex(1);
		if (getPopupDialog() != null && getPopupDialog().getSearchInputTxt() != null) {
			getPopupDialog().getSearchInputTxt().setText ("");
		}
		tablePanel.refreshTableData();		
	}

	public VCIJTablePanel<LinkType> getTablePanel() {
		return tablePanel;
	}

	public LinkTypePopupDialog getPopupDialog() {
		return popupDialog;
	}

	public void setPopupDialog(LinkTypePopupDialog popupDialog) {
		this.popupDialog = popupDialog;
	}

}
