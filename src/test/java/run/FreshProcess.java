package run;

import com.ixvito.library.common.PreferenceStore;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test has its own application, while singletons outlive it (one application lives as long as
 * the process on a device): each test starts with a new PreferenceStore, as a new process would.
 * (It runs before the application exists, so it leaves alone what reads the application when first
 * used, such as UserSession: a test that signs in signs out after it.)
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set(PreferenceStore.class, "instance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
