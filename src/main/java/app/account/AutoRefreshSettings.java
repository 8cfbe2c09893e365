/*
 * Keeps one lazily created, app-wide holder for an auto-refresh config and a "need hide" flag. The
 * flag is read from persistent preferences when the holder is first built and written back on each
 * set. The config starts as the default and is replaced only through its setter.
 */
package app.account;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.model.data.bundle.AutoRefreshConfig;

public class AutoRefreshSettings {
    private static AutoRefreshSettings instance;
    private AutoRefreshConfig config = AutoRefreshConfig.getDefault();
    public static AutoRefreshSettings getInstance() {
        if (instance == null) {
            instance = new AutoRefreshSettings();
        }
        return instance;
    }
    private boolean needHide;

    private AutoRefreshSettings() {
        // The stored flag defaults to false when nothing has been saved yet, so a fresh install
        // starts not hiding.
        needHide = PreferenceStore.getInstance().getBoolean("PERSISTENT_NEED_HIDE_SOMETHING", "persistentFile",
                false);
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public void setConfig(AutoRefreshConfig config) {
        this.config = config;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
        // The in-memory field is updated before the write, so isNeedHide reflects the new value
        // even if the store is read again later.
        PreferenceStore.getInstance().putBoolean("PERSISTENT_NEED_HIDE_SOMETHING", "persistentFile", needHide);
    }
}
