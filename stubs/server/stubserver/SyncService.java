package stubserver;

import com.dalranix.core.http.ReturnCode;
import com.dalranix.core.http.result.HttpResult;
import com.dalranix.core.syndata.AndroidAppData;
import com.dalranix.core.syndata.AndroidAppDataSynResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sync server, https://www.appsync.example/api/appdata/syn (AndroidAppDataHandler).
 * A form POST of v (the client's highest serverVer, "null" for none), pn, uid, tn and data (a JSON
 * list of AndroidAppData). Every row sent is kept, for its uid and tn, in place of the one with the
 * same did, with a new version from one rising counter. The answer is an HttpResult (ret 0) of an
 * AndroidAppDataSynResult: map gives each submitted did its version, list the kept rows of that uid
 * and tn above v that were not in the request.
 */
public class SyncService implements HttpHandler {
    /** The rows kept, uid set, dv the version given. */
    public final List<AndroidAppData> rows = new CopyOnWriteArrayList<AndroidAppData>();
    /** The data list of each request, in order. */
    public final List<List<AndroidAppData>> received = new CopyOnWriteArrayList<List<AndroidAppData>>();

    private final Gson gson = new Gson();
    private long version = 0;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String uid = form.get("uid");
        String tn = form.get("tn");
        long v = "null".equals(form.get("v")) ? 0 : Long.parseLong(form.get("v"));
        List<AndroidAppData> data = gson.fromJson(form.get("data"), new TypeToken<List<AndroidAppData>>() {
        }.getType());
        received.add(data);

        AndroidAppDataSynResult result = new AndroidAppDataSynResult();
        result.map = new HashMap<String, Long>();
        Set<String> dids = new HashSet<String>();
        for (AndroidAppData d : data) {
            AndroidAppData old = find(uid, tn, d.did);
            if (old != null) {
                rows.remove(old);
            }
            d.uid = uid;
            d.tn = tn;
            d.dv = ++version;
            rows.add(d);
            result.map.put(d.did, d.dv);
            dids.add(d.did);
        }
        result.list = new ArrayList<AndroidAppData>();
        for (AndroidAppData row : rows) {
            if (uid.equals(row.uid) && tn.equals(row.tn) && row.dv > v && !dids.contains(row.did)) {
                result.list.add(row);
            }
        }

        byte[] body = gson.toJson(new HttpResult<AndroidAppDataSynResult>(ReturnCode.SUCCESS, result))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private AndroidAppData find(String uid, String tn, String did) {
        for (AndroidAppData row : rows) {
            if (uid.equals(row.uid) && tn.equals(row.tn) && did.equals(row.did)) {
                return row;
            }
        }
        return null;
    }

    /** The request's UTF-8 form fields. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (NameValuePair pair : URLEncodedUtils.parse(body, StandardCharsets.UTF_8)) {
            form.put(pair.getName(), pair.getValue());
        }
        return form;
    }
}
