package com.bratavik.mainframe.update;

import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.SwingUtil;

import java.util.Date;

import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class UpdateListener extends DefaultListener {
    public static final UpdateListener INSTANCE = new UpdateListener();

    private UpdateListener() {super("ApplyPatch");}

    @Override
    public Object update() {
        new Thread(new Runnable() {
            public void run() {
                final Date date = UpdateSystemMBeanInvoker.getServerPatchDate();
                if(date == null) {
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        long serverPatchDate = date.getTime();
                        long clientPatchDate = ClientConfig.getLongValue("patchDate");
                        if(serverPatchDate < clientPatchDate) {
                            return;
                        }

                        UpdateClientDialog updateDialog = new UpdateClientDialog();
                        updateDialog.setLabel(localize("update_client_type"));
                        SwingUtil.centerOnFrame(updateDialog.getOwner(), updateDialog);
                        updateDialog.updateClient();
                        updateDialog.setVisible(true);
                    }
                });
            }
        }).start();

        return null;
    }

    static String localize(String key) {
        return NbBundle.getMessage(UpdateListener.class, key);
    }
}
