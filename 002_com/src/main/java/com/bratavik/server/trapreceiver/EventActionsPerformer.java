/*
 * Runs the action kinds of an AlarmActions for one trap, creating a fresh performer per kind on
 * the shared pool and trap. With recordSoundFailLog false it runs email, HTTP, command and four
 * remote actions, then sound. With true it runs only the sound action.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.trapreceiver.SoundAction;
import com.bratavik.common.trapreceiver.TrapObject;

public class EventActionsPerformer
{

  private PooledExecutor _pool;
  private TrapObject _trap;

  public EventActionsPerformer(PooledExecutor pool, TrapObject trap)
  {
    _pool = pool;
    _trap = trap;
  }

  /**
   * Passes false, so every action kind runs.
   */
  public void perform(AlarmActions eventActions)
  {
    perform(eventActions, false);
  }

  public void perform(AlarmActions eventActions, boolean recordSoundFailLog)
  {
    if(!recordSoundFailLog)
    {
      EmailAction emailAction = eventActions.getEmailAction();
      EmailActionPerformer emailActionPerformer = new EmailActionPerformer(_pool, _trap);
      emailActionPerformer.perform(emailAction);
      HttpActionPerformer httpActionPerformer = new HttpActionPerformer(_pool, _trap);
      httpActionPerformer.perform(eventActions.getHttpAction(true));
      CommandActionPerformer commandActionPerformer = new CommandActionPerformer(_pool, _trap);
      commandActionPerformer.perform(eventActions.getCommandAction(true));
      // One RemoteActionPerformer serves the remote command, computer, service and kill actions,
      // in that order.
      RemoteActionPerformer remoteActionPerformer = new RemoteActionPerformer(_pool, _trap);
      remoteActionPerformer.perform(eventActions.getRemoteCommandAction(true));
      remoteActionPerformer.perform(eventActions.getComputerAction(true));
      remoteActionPerformer.perform(eventActions.getServiceAction(true));
      remoteActionPerformer.perform(eventActions.getKillAction(true));
    }
    // Runs in both modes, after the other performers' perform calls have returned.
    SoundAction soundAction = eventActions.getSoundAction(true);
    SoundActionPerformer soundActionPerformer = new SoundActionPerformer(_pool, _trap);
    soundActionPerformer.perform(soundAction);
  }
}
