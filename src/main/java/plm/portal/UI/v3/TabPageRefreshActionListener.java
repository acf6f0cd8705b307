/*
 * Callback that TabPagePanel calls after it reloads its tab page table.
 */
package plm.portal.UI.v3;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface TabPageRefreshActionListener extends EventListener {
    
    void actionPerformed(ActionEvent e);
}
