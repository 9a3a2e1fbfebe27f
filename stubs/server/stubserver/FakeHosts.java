package stubserver;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

/**
 * Stand-in routing for tests and the start: sends http(s) requests for hosts ending in ".example"
 * to the local StubServer, over plain http, with the asked host in X-Forwarded-Host.
 * URL.setURLStreamHandlerFactory can be called once per JVM, but Robolectric loads this class again
 * in every sandbox, so the guard is a system property, and the port is read from a system property
 * on every request.
 */
public final class FakeHosts {
    private static final String INSTALLED = "stubserver.urlfactory.installed";
    static final String PORT = "stubserver.port";

    private FakeHosts() {
    }

    public static void install() throws IOException {
        synchronized (URL.class) {
            if (Boolean.getBoolean(INSTALLED)) {
                return;
            }
            // URLs made before the factory keep the JDK's own handlers; new URL(base, spec) inherits them.
            final URL httpBase = new URL("http://localhost/");
            final URL httpsBase = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    if ("http".equals(protocol)) {
                        return new Rewriter(httpBase, httpBase);
                    }
                    if ("https".equals(protocol)) {
                        return new Rewriter(httpsBase, httpBase);
                    }
                    return null; // the JDK's defaults
                }
            });
            System.setProperty(INSTALLED, "true");
        }
    }

    static final class Rewriter extends URLStreamHandler {
        private final URL base;      // carries the JDK's handler for this protocol
        private final URL httpBase;  // carries the JDK's http handler

        Rewriter(URL base, URL httpBase) {
            this.base = base;
            this.httpBase = httpBase;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return open(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return open(u, p);
        }

        @Override
        protected int getDefaultPort() {
            return base.getDefaultPort();
        }

        private URLConnection open(URL u, Proxy p) throws IOException {
            String host = u.getHost() == null ? "" : u.getHost().toLowerCase(Locale.ROOT);
            if (!host.endsWith(".example")) {
                URL real = new URL(base, u.toExternalForm());
                return p == null ? real.openConnection() : real.openConnection(p);
            }
            int port = Integer.getInteger(PORT, -1);
            if (port <= 0) {
                throw new IOException("no stand-in server for " + u);
            }
            // getFile() is path + "?" + query
            URL target = new URL(httpBase, "http://127.0.0.1:" + port + u.getFile());
            URLConnection c = target.openConnection(Proxy.NO_PROXY);
            c.setRequestProperty("X-Forwarded-Host", u.getHost());
            return c;
        }
    }
}
