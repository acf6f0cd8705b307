/*
 * Lists portal views in a paged popup table, filtered by the owning dialog's business type, view
 * type and search text. The table's data provider calls getDatasByPageInfo with the current page.
 * That method builds one SQL filter, fetches that page of name and type pairs through the query
 * service, and counts all matches with a second query. Each row shows the view name and the label
 * of its view type. buildTablePanel must run before the buttons or getTablePanel are used; search
 * and clear both go back to page 1 and refresh, and clear also empties the dialog's search field.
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
import java.util.LinkedList;
import java.util.List;

import plm.corba.portal.PortalVI;
import plm.oq.objectQuery.client.QTClient;
import plm.portal.utility.enums.PortalVIType;

public class PortalVIPopupTablePanel extends VCIJPanel {

	private static final long serialVersionUID = 4648692230788439584L;
	/**
	 * These names serve both as the column list and as the keys for each row's values, so the two
	 * uses must stay equal.
	 */
	private final String COLUMN_NAME = "名称";
	private final String COLUMN_TYPE = "类型";
	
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
	private VCIJTableDataProvider<PortalVI> dataProvider = null;
	private VCIJTablePanel<PortalVI> tablePanel = null;
	private PortalVIPopupDialog popupDialog = null;
		
	public PortalVIPopupTablePanel (PortalVIPopupDialog popupDialog) {
		this.popupDialog = popupDialog;
	}
	public void buildTablePanel () {
		this.setLayout (new BorderLayout ());
		
		dataProvider = new AbstractVCIJTableDataProvider<PortalVI> () {
			@Override
			public String[] getSpecialColumns() {
				return new String[]{COLUMN_NAME, COLUMN_TYPE};
			}

			@Override
			public int getTotal() {
				return super.total;
			}

			@Override
			public VCIJTableNode<PortalVI> getNewRowNode(PortalVI obj) {
				VCIJTableNode<PortalVI> res = new VCIJTableNode<PortalVI>(obj);
				res.setPropertyValue(COLUMN_NAME, obj.viName);
				// viType is mapped back through PortalVIType so the row shows its label rather
				// than the stored integer.
				res.setPropertyValue(COLUMN_TYPE, PortalVIType.getByIntVal(obj.viType).getLabel());
				return res;
			}

			@Override
			public PortalVI[] getDatas(int pageIndex, int pageSize) {
				PortalVI[] datas = new PortalVI[0];
				try {
					ResData<PortalVI> res = getDatasByPageInfo(pageIndex, pageSize);
					datas = res.getDatas();
					// total comes from the separate count query, so it covers all matches, not
					// just the rows on this page.
					super.total = res.getTotal();
				} catch (VCIError e) {
					e.printStackTrace();
					VCIJOptionPane.showMessage(PortalVIPopupTablePanel.this, "查询失败：" + e.getMessage());
				}
				return datas;
			}
			
		};
		
		tablePanel = new VCIJTablePanel<PortalVI>(dataProvider);
		tablePanel.setShowExport(false);
		tablePanel.setColumnDefaultWidth (250);
		tablePanel.setPageSizeList(new int[]{10, 20, 30, 40, 50, 100, 10});
		tablePanel.buildTablePanel();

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
	
	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int anchor,
			int fill, int padxy) {
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy, padxy),
				padxy, padxy);
	}

	private ResData<PortalVI> getDatasByPageInfo (int pageIndex, int pageSize) throws VCIError {
		PortalVI[] datas = null;
		
		// Rows are numbered from 1. Example: page 3 with size 20 gives start 41 and end 60, while
		// page 1 or lower gives 1 to pageSize.
		int start = pageIndex <= 1 ? 1 : (pageIndex - 1) * pageSize + 1;
		int end = pageIndex <= 1 ? pageSize : pageIndex * pageSize;
		
		// The filter starts from an always-true condition so that every later filter can be
		// appended with a leading and.
		String where = " 1=1 ";
		String text = "";
		// Without a dialog only the always-true condition applies, and every view is listed.
		if (getPopupDialog() != null) {
			if (getPopupDialog().getBtmLinKTypeTxt () != null) {
				// This is an exact match on the trimmed type text, with single quotes doubled so
				// the value stays inside its literal.
				text = getPopupDialog().getBtmLinKTypeTxt().getText().trim();
				where += String.format (" and vi.typename = '%s' ", text.replace("'", "''"));				
			}
			
			if (getPopupDialog().getPortalVIType () != null) {
				where += String.format (" and vi.vitype = %d ", getPopupDialog().getPortalVIType().getIntVal());					
			}
			
			// A substring match on viname. The %% in the format yields a literal %, so the text
			// abc becomes like '%abc%'.
			if (!getPopupDialog().isIgnoreTxtInputValue ()) {		
				text = getPopupDialog().getSearchInputTxt().getText().trim().replace("'", "''");
				where += String
						.format(" and (vi.viname like '%%%s%%') ",
								text, text);
			}			
		}
				
		// fromWhere is kept separate so the count query reuses the same filter without the order
		// by.
		String fromWhere = String.format(" from portal_vi vi where %s ", where);
		String fromWhereOrderBy = String.format(" %s order by vi.viname", fromWhere);
		// page rows through rownum
		String sql = String
				.format(
						"select * from( "
								+ " select row_.*,rownum rownum_ from( "
								+ "         select vi.viname,vi.vitype "
								+ " %s "
								+ " ) row_ "
								+ ") where rownum_ >= %d and rownum_ <= %d ",
						fromWhereOrderBy, start, end);

		
		List<PortalVI> list = new LinkedList<PortalVI>();
		
		// Each row is read by position: column 0 is viname and column 1 is vitype as text. The
		// rownum_ column comes after these and is not read.
		String[][] rows = QTClient.getService().queryBySqlWithoutKey(sql);
		for (String[] row : rows) {
			PortalVI vi = new PortalVI();
			vi.viName = row[0];			
			// A non-numeric vitype makes Integer.valueOf throw NumberFormatException, which leaves
			// getDatas, since only VCIError is caught there.
			vi.viType = Integer.valueOf(row[1]);
			
			list.add(vi);
		}
		datas = list.toArray (new PortalVI[0]);
		
		// The count ignores paging and ordering, so total is, for example, 45 even when this page
		// holds 20 rows.
		sql = String.format ("select count(1) count_ %s", fromWhere);
		rows = QTClient.getService().queryBySqlWithoutKey(sql);
		// count(1) returns one row with one column, which is read as the total.
		int total = Integer.valueOf(rows[0][0]);
			
		ResData<PortalVI> res = new ResData<PortalVI>();
		res.setDatas(datas);
		res.setTotal(total);
		
		return res;
	}
	
	private void btnSearch_actionPerformed(ActionEvent e) {
		tablePanel.setPageIndex(1);
		tablePanel.refreshTableData();			
	}
	
	/**
	 * Only the dialog's search text is cleared; the business type and view type filters still
	 * apply on the refresh.
	 */
	private void btnClear_actionPerformed(ActionEvent e) {
		tablePanel.setPageIndex(1);
		if (getPopupDialog() != null && getPopupDialog().getSearchInputTxt() != null) {
			getPopupDialog().getSearchInputTxt().setText ("");
		}
		tablePanel.refreshTableData();		
	}

	public VCIJTablePanel<PortalVI> getTablePanel() {
		return tablePanel;
	}

	public PortalVIPopupDialog getPopupDialog() {
		return popupDialog;
	}

	public void setPopupDialog(PortalVIPopupDialog popupDialog) {
		this.popupDialog = popupDialog;
	}

}
