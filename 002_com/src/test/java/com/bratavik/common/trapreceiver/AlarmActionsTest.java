package com.bratavik.common.trapreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.junit.jupiter.api.Test;

/**
 * The actions of an event or monitor as stored (XML in fm_event) and read back by the performers:
 * mail recipients keep their time buckets, and alarm and rearm actions stay on their side.
 */
class AlarmActionsTest {

    @Test
    void actionsSurviveTheirXmlOnTheirSide() throws Exception {
        Timebucket always = new Timebucket(1L, "Always");
        Timebucket office = new Timebucket(2L, "Office hours");
        List<NameValuePair> mails = new ArrayList<>();
        mails.add(new NameValuePair("ops@example.org", always));
        mails.add(new NameValuePair("boss@example.org", office));
        AlarmActions actions = new AlarmActions();
        actions.setEmailAction(new EmailAction(mails, true, false));
        actions.setHttpAction(new HttpAction(new HttpGet("http://127.0.0.1:8080/alarm"), true));
        actions.setCommandAction(new CommandAction("echo rearmed", false));

        Map<Long, Timebucket> buckets = new HashMap<>();
        buckets.put(1L, always);
        buckets.put(2L, office);
        AlarmActions read = AlarmActions.fromXML(actions.toXML(), buckets);

        List<NameValuePair> readMails = read.getEmailAction().getEmailTimePairList();
        assertEquals(2, readMails.size());
        assertEquals("boss@example.org", readMails.get(1).getName());
        assertSame(office, readMails.get(1).getValue());
        assertTrue(read.getEmailAction().shouldPerform(true));
        assertFalse(read.getEmailAction().isWhenRearm());
        assertEquals("http://127.0.0.1:8080/alarm", read.getHttpAction(true).getHttpMethod().getUri().toString());
        assertNull(read.getHttpAction(false));
        assertEquals("echo rearmed", read.getCommandAction(false).getCommand());
        assertNull(read.getCommandAction(true));
    }

    @Test
    void aRecipientWhoseBucketIsGoneDoesNotStopTheSave() throws Exception {
        Timebucket always = new Timebucket(1L, "Always");
        List<NameValuePair> mails = new ArrayList<>();
        mails.add(new NameValuePair("ops@example.org", always));
        mails.add(new NameValuePair("boss@example.org", new Timebucket(2L, "Office hours")));
        AlarmActions actions = new AlarmActions();
        actions.setEmailAction(new EmailAction(mails, true, false));
        Map<Long, Timebucket> buckets = new HashMap<>();
        buckets.put(1L, always);
        AlarmActions read = AlarmActions.fromXML(actions.toXML(), buckets);
        List<NameValuePair> again = AlarmActions.fromXML(read.toXML(), buckets).getEmailAction().getEmailTimePairList();
        assertEquals(1, again.size());
        assertSame(always, again.get(0).getValue());
    }
}
