/*
 * Serves the trap receiver's management operations by forwarding each call to static ListenerSql
 * queries. For writes that change what clients show, it then notifies the TrapCallbackServer
 * singleton, but only after the database reports success. Category and trap reads pass straight
 * through and return the RmiResponse or value that ListenerSql builds. Severity, acknowledge,
 * clear and delete each run the database update first and only then push the change, so clients
 * are told only after a TRUE result. Mail goes to SendMail, and the sound list is read from a
 * directory under the application server home.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.mail.SendMail;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements the standard-MBean interface of the same name and holds no instance state beyond the
 * shared logger.
 */
public class TrapReceiverHelper implements TrapReceiverHelperMBean {


    private final static Logger log =
            Logger.getLogger(TrapReceiverHelper.class.getName());

    public TrapReceiverHelper() {
    }

    public RmiResponse getAlarmCatalogs() throws java.rmi.RemoteException {
        return ListenerSql.getCategory();
    }

    public boolean addCategory(String categoryName) {
        return ListenerSql.addCategory(categoryName);
    }

    public boolean modifyCategory(Integer id, String newCategoryName) {
        return ListenerSql.modifyCategory(id, newCategoryName);
    }

    public boolean deleteCategory(Integer categoryId) {
        return ListenerSql.deleteCategory(categoryId);
    }

    public Integer getCategoryNameToId(String categoryName) {
        return ListenerSql.getCategoryNameToId(categoryName);
    }

    public RmiResponse setSeverityInTrap(TrapObject trapObj,
                                         Short severity) {
        // The trap id is wrapped in a BigDecimal for the query, while the callback server gets the
        // raw id. The callback is made only when the response value is TRUE, so a failed update
        // leaves client views unchanged.
        RmiResponse res = ListenerSql.setSeverityInTrap(new BigDecimal(
                trapObj.getTrapId()), severity);
        if (res.getValue().equals(Boolean.TRUE)) {
            TrapCallbackServer.getInstance().changeSeverityForTrap(trapObj.getTrapId(), severity);
        }
        return res;
    }

    public RmiResponse getTraps(Boolean b, String key[], String order,
                                Integer categoryId, java.lang.Long start,
                                java.lang.Long end, java.lang.Integer offset) throws
            java.rmi.RemoteException {
        try {
            // With b false, the key, order and category arguments are ignored and -1 is sent as
            // the category, so only the time range and offset shape the query.
            if (b.booleanValue() == false) {
                RmiResponse res = ListenerSql.getTraps(b, null, null, -1,
                        start, end, offset);
                return res;
            } else {
                RmiResponse res = ListenerSql.getTraps(b, key, order,
                        categoryId,
                        start, end, offset);
                return res;
            }
        } catch (Throwable t) {
            log.error("", t);
            return null;
        }
    }

    public RmiResponse updateTrapForAck(ClearInfo clearInfo) throws
            java.rmi.RemoteException {
        RmiResponse rep = ListenerSql.updateTrapForAck(clearInfo);
        if (rep.getValue().equals(Boolean.TRUE)) {
            TrapCallbackServer.getInstance().acknowledge(clearInfo);
        }
        return rep;
    }

    public RmiResponse updateTrapForClear(ClearInfo clearInfo) throws
            java.rmi.RemoteException {
        RmiResponse rep = ListenerSql.updateTrapForClear(clearInfo);
        // A null response value skips the clear notification here.
        if (Boolean.TRUE.equals(rep.getValue())) {
            TrapCallbackServer.getInstance().clear(clearInfo);
        }
        return rep;
    }

    public RmiResponse sendMail(Email email) throws
            java.rmi.RemoteException {

        // The body is sent as text/html, with null as the fourth argument.
        RmiResponse response = SendMail.sendMail(email.getSubject(),
                email.getContent(),
                email.getTo(), null, "text/html");
        return response;
    }

    public void addClient(com.bratavik.common.util.callback.ICallbackClient
                                  icallbackclient) {
        // Only logs; the client is not stored in this class.
        log.info("Added a new trap receiver client");
    }

    public void removeClient(com.bratavik.common.util.callback.ICallbackClient
                                     icallbackclient) {
        log.info("Remove a trap receiver client");
    }


    public RmiResponse deleteTraps(Collection col) throws
            java.rmi.RemoteException {
        RmiResponse res = ListenerSql.deleteTraps(col);
        if (Boolean.TRUE.equals(res.getValue())) {
            // col is handed unchanged to both the delete query and the UI removal, so both act on
            // the same set of traps.
            TrapCallbackServer.getInstance().removeTrapsFromUI(col);
        }
        return res;
    }

    public RmiResponse getUsedCategoryId() {
        return ListenerSql.getUsedCategory();
    }

    /**
     * Resolved once, when the class loads, to <app server home>/deploy/app.war/sound/ with a
     * trailing separator.
     */
    private static final String SOUNDPATH
            = AppUtil.getAppServerHomeDirectory() + File.separator + "deploy"
            + File.separator + "app.war" + File.separator + "sound" + File.separator;

    public List getSoundList() {
        final List list = new ArrayList();
        File fh = new File(SOUNDPATH);
        // Matches names ending in .mp3 in any letter case, such as ALERT.MP3. Only file names, not
        // paths, are returned, in whatever order listFiles yields.
        File[] filelst = fh.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".mp3");
            }
        });
        // listFiles returns null when the sound directory is missing
        if (filelst == null) {
            return list;
        }
        for (int i = 0; i < filelst.length; i++) {
            list.add(filelst[i].getName());
        }
        return list;
    }
}
