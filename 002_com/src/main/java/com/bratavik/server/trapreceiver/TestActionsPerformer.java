/*
 * Tests every kind of alarm action in a fixed order (email, HTTP, command, remote command,
 * computer, service, process kill and sound), handing each kind to its own test performer. All
 * performers share the pool and the StringBuffer given to the constructor, and each locks the
 * buffer while writing its section, so the buffer ends up holding the combined test report. For an
 * event only the action fetched with true is tested; otherwise the action fetched with false is
 * tested as well.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.trapreceiver.Performer;
import com.bratavik.server.msp.Command;

public class TestActionsPerformer
{
    /**
     * Pool passed on to each test performer that perform builds.
     */
    private PooledExecutor _pool;
    /**
     * Report buffer owned by the caller; every performer appends its result here.
     */
    private StringBuffer _buffer;
    /**
     * True when testing an event; it decides whether the false variants are tested and how each
     * performer heads its section.
     */
    private boolean _isEvent;

    public TestActionsPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        _pool = pool;
        _buffer = buffer;
        _isEvent = isEvent;
    }

    public void perform(AlarmActions alarmActions)
    {
        // Email is tested once in both modes, because its getter takes no true or false choice.
        EmailAction emailAction = alarmActions.getEmailAction();
        String[] cache = PooledPerformer.getCachedStrings();
        
        //email
        TestEmailActionPerformer emailPerformer = new TestEmailActionPerformer(_pool, _buffer, _isEvent);
        emailPerformer.perform(emailAction);

        //http
        Performer httpPerformer = new TestHttpActionPerformer(_pool, _buffer, _isEvent);
        httpPerformer.perform(alarmActions.getHttpAction(true));
        if (!_isEvent)
        {
            httpPerformer.perform(alarmActions.getHttpAction(false));
        }
        
        //command
        Performer cmdPerformer = new TestCommandActionPerformer(_pool, _buffer, _isEvent);
        cmdPerformer.perform(alarmActions.getCommandAction(true));
        if (!_isEvent)
        {
            cmdPerformer.perform(alarmActions.getCommandAction(false));
        }

        //remote command
        Performer rcmdPerformer = new TestRemoteCommandActionPerformer(_pool, _buffer, _isEvent);
        rcmdPerformer.perform(alarmActions.getRemoteCommandAction(true));
        if (!_isEvent)
        {
            rcmdPerformer.perform(alarmActions.getRemoteCommandAction(false));
        }

        //computer
        Performer computerPerformer = new TestComputerActioinPerformer(_pool, _buffer, _isEvent);
        computerPerformer.perform(alarmActions.getComputerAction(true));
        if (!_isEvent)
        {
            computerPerformer.perform(alarmActions.getComputerAction(false));
        }
        
        //service
        Performer servicePerformer = new TestServiceActionPerformer(_pool, _buffer, _isEvent);
        servicePerformer.perform(alarmActions.getServiceAction(true));
        if (!_isEvent)
        {
            servicePerformer.perform(alarmActions.getServiceAction(false));
        }
        
        //process
        Performer killPerformer = new TestKillActionPerformer(_pool, _buffer, _isEvent);
        killPerformer.perform(alarmActions.getKillAction(true));
        if (!_isEvent)
        {
            killPerformer.perform(alarmActions.getKillAction(false));
        }
        
        //sound
        Performer soundPerformer = new TestSoundActionPerformer(_pool, _buffer, _isEvent);
        soundPerformer.perform(alarmActions.getSoundAction(true));
        if (!_isEvent)
        {
            soundPerformer.perform(alarmActions.getSoundAction(false));
        }
        
        if (cache == null)
        {
            Command.setCachedIds(new int[4]);
        }
    }
}
