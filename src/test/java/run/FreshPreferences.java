package run;

import com.ixvito.library.common.PreferenceStore;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test has its own application, while PreferenceStore keeps the editors of the first one it
 * saw (one application lives as long as the process on a device): each test starts a new store.
 */
public class FreshPreferences implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = PreferenceStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
