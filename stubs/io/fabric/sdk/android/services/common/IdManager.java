/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the id manager handed to kits.
 */
package io.fabric.sdk.android.services.common;

public class IdManager {
}
