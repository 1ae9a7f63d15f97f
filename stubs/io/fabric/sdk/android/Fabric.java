/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the kit host, holding the executor kits start on.
 */
package io.fabric.sdk.android;

import java.util.concurrent.Executor;

public class Fabric {
    public Executor executorService;
}
