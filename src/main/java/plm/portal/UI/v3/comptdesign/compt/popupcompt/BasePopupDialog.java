/*
 * Base for the undecorated lookup popups opened from the component design dialog. It holds the
 * owning design dialog, the text field whose content can filter the lookup, and two flags.
 * Subclasses in this document lay out their table in buildDialog and then call
 * setBuildCompleted(true). loadData refreshes that table, so it has to come after buildDialog.
 */
package plm.portal.UI.v3.comptdesign.compt.popupcompt;

import com.vci.base.ui.swing.components.VCIJDialog;
import com.vci.base.ui.swing.components.VCIJTextField;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;

public abstract class BasePopupDialog extends VCIJDialog {

    private static final long serialVersionUID = 7693992988109683972L;
    
    // 根据输入框的内容过滤，默认不过滤
    private boolean ignoreTxtInputValue = true;
    /**
     * The owner is also passed to the VCIJDialog constructor, so changing this field through the
     * setter does not change the window owner already set there.
     */
    private UIComptDesignDialog ownedUIComptDesignDialog = null;
    private VCIJTextField searchInputTxt = null;
    
    public BasePopupDialog(UIComptDesignDialog ownedUIComptDesignDialog, VCIJTextField searchInputTxt) {
        super(ownedUIComptDesignDialog, false);
        
        this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
        this.searchInputTxt = searchInputTxt;
    }
    
    public abstract void buildDialog();
    
    /**
     * Starts false and is set to true by the subclasses here only at the end of buildDialog.
     */
    private boolean buildCompleted = false;
    public void setBuildCompleted(boolean buildCompleted) {
        this.buildCompleted = buildCompleted;
    }

    public boolean isBuildCompleted() {
        return buildCompleted;
    }

    public boolean isIgnoreTxtInputValue() {
        return ignoreTxtInputValue;
    }

    public void setIgnoreTxtInputValue(boolean ignoreTxtInputValue) {
        this.ignoreTxtInputValue = ignoreTxtInputValue;
    }

    public UIComptDesignDialog getOwnedUIComptDesignDialog() {
        return ownedUIComptDesignDialog;
    }

    public void setOwnedUIComptDesignDialog(UIComptDesignDialog ownedUIComptDesignDialog) {
        this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
    }

    public VCIJTextField getSearchInputTxt() {
        return searchInputTxt;
    }

    public void setSearchInputTxt(VCIJTextField searchInputTxt) {
        this.searchInputTxt = searchInputTxt;
    }
    
    // 加载并刷新弹出框中的数据
    public abstract void loadData();

}
