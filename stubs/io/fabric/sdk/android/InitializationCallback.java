/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the callback told of a kit's start.
 */
package io.fabric.sdk.android;

public interface InitializationCallback<Result> {
}
