// Stand-in for the Fabric SDK's entry point (not here): with() starts the given kits once and keeps them.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    final Context context;
    final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric(context, kits);
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /** The started kit of the given class, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        // Gives null before with() here, while Fabric throws IllegalStateException then.
        if (singleton != null)
            for (Kit kit : singleton.kits)
                if (type.isInstance(kit))
                    return type.cast(kit);
        return null;
    }
}
