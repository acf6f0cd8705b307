/*
 * Shows a paged, searchable table of portal UI definitions (forms and tables) stored on the server
 * for one business type or link type, and lets the user add, edit, clone, delete, export, import
 * or pick them. The type is held in selectTreeNodeobject as a BtmItemWrapper or LinkTypeWrapper.
 * Each time the VCIJTablePanel asks for a page, the inner MyDataProvider reads that type together
 * with the name search box, the form/table filter and typeFlag. The constructors store the options
 * and then call init, which builds the components before attaching listeners, because the
 * listeners go on radios and buttons that are created during the build. Each add, edit, clone,
 * delete and import ends with refreshTableData, so the table shows what the server now holds.
 */
package plm.portal.platformPortal;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.base.ui.swing.VCIOptionPane;
import com.vci.base.ui.swing.VCISwingUtil;
import com.vci.base.ui.swing.components.VCIJButton;
import com.vci.base.ui.swing.components.VCIJComboBox;
import com.vci.base.ui.swing.components.VCIJPanel;
import com.vci.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.vci.base.ui.swing.components.table.VCIJTableNode;
import com.vci.base.ui.swing.components.table.VCIJTablePanel;
import com.vci.corba.common.VCIError;
import com.vci.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.IntHolder;

import plm.bs.omd.linktype.client.LinkTypeStart;
import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.portal.PortalVI;
import plm.portal.Formdesign.DragTreemain;
import plm.portal.utility.Tool;
import plm.portal.utility.enums.PortalVIType;
import plm.portal.utility.enums.PortalVITypeFlag;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

/**
 * Subclasses can change the inner table before it is built by overriding setTablePanelParams. Both
 * constructors call init, so that override runs before the subclass constructor body.
 */
