/*
 * Lets the user pick MIB files named in the application configuration and unload them, then
 * rebuilds the MIB tree from what remains. buildUi lists the configured names, sorted, in a
 * scrollable list whose OK and Cancel buttons go to listeners given this dialog.
 * unloadSelectedMibs removes each selected file from the MIB utility, the module-info set, the
 * load manager and the configuration. It then saves the configuration, clears the tree and parser,
 * and starts a new MibLoadManager over the remaining MIBs.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibModuleInfo;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.Log;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>Dialog for unloading loaded MIB files</p>
 */
public class MibDialog extends JDialog {
    boolean _isOk;
    private JList _fileList;

    public MibDialog(Frame parent) {
        super(parent, true);
        _isOk = false;
        buildUi(parent);
    }

    private void buildUi(Frame parent) {
        setTitle(MibBrowserUtil.getString("unloadMibs" , "Unload MIB Files"));
        JPanel maincp = new JPanel();
        maincp.setLayout(new BorderLayout());

        String[] files = AppContext.getConfig().getMibsInConfig();
        // String order is case-sensitive, so "RFC1213-MIB" is listed before "if-mib".
        Arrays.sort(files);

        _fileList = new JList(files);
        JScrollPane scroll = new JScrollPane(_fileList);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        maincp.add(scroll, BorderLayout.CENTER);

        JButton okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        JButton cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        southPanel.add(buttonPanel, BorderLayout.CENTER);
        maincp.add(southPanel, BorderLayout.SOUTH);

        okBtn.addActionListener(new MibUnloadOkListener(this));
        cancelBtn.addActionListener(new MibDialogCloseListener(this));

        getContentPane().add(maincp);

        setSize(500, 400);
        SwingUtils.centerOnFrame(parent, this);
        // Closing through the window frame disposes the dialog and does not set _isOk by itself.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * The steps below hold while BasePanel.isNotSuppressed() returns true. With nothing selected
     * the loop body never runs, but the configuration is still saved and the whole tree is still
     * reloaded.
     */
    final void unloadSelectedMibs() {
        Object[] selects = _fileList.getSelectedValues();
        boolean isNext = BasePanel.isNotSuppressed();
        TrapConfig config = AppContext.getConfig();
        Log.info("To unload selected MIBs, size:"+selects.length);
        int i = 0;
        while (true) {
            if (i < selects.length) {
                String fname = selects[i].toString();
                MibUtil.unloadMib(fname);
                Set mibModuleInfos = MibLoadManager.getModulesInfo();
                if (!isNext) {
                    break;
                }
                // Drops every module-info entry whose file name equals the unloaded file, removing
                // through the iterator so the set can change while it is walked. When the walk
                // ends, condition takes the cache setting, so the cache file is rewritten only
                // when MIB caching is enabled.
                Iterator iterator = mibModuleInfos.iterator();
                boolean condition;
                while (true) {
                    if (iterator.hasNext()) {
                        MibModuleInfo info = (MibModuleInfo) iterator.next();
                        condition = info.getFileName().equals(fname);
                        if (!isNext) {
                            break;
                        }
                        if (condition) {
                            iterator.remove();
                        }
                        continue;
                    }
                    condition = config.isMibCacheEnabled();
                    break;
                }
                if (condition) {
                    MibLoadManager.writeModulesInfoToCacheFile(MibLoadManager.MODULE_CACHE_FILE, mibModuleInfos);
                }
                // The pruned set goes back to MibLoadManager whether or not the cache file was
                // written.
                MibLoadManager.updateModulesInfo(mibModuleInfos);
                MibLoadManager.removeMib(fname);
                config.removeMib(fname);
                i++;
                continue;
            }
            AppContext.saveConfig();
            // Tree and parser are cleared only after every selected file is removed and the
            // configuration is saved. The load manager started below then rebuilds the tree from
            // MibLoadManager.getMibs(), starting at the tree's root.
            MibLoadManager.clearTree();
            MibParser.unloadAllMibs();
            break;
        }
        new MibLoadManager(MibLoadManager.getMibs(),
                (DefaultMutableTreeNode) AgentPropertiesStore.getTree().getModel().getRoot(), AgentPropertiesStore.getTree(),
                new MibBrowserTreeNodeFactory(), true).start();
    }



    public boolean isOk() {
        return _isOk;
    }

}
