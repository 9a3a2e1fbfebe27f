/*
 * Throws an exception with a fixed three-frame stack on a new thread, then checks that the
 * uncaught-exception path posts one report to the StubServer. The report must carry the title, the
 * exception class as tag, and an HTML trace. The test then stops the server and calls reportError
 * directly, to show that an unreachable server makes nothing throw.
 */
package com.dalranix.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ReportService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void uncaughtExceptionReachesReportServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            final IllegalStateException ex = new IllegalStateException("boom");
            // The fixed frames make errMsg exact: frames from com.qualenix.launcher and
            // com.dalranix.core are wrapped in blue font, the java.lang frame is not, and every
            // line ends with <br/>.
            ex.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("com.qualenix.launcher.A", "a", "A.java", 1),
                    new StackTraceElement("com.dalranix.core.B", "b", "B.java", 2),
                    new StackTraceElement("java.lang.Thread", "run", "Thread.java", 3)});
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw ex;
                }
            });
            thread.start();
            thread.join(); // ExApplication's handler starts the report, waits a second

            List<ReportService.Report> reports = server.report.reports;
            // Polls up to 100 times at 50 ms, about five seconds, since the report may arrive
            // after join returns.
            for (int i = 0; i < 100 && reports.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse(reports.isEmpty());
            ReportService.Report report = reports.get(0);
            assertEquals("Android Launcher Bug Report", report.title);
            assertEquals("java.lang.IllegalStateException", report.tag);
            assertEquals("java.lang.IllegalStateException: boom<br/>"
                    + "<font color=blue>\tat com.qualenix.launcher.A.a(A.java:1)</font><br/>"
                    + "<font color=blue>\tat com.dalranix.core.B.b(B.java:2)</font><br/>"
                    + "\tat java.lang.Thread.run(Thread.java:3)<br/>", report.errMsg);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // bound for other tests.
            server.stop();
        }
        // the server gone: reporting still returns normally
        ExceptionHandler.reportError("title", "tag", "trace");
    }
}
