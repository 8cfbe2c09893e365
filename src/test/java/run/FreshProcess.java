package run;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.ixvito.library.common.PreferenceStore;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test has its own application, while singletons outlive it (one application lives as long as
 * the process on a device): each test starts with a new PreferenceStore, a start-up initializer that
 * has started nothing and a process lifecycle with no activity and no observer, as a new process would.
 * (It runs before the application exists, so it leaves alone what reads the application when first
 * used, such as UserSession: a test that signs in signs out after it.)
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set(PreferenceStore.class, "instance", null);
            set(AppInitializer.class, "sInstance", null);
            LifecycleOwner process = ProcessLifecycleOwner.get();
            set(process, "mRegistry", new LifecycleRegistry(process));
            set(process, "mStartedCounter", 0);
            set(process, "mResumedCounter", 0);
            set(process, "mPauseSent", true);
            set(process, "mStopSent", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