public class PlatformPortalTablePanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /*添加按钮*/
    private VCIJButton addButton = VCISwingUtil.createVCIJButton( "", "增加" , "增加" ,  "add.png" , null);
    /*编辑按钮*/
    private VCIJButton editButton = VCISwingUtil.createVCIJButton( "", "修改" , "修改" ,  "edit.png" , null);
    /*删除按钮*/
    private VCIJButton deleteButton = VCISwingUtil.createVCIJButton( "", "删除" , "删除" ,  "delete.gif" , null);
    
    /*复制按钮*/
    private VCIJButton cloneBtn = VCISwingUtil.createVCIJButton( "", "克隆" , "克隆" ,  "copy.gif");
    
    /*导出按钮*/
    private VCIJButton expBtn = new VCIJButton("导出");
    /*导入按钮*/
    private VCIJButton impBtn = new VCIJButton( "导入");
    private VCIJButton selectButton = new VCIJButton("选择");
    private VCIJComboBox typeComb = new VCIJComboBox();
    private JTextField textField = null;
    
    
    /**
     * The type whose records are listed. Only a BtmItemWrapper or LinkTypeWrapper counts. For
     * anything else, including null, queries use an empty type name and checkObjType refuses add,
     * edit and import.
     */
    private Object selectTreeNodeobject; 
    
    private JRadioButton formRadio;
    private JRadioButton tableRadio;
    private ButtonGroup bg = new ButtonGroup();
    /**
     * Sent to the query as its int value, or as -1 when null. Both constructors store it, and
     * setTypeFlag can replace it.
     */
    private PortalVITypeFlag typeFlag;
    /**
     * Holds the search box text after each edit. The query in getDatas reads the text box itself.
     */
    private String searchValue;
    private JButton clonedestbutton;
    /**
     * Null until a target is picked. While it is null, clones keep the source record's type name.
     */
    private Object clonedestObject;
    /**
     * Set by the select button just before parentDialog is disposed, so the opener can read it
     * through getSelectedObjectName.
     */
    private String selectedObjectName;
    /**
     * Only the second constructor sets this. The select button disposes it, and that button is
     * shown only for panels built through that constructor.
     */
    private Dialog parentDialog;
    private boolean isConditionRefresh = false;//判断是否是条件（选择表单、表格、名称）引起的刷新
    private boolean showFormTableRadioButton=true;//是否显示表单表格单选按钮
    private boolean showCloneOptButton= true; //是否显示克隆的那些元素
    private boolean showSouthNormalButtons=true; //是否显示表格下面的那些按钮（包括---增加、修改、删除、克隆、导出、导入、选择）
    private PortalVIType portalVIType=null; //表单还是表格，用于过滤，如果不指定，表示全部显示
    /**
     * When false, the table is built empty and the first load waits for a later refreshTableData,
     * for example from a search edit or a radio click.
     */
    private boolean loadDataAfterBuildCompleted = true;
    
    
    /**
     * Builds a panel for a type object that is already wrapped, with each part of the layout
     * switchable. portalVIType is the starting form/table filter, and null means both. The select
     * button is hidden here because parentDialog stays null in this constructor.
     */
    public PlatformPortalTablePanel(Object object ,PortalVITypeFlag typeFlag,boolean showFormTableRadioButton
            ,boolean showCloneOptButton,boolean showSouthNormalButtons,PortalVIType portalVIType
            ,String borderTitle,boolean loadDataAfterBuildCompleted)
    {
        this.selectTreeNodeobject = object;
        this.typeFlag =typeFlag;
        this.portalVIType = portalVIType;
        this.showFormTableRadioButton = showFormTableRadioButton;
        this.showCloneOptButton = showCloneOptButton;
        this.showSouthNormalButtons = showSouthNormalButtons;
        // borderTitle is declared further down, but its field initializer runs before this body,
        // so this assignment is the value that stays.
        this.borderTitle = borderTitle;
        this.loadDataAfterBuildCompleted = loadDataAfterBuildCompleted;
        // init reads the flags assigned above, so they must be set first.
        init();
        
        // Runs after init, so it overrides whatever visibility the build left on the button.
        this.selectButton.setVisible(false);
    }
    
    
    /*  Object object 业务类型或链接类型的名称
        PortalVITypeFlag typeFlag 类型
        Dialog parentDialog 父窗体*/
    public PlatformPortalTablePanel(Object object
            ,PortalVITypeFlag typeFlag
            ,boolean isDialog
            ,Dialog parentDialog,PortalVIType portalVIType,boolean isLinkType)
    {
        // Looks the type up on the server by the name passed in object: a link type when
        // isLinkType, otherwise a business type. The layout options keep their field defaults, so
        // the radios, clone controls and all buttons are shown, the border title is empty, and
        // data loads as soon as the table is built.
        this.portalVIType = portalVIType;
        try
        {
           if(isLinkType)
           {
               LinkTypeWrapper treeNode = new LinkTypeWrapper(LinkTypeStart.getService().getLinkType((String)object) );
               this.selectTreeNodeobject = treeNode;
           }else
           {
               BtmItemWrapper treeNode = new BtmItemWrapper(BtmClient.getService().getBtmItemByName((String)object));
               this.selectTreeNodeobject = treeNode;
           }
           
        } catch (VCIError e)
        {
            // When the lookup fails, selectTreeNodeobject stays null. Queries then run with an
            // empty type name, and add, edit and import report that no type is chosen.
            e.printStackTrace();
        }
        
        this.typeFlag =typeFlag;
        this.parentDialog = parentDialog;
        init();
        // Shown here because parentDialog exists for the select action to close.
        this.selectButton.setVisible(true);
    }
    
    private void init()
    {
        /*开启权限系统*/
        LogonApplication.getUserEntityObject().setModules(this.getClass().getName());
        // initComponents must come first. initAction adds listeners to formRadio, tableRadio,
        // clonedestbutton and the search box, and initTablePanel is what creates them.
        initComponents();
        initAction();
    }
    
    private void initComponents()
    {
        this.setLayout(new BorderLayout());
      add(initTablePanel(), BorderLayout.CENTER);
      
      // The first entry is selected and the table reloaded only when the combo model has entries.
      // With an empty model nothing more runs here.
      if (typeComb.getModel().getSize() > 0)
      {
          typeComb.setSelectedIndex(0);
          comboxActionPerformed();
      }
    }
    

    /**
     * Rebuilt on every getSelfCustomButtons call. The order in which buttons are added is the
     * order handed to the table panel.
     */
    private List<VCIJButton> selfCustomButtons = new LinkedList<VCIJButton>();
    
    private List<VCIJButton> getSelfCustomButtons()
    {
        selfCustomButtons.clear();
        // When showSouthNormalButtons is false, the list comes back empty and the table panel gets
        // none of the seven buttons.
        if(this.showSouthNormalButtons)
        {
            selfCustomButtons.add(addButton);
            selfCustomButtons.add(editButton);
            selfCustomButtons.add(deleteButton);
            selfCustomButtons.add(cloneBtn);
            
            selfCustomButtons.add(expBtn);
            selfCustomButtons.add(impBtn);
            selfCustomButtons.add(selectButton);
        }
        
        
        return selfCustomButtons;
    }
    
    /**
     * Must be declared before tablePanel. Field initializers run in text order, and tablePanel's
     * constructor receives this provider.
     */
    MyDataProvider dataProvider = new MyDataProvider();
    
    VCIJTablePanel<PortalVI> tablePanel = new VCIJTablePanel<PortalVI>(dataProvider);
    /**
     * Both text fields are replaced by new instances in initTablePanel. The listeners and the
     * query use whichever instance the field holds when they run.
     */
    private JTextField searchNameText = new JTextField();
    private JTextField cloneDestText = new JTextField();
    
    
    /**
     * Exposes the table built during init, so outside code can read its selection or call
     * refreshTableData.
     */
    public VCIJTablePanel<PortalVI> getTablePanel()
    {
        return tablePanel;
    }


    public void setTablePanel(VCIJTablePanel<PortalVI> tablePanel)
    {
        this.tablePanel = tablePanel;
    }


    

    private VCIJPanel tablePanel()
    {
        //set column width
        int startIndex = dataProvider.getDataColumnStartIndex();
        // Widths for the three data columns, in the order getSpecialColumns lists them: business
        // name 150, name 350, type 100. They are keyed upward from the provider's first data
        // column index.
        LinkedHashMap<Integer,Integer> widthMaps = new LinkedHashMap<Integer,Integer>();
        widthMaps.put(startIndex++,150);
        widthMaps.put(startIndex++,350);
        widthMaps.put(startIndex++,100); 
        tablePanel.setColumnWidthMaps(widthMaps);
        
        tablePanel.setPageSizeList(new int[]{50,100,200,500,50});
        
        tablePanel.setCustomButtonFlowAlign(FlowLayout.CENTER);
        tablePanel.setPageButtonFlowAlign(FlowLayout.CENTER);
        //set custom buttons
        tablePanel.setCustomButtons(this.getSelfCustomButtons());
        //set show paging and export
        tablePanel.setShowPaging(true);
        tablePanel.setShowExport(false);
        
        // The subclass hook runs after the defaults above and before buildTablePanel, so it can
        // override any of them and the build still applies the result.
        setTablePanelParams(tablePanel);
        
        tablePanel.buildTablePanel();
        // This first load runs from initTablePanel before the search box there is created. It
        // therefore reads the text box made by the field initializer, whose text is empty,
        // together with the constructor's portalVIType and typeFlag.
        if(this.loadDataAfterBuildCompleted)
        {
            tablePanel.refreshTableData();
        }
        
        return tablePanel;
    }

    /**
     * 子类复写此方法以便处理tablePanel
     * @param tablePanel
     */
    protected void setTablePanelParams(VCIJTablePanel<PortalVI> tablePanel)
    {
        
    }

    private String borderTitle = "";
    
    /**
     * Puts the table in the centre and a one-row search bar above it. Column 0 stays empty as a
     * left margin. Columns 1 to 7 hold the form and table radios, the name label and box, then the
     * clone-target label, box and button.
     */
    private JPanel initTablePanel()
    {
        JPanel pal = new JPanel();
        pal.setLayout(new BorderLayout());
        
        
        
        pal.setBorder(new TitledBorder(
                borderTitle));
        
        pal.add(tablePanel(),BorderLayout.CENTER);
        
        JPanel searchPal = new JPanel();
        pal.add(searchPal, BorderLayout.NORTH);
        GridBagLayout gbl_searchPal = new GridBagLayout();
        gbl_searchPal.columnWidths = new int[]{67, 48, 48, 42, 105, 0, 118, 0, 0};
        gbl_searchPal.rowHeights = new int[]{23, 0};
        gbl_searchPal.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_searchPal.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        searchPal.setLayout(gbl_searchPal);
        
        formRadio = new JRadioButton("表单");
        GridBagConstraints gbc_formRadio = new GridBagConstraints();
        gbc_formRadio.anchor = GridBagConstraints.NORTH;
        gbc_formRadio.insets = new Insets(0, 0, 0, 5);
        gbc_formRadio.gridx = 1;
        gbc_formRadio.gridy = 0;
        searchPal.add(formRadio, gbc_formRadio);
        // Both radios share bg, so at most one is selected. Neither is selected at the start, and
        // add and edit check for that.
        bg.add(formRadio);
        
        tableRadio = new JRadioButton("表格(先导入表单，再导入表格！)");
        GridBagConstraints gbc_tableRadio = new GridBagConstraints();
        gbc_tableRadio.anchor = GridBagConstraints.NORTH;
        gbc_tableRadio.insets = new Insets(0, 0, 0, 5);
        gbc_tableRadio.gridx = 2;
        gbc_tableRadio.gridy = 0;
        searchPal.add(tableRadio, gbc_tableRadio);
        bg.add(tableRadio);
        
        // Nothing in this class selects a radio, so when the radios are hidden, add and edit
        // cannot pass their radio check.
        formRadio.setVisible(this.showFormTableRadioButton);
        tableRadio.setVisible(this.showFormTableRadioButton);
        
        JLabel nameLab = new JLabel("名称");
        GridBagConstraints gbc_nameLab = new GridBagConstraints();
        gbc_nameLab.insets = new Insets(0, 0, 0, 5);
        gbc_nameLab.gridx = 3;
        gbc_nameLab.gridy = 0;
        searchPal.add(nameLab, gbc_nameLab);
        
        searchNameText = new JTextField();
        GridBagConstraints gbc_searchNameText = new GridBagConstraints();
        gbc_searchNameText.insets = new Insets(0, 0, 0, 5);
        gbc_searchNameText.fill = GridBagConstraints.HORIZONTAL;
        gbc_searchNameText.gridx = 4;
        gbc_searchNameText.gridy = 0;
        searchPal.add(searchNameText, gbc_searchNameText);
        searchNameText.setColumns(40);
        
        JLabel label = new JLabel("克隆目标");
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 0, 5);
        gbc_label.gridx = 5;
        gbc_label.gridy = 0;
        searchPal.add(label, gbc_label);
        
        cloneDestText = new JTextField();
        // Read-only. Its text is set only from the result of the clone-target dialog.
        cloneDestText.setEditable(false);
        cloneDestText.setFocusable(false);
        GridBagConstraints gbc_cloneDestText = new GridBagConstraints();
        gbc_cloneDestText.insets = new Insets(0, 0, 0, 5);
        gbc_cloneDestText.fill = GridBagConstraints.HORIZONTAL;
        gbc_cloneDestText.gridx = 6;
        gbc_cloneDestText.gridy = 0;
        searchPal.add(cloneDestText, gbc_cloneDestText);
        cloneDestText.setColumns(10);
        
        clonedestbutton = new JButton("克隆目标");
        clonedestbutton.setToolTipText( "*如果选择克隆目标，则克隆到选择的类型下，" +
                "如果没有选择克隆目标，则克隆到当前类型下");
        GridBagConstraints gbc_button = new GridBagConstraints();
        gbc_button.gridx = 7;
        gbc_button.gridy = 0;
        searchPal.add(clonedestbutton, gbc_button);
        
        // With these hidden, no clone target can be picked, so clones stay under the source
        // record's type.
        label.setVisible(this.showCloneOptButton);
        cloneDestText.setVisible(this.showCloneOptButton);
        clonedestbutton.setVisible(this.showCloneOptButton);
        
        
        
        pal.setVisible(true);
        
        return pal;
    }

    private void initAction()
    {
        // Each reload starts from page 1, so a narrower result is never asked for a page past its
        // end. A setText replacement fires a removal and then an insertion, which gives two
        // queries.
        searchNameText.getDocument().addDocumentListener(new DocumentListener()
        {
            
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                // Every insert or removal runs a new server query with the current text, from page 1
                // like the radios. isConditionRefresh is true only for the duration of that refresh.
                searchValue = searchNameText.getText();
                isConditionRefresh = true;
                tablePanel.setPageIndex(1);
                tablePanel.refreshTableData();
                isConditionRefresh = false;
            }
            
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                searchValue = searchNameText.getText();
                isConditionRefresh =true;
                tablePanel.setPageIndex(1);
                tablePanel.refreshTableData();
                isConditionRefresh = false;
            }
            
            // Plain text fields report text changes only through insert and remove, so changes to
            // attributes are ignored.
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                
            }
        });
        
        formRadio.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A radio click sets the form/table filter used by getDatas. Once either radio is
                // clicked, nothing in this panel sets the filter back to null, the unfiltered -1.
                tablePanel.setPageIndex(1);
                portalVIType = PortalVIType.Form;
                tablePanel.refreshTableData();
            }
        });
        
        tableRadio.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                tablePanel.setPageIndex(1);
                portalVIType = PortalVIType.Table;
                tablePanel.refreshTableData();
            }
        });
        
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addButton_conform();
            }
        });
        
        editButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                editButton_conform();
            }
        });
        
        deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteButton_conform();
            }
        });
        
        cloneBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cloneButton_conform();
            }
        });
        
        expBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // Each selected row is read again by id from the server before export. A row whose
              // read fails is skipped, so the file can hold fewer records than were selected.
              List<PortalVI> objList = new ArrayList<PortalVI>();
              int len=tablePanel.getSelectedRowIndexs().length;
              if(len==0)
              {
                  VCIOptionPane.showMessage(LogonApplication.frame, "请选择数据再进行修改操作!");
                  return;
              }
              int[] rows = tablePanel.getSelectedRowIndexs();
              for(int i=0;i<len;i++)
              {
                  PortalVI obj=tablePanel.getSpecialObjectByRowIndex(rows[i]);
                  try
                  {
                      obj = Tool.getService().getPortalVIById(obj.id);
                  } catch (Exception ex)
                  {
                      ex.printStackTrace();
                      continue;
                  }
                  objList.add(obj);
              }
              // The success message appears only when export returns true. A false result shows
              // nothing here.
              ExportExcel ee=new ExportExcel(objList);
              if(ee.export())
                  VCIOptionPane.showMessage(LogonApplication.frame, "导出成功");
            }
          });
        
        impBtn.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // Import writes under the current type, so a resolved business or link type is
                // needed first.
                if(!checkObjType())
                {
                    VCIOptionPane.showMessage(LogonApplication.frame, "请选择一个类型!");
                    return;
                }
                
                ImportExcel imp=new ImportExcel(selectTreeNodeobject);
                if(imp.impExcel())
                    VCIOptionPane.showMessage(LogonApplication.frame, "导入成功");
                // Reloads whether or not impExcel reported success.
                tablePanel.refreshTableData();
            }
        });
        
        typeComb.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                comboxActionPerformed();
            }
        });
        
        clonedestbutton.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                UICloneDestDialog clonedestdia = new UICloneDestDialog();
                clonedestdia.setTreeObject(clonedestObject);
                clonedestdia.setVisible(true);
                
                // The target is read once setVisible returns. Cancel or a refused pick leaves the
                // earlier target, so the field and clonedestObject stay in step.
                clonedestObject = clonedestdia.getTreeObject();
                // Only the two wrapper kinds update the text. The box shows the target's type
                // name, which is also the typeName that clones receive.
                if(clonedestObject instanceof BtmItemWrapper)
                {
                    cloneDestText.setText(((BtmItemWrapper)clonedestObject).btmItem.name);
                }else if(clonedestObject instanceof LinkTypeWrapper)
                {
                    cloneDestText.setText(((LinkTypeWrapper)clonedestObject).linkType.name);
                }
                
            }
        });
        
        selectButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Exactly one row must be selected. Zero or several rows leave the parent dialog
                // open.
                int[] rows = tablePanel.getSelectedRowIndexs();
                int len  = rows.length;
                if(len==0)
                {
                    VCIOptionPane.showMessageDialog(null, "请选择一个对象！");
                    return;
                }else if(len>1)
                {
                    VCIOptionPane.showMessageDialog(null, "只能对一个对象!");
                    return;
                }
                
                PortalVI obj = tablePanel.getSpecialObjectByRowIndex(rows[0]);
                setSelectedObjectName(obj.viName);
                // After this, the chosen name is available through getSelectedObjectName.
                parentDialog.dispose();
            }
        });
        
    }
    
    
    
    /**
     * Returns true only when the object is one of the two wrappers and its inner type item is not
     * null. A null or unrecognised object, or a wrapper with a null item, yields false.
     */
    private boolean checkObjType()
    {
        Object objType = null;
        if(selectTreeNodeobject instanceof BtmItemWrapper)
        {
            objType = ((BtmItemWrapper)selectTreeNodeobject).btmItem;
        }else if(selectTreeNodeobject instanceof LinkTypeWrapper)
        {
            objType = ((LinkTypeWrapper)selectTreeNodeobject).linkType;
        }
        
        
        if(objType==null)
        {
            return false;
        }
        return true;
    }


    public String getTextField()
    {
        return textField.getText().trim();
    }

    class MyDataProvider extends AbstractVCIJTableDataProvider<PortalVI>
    {

        /**
         * The table panel calls this for each page load. Example: a BtmItemWrapper named A, the
         * search box holding " x ", the Form radio, no typeFlag, and page 2 of size 50 send (A,
         * "x", Form's int value, -1, 2, 50) to the service, and the total it writes back is
         * stored.
         */
        @Override
        public PortalVI[] getDatas(int pageIndex, int pageSize)
        {
            // Stays empty when no wrapper is set, and the empty value is sent to the server as the
            // type name.
            String btmName = "";
            if(selectTreeNodeobject instanceof BtmItemWrapper)
            {
                btmName = ((BtmItemWrapper)selectTreeNodeobject).btmItem.name;
            }else if(selectTreeNodeobject instanceof LinkTypeWrapper)
            {
                btmName = ((LinkTypeWrapper)selectTreeNodeobject).linkType.name;
            }
            
            PortalVI[] res = new PortalVI[0];
            
            IntHolder total = new IntHolder();
            try
            {
                // -1 means no form/table filter and is used while portalVIType is null.
                int viTypeVal = -1;
                if(portalVIType!=null)
                {
                    viTypeVal = portalVIType.getIntVal();
                }
                int typeFlagVal = -1;
                if(typeFlag!=null)
                {
                    typeFlagVal = typeFlag.getIntVal();
                }
                res = Tool.getService().getPagePortalVIArrayByPageInfo(btmName
                        ,searchNameText.getText().trim()
                        ,viTypeVal,typeFlagVal
                        , pageIndex, pageSize, total);
            } catch (Exception ex)
            {
                // On failure the page is empty and total keeps IntHolder's default of 0.
                ex.printStackTrace();
            }
            // The inherited total, read back through getTotal, is overwritten on every load,
            // whether it failed or not.
            super.total = total.value;
             
            return res;
        }
        
        @Override
        public VCIJTableNode<PortalVI> getNewRowNode(PortalVI dataObj)
        {
            VCIJTableNode<PortalVI> node = new VCIJTableNode<PortalVI>(dataObj);
            node.setPropertyValue(getSpecialColumns()[0], dataObj.typeName);
            node.setPropertyValue(getSpecialColumns()[1], dataObj.viName);
            // Records whose viType is neither form nor table get an empty type cell.
            String type ="";
            if(dataObj.viType==PortalVIType.Form.getIntVal())
            {
                type ="表单";
            }else if(dataObj.viType==PortalVIType.Table.getIntVal())
            {
                type="表格";
            }
            node.setPropertyValue(getSpecialColumns()[2], type);
            
            return node;
        }

        public String[] getSpecialColumns()
        {
            // Splitting on commas leaves a leading space on the second key. getNewRowNode takes
            // its keys from this same array, so the cell values and the column keys come from one
            // source.
            return "业务名称, 名称,类型".split(",");
        }
        
        public int getTotal()
        {
            return total;
        }
    }


    /**
     * Reloads the current page with the current filters. It runs after a combo selection changes
     * and once during the build when the combo has entries.
     */
    private void comboxActionPerformed()
    {
       tablePanel.refreshTableData();
    }

    //    点击增加按钮
    private void addButton_conform()
    {
        // The radio is checked before the type, the reverse of edit, so when both are missing the
        // user is asked for the form/table choice first.
        if (!tableRadio.isSelected() && !formRadio.isSelected())
        {
            VCIOptionPane.showMessage(LogonApplication.frame, "请先选择表格表单类型");
            return;
        }
        if(!checkObjType())
        {
            VCIOptionPane.showMessage(LogonApplication.frame, "请先选择左侧的对象类型！");
            return;
        }
        
        // The selected radio decides the editor: DragTreemain for a new form or TableDialog for a
        // new table. Each is given no existing record, this panel and typeFlag.
        if (formRadio.isSelected())
        {
            DragTreemain dt = new DragTreemain(this.selectTreeNodeobject, PortalVIType.Form, null,false,this,typeFlag);
            dt.setVisible(true);
        }
        else if (tableRadio.isSelected())
        {
            TableDialog dialog = new TableDialog(null, this.selectTreeNodeobject, PortalVIType.Table, false,this,typeFlag);
            dialog.setVisible(true);
        }
        // Reloads as soon as setVisible returns, picking up whatever the editor had saved by then.
        tablePanel.refreshTableData();
    }

    private void editButton_conform()
    {
        
        if(!checkObjType())
        {
            VCIOptionPane.showMessage(LogonApplication.frame, "请先选择左侧的对象类型！");
            return;
        }
        
        // A radio must be selected to edit, but the editor chosen below follows the record's own
        // viType, not the radio.
        if (!tableRadio.isSelected() && !formRadio.isSelected())
        {
            VCIOptionPane.showMessage(LogonApplication.frame, "请先选择表格表单类型");
            return;
        }
        int[] rows = tablePanel.getSelectedRowIndexs();
        int len = rows.length;
        if (len == 0)
        {
            VCIOptionPane.showMessage(this, "请选择数据再进行修改操作!");
            return;
        }
        else if (len > 1)
        {
            VCIOptionPane.showMessage(this, "一次只能对一个对象进行修改，请重新选择!");
            return;
        }
        PortalVI obj = tablePanel.getSpecialObjectByRowIndex(rows[0]);
        try
        {
            // The table row is replaced by a fresh copy from the server, so the editor gets the
            // stored record. A failed read ends the edit with no message.
            obj = Tool.getService().getPortalVIById(obj.id);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        
        // A record of neither kind opens no editor, but the table still reloads.
        if (obj.viType == PortalVIType.Form.getIntVal())
        {
            DragTreemain dt = new DragTreemain(this.selectTreeNodeobject
                    ,PortalVIType.getByIntVal(obj.viType), obj, true,this,typeFlag);
            dt.setVisible(true);
        }
        else if (obj.viType == PortalVIType.Table.getIntVal())
        {
            TableDialog dialog = new TableDialog(obj,this.selectTreeNodeobject
                    ,PortalVIType.getByIntVal(obj.viType), true,this,typeFlag);
            dialog.setVisible(true);
        }
        tablePanel.refreshTableData();
    }

    private void cloneButton_conform()
    {
        // Every selected row is cloned in turn, with a new name asked for each one. The clone
        // target applies to all of them.
        int[] rows = tablePanel.getSelectedRowIndexs();
        int len = rows.length;
        if (len == 0)
        {
            VCIOptionPane.showMessage(this, "请选择数据再进行修改操作!");
            return;
        }
        for (int i = 0; i < len; i++)
        {
            PortalVI obj = tablePanel.getSpecialObjectByRowIndex(rows[i]);
            String viName=VCIOptionPane.showInputDialog(LogonApplication.frame,"源文件名称为：" + obj.viName + ",请输入新名称");
           // Cancel returns null and skips this row. The remaining rows are still offered.
           if(viName!=null)
           {
               // Only an exactly empty entry triggers a new prompt, so a name made of spaces
               // passes unchanged. checkViName returns null if the user cancels the new prompt.
               viName = checkViName(viName,obj);
               if(viName==null)
                    continue;
               
               try
               {
                    // The copy is built from a fresh server read of the source and then given a
                    // new id and the new name, so it does not carry the source's id.
                    obj = Tool.getService().getPortalVIById(obj.id);
                    obj.id=new ObjectUtility().getNewObjectID36();
                    obj.viName=viName;
                    
                    if(clonedestObject!=null)
                    {
                        if(clonedestObject instanceof BtmItemWrapper)
                        {
                            obj.typeName = ((BtmItemWrapper)clonedestObject).btmItem.name;
                        }else if(clonedestObject instanceof LinkTypeWrapper)
                        {
                            obj.typeName = ((LinkTypeWrapper)clonedestObject).linkType.name;
                        }
                    }
                   // A VCIError on this row is printed and the loop moves to the next row, with no
                   // message to the user.
                   Tool.getService().savePortalVI(obj);
               } catch (VCIError e)
               {
                   e.printStackTrace();
               }
           }
        }
        tablePanel.refreshTableData();
    }

    /**
     * Recurses once per empty entry and returns the first non-empty text, or null on cancel. Each
     * retry adds a stack frame.
     */
    private String checkViName(String viName,PortalVI obj)
    {
        if("".equals(viName))
        {
            VCIOptionPane.showMessage(this, "请输入名称!");
            viName=VCIOptionPane.showInputDialog(LogonApplication.frame,"源文件名称为：" + obj.viName + ",请输入新名称");
            return checkViName(viName, obj);
        }
        return viName;
    }

    private void deleteButton_conform()
    {
        int[] rows = tablePanel.getSelectedRowIndexs();
        int len = rows.length;
        if (len == 0)
        {
            VCIOptionPane.showMessage(this, "请选择要删除的对象!");
            return;
        }
        
        // Any answer other than Yes cancels the whole delete, including closing the dialog, which
        // returns -1.
        Object[] options =
        { "Yes", "No" };
        int option = JOptionPane.showOptionDialog(LogonApplication.frame, "确定要删除所选择的数据吗？", "删除数据", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (option != 0)
        {
            return;
        }
        
        // Rows are deleted one at a time in selection order. A referenced row ends the loop, so
        // earlier rows are already gone, later rows remain, and the table is reloaded.
        for (int row : rows)
        {
            // The table is not reloaded inside the loop, so each index still refers to the row
            // that was selected.
            PortalVI obj = tablePanel.getSpecialObjectByRowIndex(row);
            String name = obj.viName;
            String typeName = obj.typeName;
            String id = obj.id;
            int viType = obj.viType;
            boolean flag = false;
            boolean formFlag = false;
            try
            {
                // 判断是否当前表单被表格UI引用
                if (viType == PortalVIType.Form.getIntVal())
                {
                    // Forms are first checked for use by table definitions. Tables skip this
                    // check.
                    formFlag = Tool.getService().judgeDeleteButton(id, typeName);
                    if (formFlag)
                    {
                        // row is zero-based, so the message adds 1: index 2 is reported as row 3.
                        VCIOptionPane.showMessage(this, "第" + (row + 1) + "行表单已经在表格中被引用，请重新选择要删除的对象!");
                        break;
                    }
                }
                // 判断是否当前数据被UI组件引用
                flag = Tool.getService().judgeUpdateButton(obj.viType, name, typeName);
                // A record used by a UI component also stops the loop, whatever its kind.
                if (flag)
                {
                    VCIOptionPane.showMessage(this, "第" + (row + 1) + "行数据已经被UI组件引用，请重新选择要删除的对象!");
                    break;
                }
                Tool.getService().deletePortalVIByID( obj.id);
            } catch (VCIError e)
            {
                // A server error on one row is printed and the loop moves on to the next row
                // instead of stopping.
                e.printStackTrace();
            }
        }
        tablePanel.refreshTableData();
    }

    /**
     * Null until the select button is used with exactly one row selected.
     */
    public String getSelectedObjectName()
    {
        return selectedObjectName;
    }


    public void setSelectedObjectName(String selectedObjectName)
    {
        this.selectedObjectName = selectedObjectName;
    }


    public Object getSelectTreeNodeobject()
    {
        return selectTreeNodeobject;
    }


    /**
     * getDatas reads this field on every load, but setting it does not reload the table. Call
     * refreshTableData on the table panel to show the new type's records.
     */
    public void setSelectTreeNodeobject(Object selectTreeNodeobject)
    {
        this.selectTreeNodeobject = selectTreeNodeobject;
    }


    public PortalVITypeFlag getTypeFlag()
    {
        return typeFlag;
    }


    /**
     * Takes effect on the next table load. No reload is started here.
     */
    public void setTypeFlag(PortalVITypeFlag typeFlag)
    {
        this.typeFlag = typeFlag;
    }


    public JRadioButton getTableRadio()
    {
        return tableRadio;
    }


    /**
     * The listeners and the layout stay with the earlier button. Later selection checks in add and
     * edit read whichever object this field then holds.
     */
    public void setTableRadio(JRadioButton tableRadio)
    {
        this.tableRadio = tableRadio;
    }


    public JRadioButton getFormRadio()
    {
        return formRadio;
    }


    public void setFormRadio(JRadioButton formRadio)
    {
        this.formRadio = formRadio;
    }
}
