package com.bratavik.server.trapreceiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.TimebasedCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the receiver applies to a trap before storing it: deduplication by a rule of source
 * and varbinds within the dedup time, and the log message built from the event's template.
 */
class TrapRulesTest {

    private static TrapObject trap(String ip, String... values) {
        TrapObject trap = new TrapObject();
        trap.setTrapOid(".1.3.6.1.6.3.1.1.5.3");
        trap.setIpAddress(ip);
        trap.setSeverity((short) 3);
        List<MessageContext> varbinds = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            MessageContext vb = new MessageContext();
            vb.setVarbindName(".1.3.6.1.2.1.2.2.1." + (i + 1) + ".2");
            vb.setVarbindValue(values[i]);
            varbinds.add(vb);
        }
        trap.setVarbinds(varbinds);
        return trap;
    }

    @Test
    void duplicatesBySourceAndVarbindAreDroppedWithinTheDedupTime() {
        // as TrapReceiver.dedupTrap: the rule of the trap's OID, its key, and the cache of keys
        DuplicationCondition rule = new DuplicationCondition();
        rule.setCondition("$ip, $vb.2");
        TimebasedCache seen = new TimebasedCache();
        long dedupTime = 60000;

        assertTrue(seen.add(new DuplicationCacheObject(trap("127.0.0.1", "eth0", "down"), rule), dedupTime, false));
        // another first varbind does not matter, the same source and second varbind do
        assertFalse(seen.add(new DuplicationCacheObject(trap("127.0.0.1", "eth1", "down"), rule), dedupTime, false));
        assertTrue(seen.add(new DuplicationCacheObject(trap("127.0.0.2", "eth0", "down"), rule), dedupTime, false));
        assertTrue(seen.add(new DuplicationCacheObject(trap("127.0.0.1", "eth0", "up"), rule), dedupTime, false));
        // a trap without the rule's varbind is not deduplicated
        assertFalse(new DuplicationCacheObject(trap("127.0.0.1", "eth0"), rule).isValid());
    }

    @Test
    void logMessageFillsTheEventTemplate() {
        assertEquals("Major: link down on 127.0.0.1, eth0 is down",
            new MessageHelper("$severity: link down on $ip, $val.1 is $val.2").toString(trap("127.0.0.1", "eth0", "down")));
    }
}
