// Stand-in for the crash-report service's start-up call, which is not rebuilt here: it starts
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
