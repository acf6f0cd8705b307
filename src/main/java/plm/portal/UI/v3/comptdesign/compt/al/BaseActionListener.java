/*
 * Links a text field to a chooser button and a popup list shown under the field, with subclasses
 * deciding which popup to open and what to do when it closes. A press first marks this Observable
 * as changed and notifies its observers, so observing listeners hide their own popups through
 * update. It then asks the subclass for a dialog, builds it once, sets the subclass callback and,
 * if the dialog is not yet showing, places it under the field and loads its data. While the popup
 * is visible, every edit of the field reloads the list using the typed text. The constructor
 * registers this listener in the owning panel's map and hangs one shared hide handler on every
 * ancestor of the field.
 */
package plm.portal.UI.v3.comptdesign.compt.al;

import com.vci.base.ui.swing.components.VCIJTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import plm.portal.UI.v3.comptdesign.UIComptDesignDialog;
import plm.portal.UI.v3.comptdesign.compt.BaseComptPanel;
import plm.portal.UI.v3.comptdesign.compt.popupcompt.BasePopupDialog;

public abstract class BaseActionListener<T extends BasePopupDialog> extends Observable implements ActionListener, Observer {

    /**
     * When this is null the constructor skips the map registration and the hide handlers;
     * showPopupDialog reads the panel's map, so a popup is only shown when this is set.
     */
    private BaseComptPanel ownedComptPanel = null;
    private UIComptDesignDialog ownedUIComptDesignDialog = null;
    private VCIJTextField txt = null;
    /**
     * Fields emptied by clearTxtText(); a null list means nothing is cleared.
     */
    private List<VCIJTextField> clearTxtList = null;
    /**
     * The popup last shown through showPopupDialog; the document listener and hidePopupDialog act
     * on it.
     */
    private BasePopupDialog popupDialog = null;

