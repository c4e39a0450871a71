/*
 * Runs a remote alarm action for a trap on a pool thread. The action's host ID is resolved to a
 * stored remote host, and the host's protocol selects how the trap-expanded command line runs: as
 * a local command for RPC, over SSH, or over Telnet. Any other protocol does nothing. SQL errors
 * from the host lookup and SSH or Telnet session failures are logged, while other throwables are
 * rethrown unchecked through sneakyThrow.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.RemoteAction;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.SshConnection;
import com.bratavik.common.util.TelnetExecutor;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.RemoteHostProcessor;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class RemoteActionPerformer extends RealPerformer {

    private final static Logger _logger = Logger.getLogger(RemoteActionPerformer.class.getName());

    public RemoteActionPerformer(PooledExecutor pool, TrapObject trap) {
        super(pool, trap);
    }

    @Override
    protected void performAction(AlarmAction action) {
        executeRemoteAction((RemoteAction) action, _trap);
    }

    private static void executeRemoteAction(RemoteAction action, TrapObject trap) {
        RemoteHost rh;
        try {

            String[] unused=PooledPerformer.getCachedStrings();
            try {
                // The host ID must parse as a long; otherwise the NumberFormatException reaches
                // the outer catch and is rethrown.
                rh = RemoteHostProcessor.getRemoteHostByHostId(Long.parseLong(action.getRemoteHostID()));

                String protocol = ExecutorHelper.getName(rh.getProtocol());
                String cmd = action.getCommandLine(rh, ExecutorHelper.getConstantsIdToName());

                // Trap placeholders are expanded only after the host-specific command line has
                // been built.
                cmd = (new MessageHelper(cmd)).toString(trap);

                if (RemoteAction.isRPC(protocol)) {
                    try {
                        // RPC commands run locally through CommandActionPerformer, with an ID from
                        // the shared generator and a limit of 120,000 ms (two minutes).
                        CommandActionPerformer.executeCommand(_idProvider.generateString(), cmd, 1000 * 120);
                        if (unused!=null) {
                            return;
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                }

                // If the protocol is neither Telnet nor SSH, the method returns with nothing done.
                if (!RemoteAction.isTelnet(protocol)) {
                    if (!RemoteAction.isSSH(protocol)) {
                        return;
                    }

                    SshConnection ssh = new SshConnection();

                    try {
                        // Login waits up to 60,000 ms; a failed login or command is logged, and
                        // disconnect runs in every case.
                        ssh.login(rh.getHostName(), rh.getUser(),
                                (String) rh.getValue("password"), 60 * 1000);
                        ssh.execute(cmd);
                    } catch (Exception e) {
                        _logger.error("SSH Action", e);
                    } finally {
                        ssh.disconnect();
                    }
                    return;
                }
                TelnetExecutor exe = null;
                try {
                    // The Telnet prompt is the first character of the host's prompt value; a null
                    // or empty value throws here and is logged.
                    exe = new TelnetExecutor(rh.getHostName(), ((String) rh.getValue("prompt")).charAt(0), 60 * 1000);

                    // If login returns false, no command is sent, but the session is still
                    // disconnected in finally.
                    if (exe.login(rh.getUser(), (String) rh.getValue("password")) == true) {
                        try {
                            exe.sendCommand(cmd);
                        } catch (Exception e) {
                            throw e;
                        }
                    }

                } catch (Exception e) {
                    _logger.error("Telnet Action", e);
                } finally {
                    if (exe != null) {
                        try {
                            exe.disconnect();
                        } catch (Exception e) {
                            // An exception from disconnect bypasses the logging catch and reaches
                            // the outer handler, which rethrows it.
                            throw e;
                        }
                    }
                }
            } catch (SQLException ex) {
                // A database error while looking up the host is only logged.
                _logger.error("performRemoteAction", ex);
            }
        } catch (Throwable t) {
            // checked exceptions from the remote call are passed on undeclared
            throw sneakyThrow(t);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site and the cast is erased, so any Throwable
     * is rethrown as it is without a throws clause; the RuntimeException return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
