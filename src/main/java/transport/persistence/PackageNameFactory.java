/*
 * Provider that takes a Context from the wrapped provider on each get call and returns that
 * context's package name. The name passes through a8.d_2.c along with a message saying a null
 * cannot be returned. create is a static shortcut for the constructor.
 */
package transport.persistence;

import android.content.Context;

public final class PackageNameFactory implements a8.b_2<String> {
  private final eg.a_2<Context> contextProvider;

  public PackageNameFactory(eg.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return providePackageName(contextProvider.get());
  }

  public static PackageNameFactory create(eg.a_2<Context> contextProvider) {
    return new PackageNameFactory(contextProvider);
  }

  public static String providePackageName(Context context) {
    return a8.d_2.c(
        EventStoreUtils.getPackageName(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
