/*
 * Stand-in for a piece of the Fabric crash kit (not served here): a kit's context over the app's.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;

public class FabricContext extends ContextWrapper {
    public FabricContext(Context base, String identifier, String path) {
        super(base);
    }
}