    /**
     * Releasing Escape in the text field hides the whole design dialog, not
     * just the popup. It does nothing when no design dialog is set.
     */
    protected KeyListener escapeKeyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            // Comparing the key char with VK_ESCAPE works because the Escape character and the
            // Escape key code share the value 27.
            if (e.getKeyChar() == KeyEvent.VK_ESCAPE && getOwnedUIComptDesignDialog() != null) {
                getOwnedUIComptDesignDialog().setVisible(false);
            }
        }
    };

    //<editor-fold desc="带有参数的构造函数">

    /**
     * 带有参数的构造函数
     *
     * @param ownedComptPanel          拥有本组件的BaseComptPanel
     * @param ownedUIComptDesignDialog 拥有本组件的UIComptDesignDialog
     * @param txt                      点击按钮后会将当前选择的值设置到这个文本框中
     * @param clearTxtList             点击按钮后会将指定文本框设置的值清空
     */
    public BaseActionListener(BaseComptPanel ownedComptPanel, UIComptDesignDialog ownedUIComptDesignDialog,
                              VCIJTextField txt, List<VCIJTextField> clearTxtList) {
        //1.给相关属性赋值
        this.ownedComptPanel = ownedComptPanel;
        this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
        this.txt = txt;
        this.clearTxtList = clearTxtList;
        //2.获得拥有组件面板，就将本组件事件监听器维护进拥有组件面板中，目的是维护指定文本框对应本事件监听器
        if (ownedComptPanel != null) {
            // Keyed by the field's hashCode, so a later listener built for the same field replaces
            // this one in the map; txt must be non-null whenever a panel is given.
            ownedComptPanel.getTxtRefBtnALMap().put(txt.hashCode(), this);
            // Walks the ancestors the field has at construction time, so a field not yet added to
            // a container gets no hide handlers; clicks on any ancestor, or its focus loss, hide
            // the popup.
            for (Container pc = txt.getParent(); pc != null; pc = pc.getParent()) {
                pc.addMouseListener(getHideHandler());
                pc.addFocusListener(getHideHandler());
            }
        }
        //3.对指定文本框进行一些事件监听器的绑定
        if (txt != null) {
            // All three document events go to the same handler, with a null event, so inserts,
            // removals and attribute changes all refresh the list.
            txt.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void removeUpdate(DocumentEvent e) {
                    txt_DocumentListener_response(null);
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    txt_DocumentListener_response(null);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    txt_DocumentListener_response(null);
                }
            });
            txt.addKeyListener(escapeKeyListener);
        }
    }

    /**
     * 这个函数只要是在TextField触发了事件，本身已经决定了要关闭的弹出框（getPopupDialog()）是否打开，
     * 如果打开，则根据之后的输入内容进行重新加载数据列表
     *
     * @param e
     */
    protected void txt_DocumentListener_response(DocumentEvent e) {
        // A null or hidden popup is left alone, so typing before a press does nothing; only a
        // visible popup is switched to filter by the typed text and reloaded, and focus returns to
        // the field so typing can go on.
        if (getPopupDialog() != null) {
            //如果弹出列表窗口没有打开，则不做任何的处理~
            if (!getPopupDialog().isVisible()) {
                return;
            }
            //设置为弹出列表窗口需要根据输入的值进行实际的查询，即IgnoreTxtInputValue是false
            getPopupDialog().setIgnoreTxtInputValue(false);
            //重新加载数据
            getPopupDialog().loadData();
            //拿到文本输入框（触发了数据加载的文本框）焦点
            getTxt().requestFocus();
        }
    }
    //</editor-fold>

    //<editor-fold desc="按钮事件处理，处理方式实际是扔给子类去处理，父类只是搭了一个框">

    @Override
    public void actionPerformed(ActionEvent e) {
        //1.第一步，确保继承自Observable的本身的状态保持正确
        setChanged();
        //2.根据观察模式，事件来的通知到所有Obser（即监督者）
        notifyObservers(this);
        //3.方法调用转向对按钮事件进行处理
        btn_actionPerformed(e);
    }

    /**
     * Records the first popup created for each text field, keyed by the field's hashCode.
     */
    private Map<Integer, BasePopupDialog> dialogMap = new HashMap<Integer, BasePopupDialog>();

    /**
     * 按钮事件处理，处理方式实际是扔给子类去处理，父类只是搭了一个框
     *
     * @param e
     */
    protected void btn_actionPerformed(ActionEvent e) {

        BasePopupDialog popupDialog = null;
        // Both branches obtain the dialog from the subclass; only the first press for a field also
        // stores the result in dialogMap.
        if (dialogMap.containsKey(getTxt().hashCode())) {
            popupDialog = getBtnActionShowPopupDialog();
        } else {
            //1.初始化弹出框对象
            popupDialog = getBtnActionShowPopupDialog();
            //2.保存进map中，弹出框和文本框的对应
            dialogMap.put(getTxt().hashCode(), popupDialog);
        }

        //2.如果需要弹出框，则打开弹出框
        if (popupDialog == null) {
            // A null dialog means the subclass wants no popup, as the edit listeners do, so
            // nothing is built or shown.
            return;
        }
        //3.弹出框构建
        if (popupDialog.isBuildCompleted() == false) {
            // buildDialog runs only while isBuildCompleted is false, so a dialog instance is built
            // once.
            popupDialog.buildDialog();
        }
        //4.弹出框回调方法的设置
        Runnable dialogCallback = getBtnActionShowPopupDialogCallback((T) popupDialog);
        if (dialogCallback != null) {
            popupDialog.setDialogCallback(dialogCallback);
        }

        // An already visible popup keeps its place and data; only the callback set above is
        // renewed.
        if (popupDialog.isVisible() == true) {
            return;
        }
        //5.弹出框的坐标位置调整等
        showPopupDialog(popupDialog);
    }

    /**
     * 显示窗口
     *
     * @param popupDialog
     */
    protected void showPopupDialog(BasePopupDialog popupDialog) {
        // Stores the popup on the listener the panel holds for this field as well as on this one,
        // so either path can later hide it or reload it.
        getOwnedComptPanel().getTxtRefBtnALMap().get(getTxt().hashCode()).setPopupDialog(popupDialog);
        setPopupDialog(popupDialog);
        // Set before the first loadData so the initial list ignores the field's current text; the
        // document listener sets it back to false once the user types.
        popupDialog.setIgnoreTxtInputValue(true);
        //弹出框的坐标位置调整
        Point p = new Point(0, getTxt().getHeight() + 1);
        // For a field 24 pixels high the point (0, 25) becomes the screen spot one pixel below the
        // field's left edge.
        SwingUtilities.convertPointToScreen(p, getTxt());
        popupDialog.setLocation(p);
        // getSize returns a new Dimension, so setting its height to 250 leaves the field itself
        // unchanged; the popup gets the field's width and a fixed 250-pixel height.
        Dimension size = getTxt().getSize();
        size.height = 250;
        popupDialog.setSize(size);
        //首先执行一次数据加载动作。
        //调用弹出框的数据，进行数据的加载绑定。
        popupDialog.loadData();
        //弹出框接管焦点
        popupDialog.requestFocus();
        //显示弹出框
        popupDialog.setVisible(true);
    }

    /**
     * 是否需要弹出一个BasePopupDialog对象，如果返回null，则表明不弹出窗口
     *
     * @return
     */
    protected abstract BasePopupDialog getBtnActionShowPopupDialog();

    /**
     * 针对弹出框的回调函数的设置，如果不需要，这里返回Null即可。即不处理窗口弹出后的OK、Cancel按钮事件
     *
     * @return
     */
    protected abstract Runnable getBtnActionShowPopupDialogCallback(T popupDialog);

    /**
     * 统一管理的，对象里维护的清空所有相关的文本框
     */
    protected void clearTxtText() {
        // Clears the list given to the constructor.
        clearTxtText(clearTxtList);
    }

    /**
     * 基于传入的VCIJTextField列表为参数，将列表里的VCIJTextField全部清空
     *
     * @param txts
     */
    protected void clearTxtText(List<VCIJTextField> txts) {
        // Setting each field to "" fires that field's own document listeners as well.
        if (txts != null) {
            for (VCIJTextField txt : txts) {
                txt.setText("");
            }
        }
    }
    //</editor-fold>

    @Override
    public void update(Observable o, Object arg) {
        // Called when an observed listener is pressed, so only the popup of the pressed listener
        // stays open.
        hidePopupDialog();
    }

    //<editor-fold desc="属性相关">
    public BaseComptPanel getOwnedComptPanel() {
        return ownedComptPanel;
    }

    public void setOwnedComptPanel(BaseComptPanel ownedComptPanel) {
        this.ownedComptPanel = ownedComptPanel;
    }

    public UIComptDesignDialog getOwnedUIComptDesignDialog() {
        return ownedUIComptDesignDialog;
    }

    public void setOwnedUIComptDesignDialog(UIComptDesignDialog ownedUIComptDesignDialog) {
        this.ownedUIComptDesignDialog = ownedUIComptDesignDialog;
    }

    public VCIJTextField getTxt() {
        return txt;
    }

    public void setTxt(VCIJTextField txt) {
        this.txt = txt;
    }

    public BasePopupDialog getPopupDialog() {
        return popupDialog;
    }

    public void setPopupDialog(BasePopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }
    //</editor-fold>

    //<editor-fold desc="关闭窗口相关的，一个隐藏窗口，一个私有类监听焦点来调用隐藏窗口">
    public void hidePopupDialog() {
        // Does nothing when no popup has been shown yet; the popup is hidden, not disposed, so it
        // can be shown again.
        if (this.getPopupDialog() != null) {
            this.getPopupDialog().setVisible(false);
        }
    }

    /**
     * Only focusLost, mouseClicked and actionPerformed hide the popup; the other events are
     * ignored.
     */
    private class HidePopupDialogHandler implements MouseListener, FocusListener, ActionListener {
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            hidePopupDialog();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            hidePopupDialog();
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            hidePopupDialog();
        }
    }

    private HidePopupDialogHandler hideHander = null;

    /**
     * Created lazily once, so every ancestor receives the same handler object.
     */
    private HidePopupDialogHandler getHideHandler() {
        if (hideHander == null) {
            hideHander = new HidePopupDialogHandler();
        }
        return hideHander;
    }
    //</editor-fold>

}
