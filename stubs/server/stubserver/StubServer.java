package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app names, all under hosts ending in ".example": the sync server,
 * the crash-report server, the pay server and the apk host. One JDK HttpServer on loopback at a
 * free port; FakeHosts routes the app's own requests to it.
 */
public final class StubServer {
    public final SyncService sync = new SyncService();
    public final ReportService report = new ReportService();
    public final PayService pay = new PayService();
    public final ApkHost apk = new ApkHost();

    private HttpServer server;

    public static StubServer start() throws IOException {
        FakeHosts.install();
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/api/appdata/syn", s.sync);
        s.server.createContext("/api/error/report", s.report);
        s.server.createContext("/mjkf/api/alipay/", s.pay);
        s.server.createContext("/down/", s.apk);
        s.server.start();
        System.setProperty(FakeHosts.PORT, String.valueOf(s.server.getAddress().getPort()));
        return s;
    }

    /** Afterwards requests to the .example hosts fail as with no network. */
    public void stop() {
        System.clearProperty(FakeHosts.PORT);
        server.stop(0);
    }
}
