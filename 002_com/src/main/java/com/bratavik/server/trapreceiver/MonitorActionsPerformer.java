/*
 * Decides which of a monitor's configured alarm actions to run for one trap, and hands each to a
 * performer that runs it on the shared thread pool. Each action kind except email is looked up
 * twice, with getter arguments true and false. An action is dispatched only if it is present and
 * shouldPerform accepts the negated rearm flag. Remote command, computer, service and kill actions
 * all share one RemoteActionPerformer. Actions are submitted in the order email, HTTP, command,
 * the remote kinds, then sound, but the pool runs them asynchronously, so the order in which they
 * finish is not fixed.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.ComputerAction;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.trapreceiver.HttpAction;
import com.bratavik.common.trapreceiver.KillProcessAction;
import com.bratavik.common.trapreceiver.RemoteCommandAction;
import com.bratavik.common.trapreceiver.ServiceAction;
import com.bratavik.common.trapreceiver.SoundAction;
import com.bratavik.common.trapreceiver.TrapObject;

public class MonitorActionsPerformer {

    private PooledExecutor _pool;
    /**
     * Fixed at construction; its negation is the argument to every shouldPerform check below, so
     * one instance applies the same mode to all actions.
     */
    private boolean _isRearm;
    private TrapObject _trap;

    public MonitorActionsPerformer(PooledExecutor pool, boolean isRearm, TrapObject trap) {
        _pool = pool;
        _isRearm = isRearm;
        _trap = trap;
    }

    /**
     * Runs every action kind, not the test-only subset.
     */
    public void perform(AlarmActions manager) {
        perform(manager, false);
    }

    /**
     * When isTestAction is set, only the sound actions are performed.
     */
    public void perform(AlarmActions manager, boolean isTestAction) {
        if (!isTestAction) {
            EmailAction emailAction = manager.getEmailAction();
            // The null check is needed before calling shouldPerform; PooledPerformer.perform would
            // ignore a null action on its own.
            if ((emailAction != null) && emailAction.shouldPerform(!_isRearm)) {
                new EmailActionPerformer(_pool, _trap).perform(emailAction);
            }

            // One performer serves both HTTP actions; each perform call submits a separate pool
            // task, so the two requests may run concurrently.
            HttpActionPerformer httpPerformer = new HttpActionPerformer(_pool, _trap);

            HttpAction httpAction = manager.getHttpAction(true);
            if ((httpAction != null) && httpAction.shouldPerform(!_isRearm)) {
                httpPerformer.perform(httpAction);
            }

            httpAction = manager.getHttpAction(false);
            if ((httpAction != null) && httpAction.shouldPerform(!_isRearm)) {
                httpPerformer.perform(httpAction);
            }

            CommandActionPerformer commandPerformer = new CommandActionPerformer(_pool, _trap);

            CommandAction commandAction = manager.getCommandAction(true);
            if ((commandAction != null) && commandAction.shouldPerform(!_isRearm)) {
                commandPerformer.perform(commandAction);
            }

            commandAction = manager.getCommandAction(false);
            if ((commandAction != null) && commandAction.shouldPerform(!_isRearm)) {
                commandPerformer.perform(commandAction);
            }

            // RemoteActionPerformer casts each action to RemoteAction, so the computer, service
            // and kill actions passed to it must also be RemoteAction types, or the task fails on
            // the pool thread.
            PooledPerformer remotePerformer = new RemoteActionPerformer(_pool, _trap);

            RemoteCommandAction remoteAction = manager.getRemoteCommandAction(true);
            if ((remoteAction != null) && remoteAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(remoteAction);
            }

            remoteAction = manager.getRemoteCommandAction(false);
            if ((remoteAction != null) && remoteAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(remoteAction);
            }

            ComputerAction computerAction = manager.getComputerAction(true);
            if ((computerAction != null) && computerAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(computerAction);
            }

            computerAction = manager.getComputerAction(false);
            if ((computerAction != null) && computerAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(computerAction);
            }

            ServiceAction serviceAction = manager.getServiceAction(true);
            if ((serviceAction != null) && serviceAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(serviceAction);
            }

            serviceAction = manager.getServiceAction(false);
            if ((serviceAction != null) && serviceAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(serviceAction);
            }

            KillProcessAction killProcessAction = manager.getKillAction(true);
            if ((killProcessAction != null) && killProcessAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(killProcessAction);
            }            
            killProcessAction = manager.getKillAction(false);
            if ((killProcessAction != null) && killProcessAction.shouldPerform(!_isRearm)) {
                remotePerformer.perform(killProcessAction);
            }
        }

        // Sound actions are reached on both normal and test runs.
        PooledPerformer soundPerformer = new SoundActionPerformer(_pool, _trap);

        SoundAction soundAction = manager.getSoundAction(true);
        if ((soundAction != null) && soundAction.shouldPerform(!_isRearm)) {
            soundPerformer.perform(soundAction);
        }

        soundAction = manager.getSoundAction(false);
        if ((soundAction != null) && soundAction.shouldPerform(!_isRearm)) {
            soundPerformer.perform(soundAction);
        }
    }    
}
