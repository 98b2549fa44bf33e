/*
 * Links an ad to task state; taskTime is in epoch seconds.
 */
package com.cybetix.lib.model;

public class TaskAdData {

    public SelfAdData adData;
    public String type;
    public String page;
    public boolean hasActive;
    public long taskTime;

    public boolean hasTaskTime() {
        long ts = System.currentTimeMillis() / 1000;
        // 21600 秒，即 6 小时
        return (ts - taskTime) <= 21600L;
    }
}
