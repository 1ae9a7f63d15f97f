/*
 * Stand-in for a piece of the Fabric crash kit (not served here): a kit's context over the app's.
 */
package e.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class g_2 extends ContextWrapper {
    public g_2(Context base, String identifier, String path) {
        super(base);
    }
}
