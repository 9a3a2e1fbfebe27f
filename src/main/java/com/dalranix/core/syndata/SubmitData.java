/*
 * Holder for the highest server version known locally and the collectors to sync. Task.synData
 * reads it; the version goes out as parameter "v", and null becomes the text "null".
 */
package com.dalranix.core.syndata;

import java.util.List;

public class SubmitData {
    private Long maxVersion;
    private List<Collector> list;

    public SubmitData(Long maxVersion, List<Collector> list) {
        this.maxVersion = maxVersion;
        this.list = list;
    }

    public Long getMaxVersion() {
        return maxVersion;
    }

    public List<Collector> getSynList() {
        return list;
    }
}
