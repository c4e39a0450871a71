package com.nornero.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.server.ServerMain;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerPropertiesFile;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The command-line import of an event file into the server's database (its server.properties).
 */
public class ImportEventsTest {
    @Test
    void eventFileIsImportedIntoTheDatabase() throws Exception {
        System.setProperty("app.home", System.getProperty("user.dir"));
        // the server's start creates its database when it is new
        ServerPropertiesFile.setProperty("rpcPort", "9543");
        ServerPropertiesFile.setProperty("trapReceiver", "false");
        ServerMain.start();
        File events = File.createTempFile("s4-events", ".conf");
        Files.write(events.toPath(), Arrays.asList(
                "# an enterprise and one of its events",
                "OID_ALIAS s4TestEnterprise .1.3.6.1.4.1.99999",
                "EVENT s4LinkDown .1.3.6.1.4.1.99999.0.2 \"Status Events\" Major",
                "FORMAT Link $1 of $A is down",
                "SDESC",
                "A test link went down.",
                "EDESC",
                "EVENT s4Orphan .1.3.6.1.4.1.88888.0.1 \"Status Events\" Minor",
                "SDESC",
                "EDESC"));
        Connection conn = DefaultConnection.getConnection();
        Statement st = conn.createStatement();
        try {
            ImportEvents.main(new String[] { events.getPath() });
            ResultSet rs = st.executeQuery("SELECT event_name_c, severity_c, category_id_c, log_message_c, description_c,"
                    + " enterprise_oid_c FROM fm_event WHERE event_oid_c='.1.3.6.1.4.1.99999.0.2'");
            assertTrue(rs.next());
            assertEquals("s4LinkDown", rs.getString(1));
            assertEquals(3, rs.getInt(2));
            assertEquals(3, rs.getInt(3));
            assertEquals("Link $vb.1 of $ip is down", rs.getString(4));
            assertEquals("A test link went down.\n", rs.getString(5));
            assertEquals(".1.3.6.1.4.1.99999", rs.getString(6));
            rs = st.executeQuery("SELECT enterprise_name_c FROM fm_enterprise WHERE enterprise_oid_c='.1.3.6.1.4.1.99999'");
            assertTrue(rs.next());
            assertEquals("s4TestEnterprise", rs.getString(1));
            // an event whose enterprise is not in the file is left out
            assertFalse(st.executeQuery("SELECT 1 FROM fm_event WHERE event_oid_c='.1.3.6.1.4.1.88888.0.1'").next());
        } finally {
            st.executeUpdate("DELETE FROM fm_event WHERE event_oid_c LIKE '.1.3.6.1.4.1.99999.%'");
            st.executeUpdate("DELETE FROM fm_enterprise WHERE enterprise_oid_c='.1.3.6.1.4.1.99999'");
            DefaultConnection.closeConnection(conn, st);
            events.delete();
            ServerMain.stop();
        }
    }
}
