/*
 * Payload of a sync reply. The list holds server records to store, and the map links each data id
 * to its new server version. Task.synData treats a null or empty field as nothing to do.
 */
package com.dalranix.core.syndata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidAppDataSynResult {
    public ArrayList<AndroidAppData> list;
    public HashMap<String, Long> map;

    public List<AndroidAppData> getList() {
        return list;
    }

    public Map<String, Long> getMap() {
        return map;
    }
}
