// Stand-in for android.support.multidex.MultiDex (the served 1.0.3 throws under Robolectric):
// the VM here loads every class itself, so there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
