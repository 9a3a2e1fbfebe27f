/*
 * Sends a report for each uncaught exception, then hands it to the handler that was default when
 * this one was built. report turns the stack trace into text and posts it from a new thread.
 * reportError builds title, tag and errMsg form fields, marks lines naming the app's packages in
 * blue, and drops any send failure. The crash path waits one second before passing the exception
 * on.
 */
package com.dalranix.core;

import android.os.Handler;

import com.dalranix.core.http.HttpURLConnectionUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read at construction, so the instance must be created before it is installed as default, or
     * it would chain to itself.
     */
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    Handler uiHandler = new Handler();


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        report(ex);

        try {
            // Gives the report thread up to a second before the previous handler runs; an
            // interrupt just ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        handler.uncaughtException(thread, ex);
    }


    public static void report(Throwable ex) {
        final StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        ex.printStackTrace(pw);
        pw.flush();
        final String result = w.toString();

        closeQuietly(w);
        closeQuietly(pw);


        // The network call runs on its own thread, so report returns at once without blocking the
        // caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                reportError("Android Launcher Bug Report", ex.getClass().getName(), result);
            }
        });
        thread.setName("ExceptionHandler.uncaughtException");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

    }


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }


    public static void reportError(String title, String tag, String errMsg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("errMsg", markBlueByPackage(errMsg, "com.dalranix", "com.qualenix")));

        // Any failure is swallowed so reporting never throws into the crash path.
        try {
            String url = "http://www.report-server.example/api/error/report";
            HttpURLConnectionUtil.request(url, params);
        } catch (Exception e) {
        }
    }

    // Wraps every line that mentions one of the given packages in a blue font tag
    private static String markBlueByPackage(String content, String... packageNames) {
        content = content.replace("\r\n", "\n");
        content = content.replace("\n\r", "\n");
        content = content.replace("\r", "\n");
        // Line endings are normalised first so "\r\n" does not yield empty lines. Example:
        // "a\r\nat com.dalranix.X" becomes "a<br/><font color=blue>at com.dalranix.X</font><br/>".
        String[] lines = content.split("\n|<br/>|<br>|<BR>|<BR/>");

        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            for (String packageName : packageNames) {
                // A line matching several packages is wrapped once per match, so a line naming
                // both gets two nested font tags.
                if (line.contains(packageName)) {
                    line = "<font color=blue>" + line + "</font>";
                }
            }
            // Each line, the last one included, gets a trailing break.
            sb.append(line).append("<br/>");
        }

        return sb.toString();
    }


}
