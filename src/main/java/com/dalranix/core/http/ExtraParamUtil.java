/*
 * Adds a fixed set of device and app fields plus a signature to a request's form parameters, then
 * strips them off again afterwards. add appends the nine static pairs, getSig sorts the list by
 * name and hashes it, and the result goes on as "sig". remove undoes add so the caller's list can
 * be reused. Sorting happens in place, so the caller's own parameters stay reordered by name after
 * a round trip.
 */
package com.dalranix.core.http;

import android.os.Build;

import com.dalranix.core.ExApplication;
import com.dalranix.core.devid.MobileInfoUtil;
import com.dalranix.core.util.AppConfig;
import com.dalranix.core.util.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExtraParamUtil {

    /**
     * Built once when the class initializes, so device and app values stay fixed for the life of
     * the process; remove later looks for these same instances.
     */
    private static final BasicNameValuePair server_version = new BasicNameValuePair("server_version", "v1.0");
    private static final BasicNameValuePair machine_code = new BasicNameValuePair("machine_code", MobileInfoUtil.GetDeviceID(ExApplication.get()));
    private static final BasicNameValuePair machine_brand = new BasicNameValuePair("machine_brand", Build.BRAND);
    private static final BasicNameValuePair machine_model = new BasicNameValuePair("machine_model", Build.MODEL);
    private static final BasicNameValuePair machine_os_version = new BasicNameValuePair("machine_os_version", String.valueOf(Build.VERSION.RELEASE));
    private static final BasicNameValuePair machine_os = new BasicNameValuePair("machine_os", "Android");
    private static final BasicNameValuePair app_version_code = new BasicNameValuePair("app_version_code", String.valueOf(AppConfig.VERSION_CODE));
    private static final BasicNameValuePair app_package_name = new BasicNameValuePair("app_package_name", AppConfig.PACKAGE_NAME);
    private static final BasicNameValuePair app_version = new BasicNameValuePair("app_version", AppConfig.VERSION_NAME);

    /**
     * Example: the pairs c=3 and a=1 sort to a=1, c=3 and join as "a=1c=3", with no separator
     * between pairs. A fixed suffix is appended, the whole string is URL-encoded as UTF-8, and
     * MD5Utils.MD5 of that result is the signature. Any "sig" pair already in the list is included
     * as well.
     */
    protected static String getSig(List<NameValuePair> data) {
        sortByName(data);
        StringBuilder s = new StringBuilder();
        for (NameValuePair nvp : data) {
            s.append(nvp.getName()).append("=").append(nvp.getValue());
        }
        String sig;
        try {
            sig = MD5Utils.MD5(URLEncoder.encode(s.toString() + "#SIG_SALT_PLACEHOLDER", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this wrap into an unchecked exception
            // only satisfies the checked signature.
            throw new RuntimeException(e);
        }
        return sig;
    }

    protected static void sortByName(List<NameValuePair> list) {
        Collections.sort(list, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                // Orders by name only; pairs with the same name keep their relative order because
                // Collections.sort is stable.
                return o1 == o2 ? 0 : o1 == null || o2 == null ? -1 : o1.getName().compareTo(o2.getName());
            }
        });
    }

    public static void add(List<NameValuePair> list) {

        list.add(server_version);
        list.add(machine_code);
        list.add(machine_brand);
        list.add(machine_model);
        list.add(machine_os_version);
        list.add(machine_os);
        list.add(app_version_code);
        list.add(app_package_name);
        list.add(app_version);
        // The signature covers every pair on the list at this point, both the caller's and the
        // nine added above, and it is computed after they are sorted.
        list.add(new BasicNameValuePair("sig", getSig(list)));
    }

    public static void remove(List<NameValuePair> list) {
        list.remove(server_version);
        list.remove(machine_code);
        list.remove(machine_brand);
        list.remove(machine_model);
        list.remove(machine_os_version);
        list.remove(machine_os);
        list.remove(app_version_code);
        list.remove(app_package_name);
        list.remove(app_version);
        NameValuePair sig = null;
        // The loop does not break, so when several pairs are named sig, the last one is removed;
        // the removal happens after the loop to avoid a ConcurrentModificationException.
        for (NameValuePair pair : list) {
            if ("sig".equals(pair.getName())) {
                sig = pair;
            }
        }
        if (sig != null) {
            list.remove(sig);
        }
    }


}
