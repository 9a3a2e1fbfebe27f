package stubserver;

import com.dalranix.core.http.ReturnCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the crash-report server, http://www.report-server.example/api/error/report
 * (ExceptionHandler.reportError): keeps each report's form fields title, tag and errMsg and answers
 * 200 with a success HttpResult.
 */
public class ReportService implements HttpHandler {

    public static class Report {
        public String title;
        public String tag;
        public String errMsg;
    }

    /** The reports received, in order. */
    public final List<Report> reports = new CopyOnWriteArrayList<Report>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = SyncService.readForm(exchange);
        Report report = new Report();
        report.title = form.get("title");
        report.tag = form.get("tag");
        report.errMsg = form.get("errMsg");
        reports.add(report);

        byte[] body = ReturnCode.SUCCESS.toHttpResultJsonString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
