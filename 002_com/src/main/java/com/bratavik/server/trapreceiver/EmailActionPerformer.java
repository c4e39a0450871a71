/*
 * Carries out the email part of an alarm for one trap. performAction casts the action to
 * EmailAction and hands its email/time pairs, together with the trap held by RealPerformer, to
 * TrapMailSender.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.trapreceiver.TrapObject;

public class EmailActionPerformer extends RealPerformer
{

  public EmailActionPerformer(PooledExecutor pool, TrapObject trapObject)
  {
    super(pool, trapObject);
  }

  @Override
  protected void performAction(AlarmAction alarmAction)
  {
    EmailAction emailAction = (EmailAction)alarmAction;
    TrapMailSender.emailAction(emailAction.getEmailTimePairList(), _trap);
  }
}
