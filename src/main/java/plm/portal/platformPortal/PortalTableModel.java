/*
 * Read-only Swing table model that shows an array of PRMItem rows in three columns: a 1-based row
 * number, the item name and the item type. A table reads it through the standard
 * AbstractTableModel callbacks, and setData swaps the whole array and notifies listeners.
 */
package plm.portal.platformPortal;

import javax.swing.table.AbstractTableModel;

import plm.portal.utility.PRMItem;

public class PortalTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 7508852076471337286L;
	
	protected String[] columnIdentifiers = new String[] {};
	protected PRMItem[] data;

    public PortalTableModel()
    {
  		columnIdentifiers = new String[] {"","名称","类型"}; 
    }
    
	public String getColumnName(int column) {
		return this.columnIdentifiers[column];
	}

	public int getRowCount() {
		if(data==null){
			return 0;
		}
		return data.length;
	}

	public int getColumnCount() {
		return columnIdentifiers.length;
	}

	public Object getValueAt(int rowIndex, int column) {
		Object res=null;
		// A null array or a row index past its end gives a null cell instead of an exception.
		if(data!=null && rowIndex<data.length&&data.length>0){
			PRMItem prmInfos = data[rowIndex];
			switch (column) {
			case 0:
				// The number column is computed, not stored: row index 0 shows as 1.
				res=rowIndex+1;
				break;
			case 1:
				res=prmInfos.getItemName();
				break;
			case 2:
				res=prmInfos.getItemType();
				break;
			}
		}
		return res;
	}
	
	public boolean isCellEditable(int row,int column){
		return false;
	}
	
	public PRMItem getValue(int rowIndex){
		if(data!=null&& data.length>0){
			return data[rowIndex];
		}
		return null;
	}

	public void setData(PRMItem[] data) {
		this.data = data;
		fireTableDataChanged();
	}

	public String[] getColumnIdentifiers() {
		return columnIdentifiers;
	}

	public void setColumnIdentifiers(String[] columnIdentifiers) {
		this.columnIdentifiers = columnIdentifiers;
	}

	public PRMItem[] getData() {
		return data;
	}

	
}
