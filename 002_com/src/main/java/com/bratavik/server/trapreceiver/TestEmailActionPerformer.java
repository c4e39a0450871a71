/*
 * Tests an email action by sending one test mail to every recipient named in its email and time
 * pairs, then writing whether sending succeeded into the shared report.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.EmailAction;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.server.util.mail.SendMail;

import java.util.List;

public class TestEmailActionPerformer extends TestPerformer
{
    
    public TestEmailActionPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool, buffer, isEvent);
    }

    @Override
    protected void performAction(AlarmAction action)
    {
        EmailAction ea = (EmailAction) action;        
        List receivers = ea.getEmailTimePairList();
        String[] cache = PooledPerformer.getCachedStrings();

        // Only the name of each pair is used as an address, and the time half plays no part in the
        // test. An empty list gives an empty recipient array, which is still passed to
        // sendTestEmail.
        String[] recipients = new String[receivers.size()];
        boolean ok = true;
        boolean stopped = false;
        for (int i = 0, n = recipients.length; i < n; i++)
        {
            NameValuePair nvp = (NameValuePair)receivers.get(i);
            recipients[i] = nvp.getName().toString();
            if (cache == null)
            {
                // leaves without sending; the result counts as success
                stopped = true;
                break;
            }
        }
        if (!stopped)
        {
            // The report shows only the boolean from sendTestEmail, not which recipient failed.
            ok = SendMail.sendTestEmail(recipients);
        }
                
        // Sending finishes before the lock is taken, so only the report lines are written under
        // it.
        synchronized(_buffer)
        {
            _buffer.append(localize("AlarmAction_email"));
            if (ok)
            {
                _buffer.append(localize("AlarmAction_msg_mailOK"));
                if (cache == null)
                {
                    _buffer.append(localize("AlarmAction_msg_mailFailed"));
                }
            }
            else
            {
                _buffer.append(localize("AlarmAction_msg_mailFailed"));
            }
            
            addSeparator();
        }
    }
}
