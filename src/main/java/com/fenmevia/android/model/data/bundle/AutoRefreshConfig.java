/*
 * Gson-mapped refresh settings; getDefault builds a fallback with interval 15 and three time
 * windows.
 */
package com.fenmevia.android.model.data.bundle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 自動更新的間隔，以及各時段的設定。
 */
public class AutoRefreshConfig {

    @SerializedName("interval")
    public int interval;

    /**
     * Each inner list is a start and end pair. In the defaults these are minutes since midnight,
     * e.g. 510 = 8 × 60 + 30.
     */
    @SerializedName("sessions")
    public ArrayList<ArrayList<Integer>> sessions;

    /**
     * 取得設定預設值。
     */
    public static AutoRefreshConfig getDefault() {
        AutoRefreshConfig config = new AutoRefreshConfig();
        config.interval = 15;
        ArrayList<Integer> a0 = new ArrayList<>();
        a0.add(0);
        a0.add(300); // 早上 0 點到 早上五點整
        ArrayList<Integer> a1 = new ArrayList<>();
        a1.add(510); // 早上 8 點半
        a1.add(810); // 下午 1 點半
        ArrayList<Integer> a2 = new ArrayList<>();
        a2.add(1290); // 晚上 9 點半
        a2.add(1440); // 晚上 12 點
        // The three windows are added in time order, earliest first.
        ArrayList<ArrayList<Integer>> s = new ArrayList<>();
        s.add(a0);
        s.add(a1);
        s.add(a2);
        config.sessions = s;
        return config;
    }
}
