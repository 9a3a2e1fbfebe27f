/*
 * Drives AndroidAppDataUtil.syn against the server from WithStubServer and waits with awaitSync
 * before comparing local GestureActionItem rows with server.sync. The tests cover an upload whose
 * server versions are written back and an empty second batch. They also cover a restore into an
 * empty database shown in a fresh LauncherActivity, a soft delete sent as a DELETE row, and an
 * error answer that leaves the rows untouched.
 */
package com.qualenix.launcher;

import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.syndata.AndroidAppData;
import com.qualenix.launcher.action.ShapeUtil;
import com.qualenix.launcher.action.SimilarShape;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.util.AndroidAppDataUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.FakeHosts;

import static com.qualenix.launcher.LauncherActivityTest.L;
import static com.qualenix.launcher.LauncherActivityTest.V;
import static com.qualenix.launcher.LauncherActivityTest.addGesture;
import static com.qualenix.launcher.LauncherActivityTest.awaitListLoads;
import static com.qualenix.launcher.LauncherActivityTest.awaitSync;
import static com.qualenix.launcher.LauncherActivityTest.resetCache;
import static com.qualenix.launcher.LauncherActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Data sync through AndroidAppDataUtil against the stand-in sync server. Gestures are saved as
 * the wizard's last step saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest extends WithStubServer {
    @Test
    public void syncUp() throws Exception {
        addGesture("url", "http://a.org", L);
        addGesture("url", "http://v.org", V);
        AndroidAppDataUtil.syn();
        awaitSync();

        List<GestureActionItem> items = DBInterface.readAll(GestureActionItem.class);
        assertEquals(2, items.size());
        assertEquals(2, server.sync.rows.size());
        for (GestureActionItem item : items) {
            // After an accepted upload, each local serverVer equals the dv the server stored for
            // that data id.
            assertEquals(row(item.getDataId()).dv, item.getServerVer());
        }

        // A second sync with nothing changed sends an empty batch, which is the last one the
        // server received.
        AndroidAppDataUtil.syn();
        awaitSync();
        List<List<AndroidAppData>> received = server.sync.received;
        assertTrue(received.get(received.size() - 1).isEmpty());
    }

    @Test
    public void restoreIntoEmptyDatabase() throws Exception {
        addGesture("url", "http://a.org", L);
        AndroidAppDataUtil.syn();
        awaitSync();
        // the same device with an empty database, in a new process
        DBInterface.execSQL("DELETE FROM GestureActionItem");
        DBInterface.execSQL("DELETE FROM Shape");
        resetCache();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        awaitListLoads();
        assertTrue(launcher.mList.isEmpty());

        // This sync brings back the row uploaded above.
        AndroidAppDataUtil.syn();
        awaitSync();
        awaitListLoads(); // DATA_CHANGED reloads the list
        assertEquals(1, launcher.mList.size());

        // The restored row must be the best match for a new stroke of the same shape L, scoring
        // above 45.
        List<SimilarShape> similar = ShapeUtil.similar(stroke(L));
        assertEquals("http://a.org", similar.get(0).getItem().getTitle2());
        assertTrue(similar.get(0).similar > 45);
    }

    @Test
    public void deletionReachesServer() throws Exception {
        GestureActionItem item = addGesture("url", "http://a.org", L);
        AndroidAppDataUtil.syn();
        awaitSync();
        // as GestureManagerActivity deletes
        DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE',serverVer=null WHERE id = ?", item.getId());
        DBInterface.execSQL("UPDATE Shape SET status='DELETE' WHERE id = ?", item.getShapeId());
        // The cached shape is dropped too, to match the local delete.
        CacheShape.remove(item.id);
        AndroidAppDataUtil.syn();
        awaitSync();

        // The server keeps the row, now marked DELETE, rather than removing it, and the local row
        // takes that row's dv as its serverVer.
        assertEquals(1, server.sync.rows.size());
        assertEquals("DELETE", row(item.getDataId()).status);
        assertEquals(row(item.getDataId()).dv, DBInterface.read(GestureActionItem.class, item.getId()).getServerVer());
    }

    @Test
    public void failedAnswerWritesNothing() throws Exception {
        // A one-element array lets the anonymous handler read an answer that the test sets later.
        final String[] answer = new String[1];
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        failing.start();
        FakeHosts.install();
        // FakeHosts.install and the stubserver.port property are how the test sends the sync to
        // this failing server.
        System.setProperty("stubserver.port", String.valueOf(failing.getAddress().getPort()));
        try {
            GestureActionItem item = addGesture("url", "http://a.org", L);
            // The answer reports an error while its map still names the item's data id, so
            // applying the map would set serverVer to 7.
            answer[0] = "{\"ret\":1003,\"msg\":\"error\",\"data\":{\"map\":{\"" + item.getDataId() + "\":7}}}";
            AndroidAppDataUtil.syn();
            awaitSync();
            // The error answer writes nothing: the 7 from the map is not stored.
            assertNull(DBInterface.read(GestureActionItem.class, item.getId()).getServerVer());
        } finally {
            failing.stop(0);
        }
    }

    /**
     * A linear search of the server rows by data id; a missing id fails the test with
     * AssertionError.
     */
    private AndroidAppData row(String did) {
        for (AndroidAppData row : server.sync.rows) {
            if (row.did.equals(did)) {
                return row;
            }
        }
        throw new AssertionError("no row " + did);
    }
}
