package run;

import app.account.UserSession;

import com.fenmevia.android.model.data.user.UserLevel;
import com.ixvito.library.common.PreferenceStore;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test has its own application, while singletons outlive it (one application lives as long as
 * the process on a device): each test starts as a new process would, with a new PreferenceStore
 * and no one signed in.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set(PreferenceStore.class, "instance", null);
            for (String field : new String[] {"userData", "subscriptionInfo", "loginType", "token"}) {
                set(UserSession.class, field, null);
            }
            set(UserSession.class, "userLevel", UserLevel.Free);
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
