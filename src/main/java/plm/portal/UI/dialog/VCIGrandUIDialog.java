/*
 * A modal dialog titled UI授权 that holds a business type, a function object, the contexts already
 * granted and all contexts that can be granted, and hosts a VCIGrandUIPanel. The panel receives
 * this dialog, so it can read or replace both context arrays through the getters and setters.
 * Constructing the dialog only builds it, and setLocationAndSize centers it and shows it.
 */
package plm.portal.UI.dialog;

import com.vci.rmip.framework.client.rightConfig.object.FunctionObject;

import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageLayoutDefination;

/**
 * 类名：VCIGrandUIDialog 功能：UI授权对话框
 * 
 * 
 */
public class VCIGrandUIDialog extends JDialog {
    private static final long serialVersionUID = -7280499100671003787L;
    private BtmItem btm = null;
    private FunctionObject fo = null;
    //已经授权的UI
    private PLPageLayoutDefination[] contexts = null;
    
    //全部可授权的Context
    private PLPageLayoutDefination[] typeAllContexts = null;

    public VCIGrandUIDialog(BtmItem btm, FunctionObject fo,PLPageLayoutDefination[] contexts,PLPageLayoutDefination[] typeAllContexts) {

        // The fields are assigned before init(), because init() builds the panel and passes it
        // this dialog.
        this.btm = btm;
        this.fo = fo;
        this.contexts = contexts;
        this.typeAllContexts = typeAllContexts;
        this.setModal(true);
        this.setTitle("UI授权");
        init();
    }

    // 初始化UI
    private void init() {
        // The size is fixed at 1000 by 570 before the panel is added.
        this.setSize(1000, 570);
        VCIGrandUIPanel panel = new VCIGrandUIPanel(fo, btm, this);
        panel.setBorder(new EmptyBorder(7, 7, 7, 7));
        this.getContentPane().add(panel);
        this.validate();
    }

    // 设置Dialog的位置并显示
    public void setLocationAndSize() {
        this.setLocationRelativeTo(null);
        this.setResizable(true);
        // Because the dialog is modal, this call blocks until the dialog is closed.
        this.setVisible(true);
    }

    public PLPageLayoutDefination[] getContexts() {
        return contexts;
    }

    /**
     * Replaces the whole granted array; getContexts returns whatever array was last set here or
     * given to the constructor.
     */
    public void setContexts(PLPageLayoutDefination[] contexts) {
        this.contexts = contexts;
    }

    public PLPageLayoutDefination[] getTypeAllContexts() {
        return typeAllContexts;
    }

    public void setTypeAllContexts(PLPageLayoutDefination[] typeAllContexts) {
        this.typeAllContexts = typeAllContexts;
    }
}
