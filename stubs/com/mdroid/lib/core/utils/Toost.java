// Stand-in for the mdroid base library's Toost (not served by any registry): a short Toast from
// the application context. Needs init(Context) from the Application before first use.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.widget.Toast;

public final class Toost {
    private static Context sContext;

    private Toost() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void message(String message) {
        if (sContext == null) {
            throw new IllegalStateException("Toost.init(Context) was not called");
        }
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }
}
