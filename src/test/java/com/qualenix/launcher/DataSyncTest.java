package com.qualenix.launcher;

import android.os.AsyncTask;
import android.os.Looper;

import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.syndata.AndroidAppData;
import com.dalranix.core.syndata.AndroidAppDataHandler;
import com.qualenix.launcher.action.ShapeUtil;
import com.qualenix.launcher.action.SimilarShape;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.util.AndroidAppDataUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.FakeHosts;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data sync through AndroidAppDataUtil against the stand-in sync server. Gestures are saved as
 * the wizard's last step saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    private static final int[][] L = {{100, 100}, {100, 400}, {400, 400}};
    private static final int[][] V = {{100, 100}, {250, 400}, {400, 100}};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        resetCache();
    }

    @After
    public void tearDown() throws Exception {
        awaitSync();
        server.stop();
        resetCache();
    }

    @Test
    public void syncUp() throws Exception {
        addGesture("http://a.org", L);
        addGesture("http://v.org", V);
        AndroidAppDataUtil.syn();
        awaitSync();

        List<GestureActionItem> items = DBInterface.readAll(GestureActionItem.class);
        assertEquals(2, items.size());
        assertEquals(2, server.sync.rows.size());
        for (GestureActionItem item : items) {
            assertEquals(row(item.getDataId()).dv, item.getServerVer());
        }

        AndroidAppDataUtil.syn();
        awaitSync();
        List<List<AndroidAppData>> received = server.sync.received;
        assertTrue(received.get(received.size() - 1).isEmpty());
    }

    @Test
    public void restoreIntoEmptyDatabase() throws Exception {
        addGesture("http://a.org", L);
        AndroidAppDataUtil.syn();
        awaitSync();
        // the same device with an empty database, in a new process
        DBInterface.execSQL("DELETE FROM GestureActionItem");
        DBInterface.execSQL("DELETE FROM Shape");
        resetCache();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        awaitListLoads();
        assertTrue(launcher.mList.isEmpty());

        AndroidAppDataUtil.syn();
        awaitSync();
        awaitListLoads(); // DATA_CHANGED reloads the list
        assertEquals(1, launcher.mList.size());

        List<SimilarShape> similar = ShapeUtil.similar(stroke(L));
        assertEquals("http://a.org", similar.get(0).getItem().getTitle2());
        assertTrue(similar.get(0).similar > 45);
    }

    @Test
    public void deletionReachesServer() throws Exception {
        GestureActionItem item = addGesture("http://a.org", L);
        AndroidAppDataUtil.syn();
        awaitSync();
        // as GestureManagerActivity deletes
        DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE',serverVer=null WHERE id = ?", item.getId());
        DBInterface.execSQL("UPDATE Shape SET status='DELETE' WHERE id = ?", item.getShapeId());
        CacheShape.remove(item.id);
        AndroidAppDataUtil.syn();
        awaitSync();

        assertEquals(1, server.sync.rows.size());
        assertEquals("DELETE", row(item.getDataId()).status);
        assertEquals(row(item.getDataId()).dv, DBInterface.read(GestureActionItem.class, item.getId()).getServerVer());
    }

    @Test
    public void failedAnswerWritesNothing() throws Exception {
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
        System.setProperty("stubserver.port", String.valueOf(failing.getAddress().getPort()));
        try {
            GestureActionItem item = addGesture("http://a.org", L);
            answer[0] = "{\"ret\":1003,\"msg\":\"error\",\"data\":{\"map\":{\"" + item.getDataId() + "\":7}}}";
            AndroidAppDataUtil.syn();
            awaitSync();
            assertNull(DBInterface.read(GestureActionItem.class, item.getId()).getServerVer());
        } finally {
            failing.stop(0);
        }
    }

    /** Saves a gesture as GestureAddActivity's steps 2 and 3 do, without their sync. */
    private static GestureActionItem addGesture(String url, int[][] corners) {
        Shape shape = stroke(corners);
        shape.save("GestureOpener");
        GestureActionItem item = new GestureActionItem();
        item.setAction("url");
        item.setExtra1(url);
        item.setShape(shape);
        item.save();
        CacheShape.save(item);
        return item;
    }

    /** A stroke through the corners, a point every 10px, trimmed as the screens trim it. */
    private static Shape stroke(int[][] corners) {
        Shape shape = new Shape(600, 600);
        Line line = new Line(corners[0][0], corners[0][1]);
        for (int i = 1; i < corners.length; i++) {
            int[] a = corners[i - 1];
            int[] b = corners[i];
            for (int s = 1; s <= 30; s++) {
                line.addPoint(a[0] + (b[0] - a[0]) * s / 30, a[1] + (b[1] - a[1]) * s / 30);
            }
        }
        shape.addLine(line);
        shape.trim(300, 300, 300);
        return shape;
    }

    private AndroidAppData row(String did) {
        for (AndroidAppData row : server.sync.rows) {
            if (row.did.equals(did)) {
                return row;
            }
        }
        throw new AssertionError("no row " + did);
    }

    /** Waits for the syncs queued so far: the sync executor runs one task at a time. */
    private static void awaitSync() throws Exception {
        Field f = AndroidAppDataHandler.class.getDeclaredField("mExecutorService");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    /** Waits for the launcher's list loads started so far (AsyncTask's serial executor). */
    private static void awaitListLoads() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** CacheShape's cache outlives a test: null makes it load from this test's database. */
    private static void resetCache() throws Exception {
        Field f = CacheShape.class.getDeclaredField("cacheList");
        f.setAccessible(true);
        f.set(null, null);
    }
}
