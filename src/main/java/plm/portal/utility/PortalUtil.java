/*
 * PortalUtil is a lazily created singleton whose two methods copy portal records: a tab button and
 * a command parameter. Each copy gets a fresh identifier in plOId from
 * ObjectUtility.getNewObjectID36. Every other listed field is assigned from the source, so field
 * values that are mutable objects end up shared between source and copy.
 */
package plm.portal.utility;

import com.vci.base.common.utility.ObjectUtility;

import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLTabButton;

public class PortalUtil
{
    private static Object lock = new Object();
    private static PortalUtil instance;
    
    private PortalUtil()
    {        
    }
    
    public static PortalUtil getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from creating two instances.
        if(instance==null)
        {
            synchronized(lock)
            {
                if(instance==null)
                {
                    instance=new PortalUtil();
                }
            }
        }
        return instance;
    }
    
    public PLTabButton clonePLTabButton(PLTabButton tabBtn)
    {
        PLTabButton btn = new PLTabButton();
        // The copy takes a new identifier instead of the source's plOId.
        btn.plOId = new ObjectUtility().getNewObjectID36();
        btn.plTableOId = tabBtn.plTableOId;
        btn.plPageOId = tabBtn.plPageOId;
        btn.plActionOId = tabBtn.plActionOId;
        btn.plLabel = tabBtn.plLabel;
        btn.plAreaType = tabBtn.plAreaType;
        btn.plDesc = tabBtn.plDesc;
        btn.plSeq = tabBtn.plSeq;
        btn.plCreateTime = tabBtn.plCreateTime;
        btn.plCreateUser = tabBtn.plCreateUser;
        btn.plModifyTime = tabBtn.plModifyTime;
        btn.plModifyUser = tabBtn.plModifyUser;
        btn.plLicensOrs = tabBtn.plLicensOrs;
        btn.plParentOid = tabBtn.plParentOid;
        btn.displayMode = tabBtn.displayMode;
        btn.iconPath = tabBtn.iconPath;
        btn.authorization = tabBtn.authorization;
        btn.show = tabBtn.show;
        return btn;
    }
    
    public PLCommandParameter clonePLCommandParameter(PLCommandParameter cmdPar)
    {
        // A null cmdPar makes the first field read throw NullPointerException, as a null tabBtn
        // does above.
        PLCommandParameter cmd = new PLCommandParameter();
        cmd.plOId = new ObjectUtility().getNewObjectID36();
        cmd.plCommandOId = cmdPar.plCommandOId;
        cmd.plKey = cmdPar.plKey;
        cmd.plValue = cmdPar.plValue;
        cmd.plCreateTime = cmdPar.plCreateTime;
        cmd.plCreateUser = cmdPar.plCreateUser;
        cmd.plModifyTime = cmdPar.plModifyTime;
        cmd.plModifyUser = cmdPar.plModifyUser;
        cmd.plLicensOrs = cmdPar.plLicensOrs;
        return cmd;
    }
}
