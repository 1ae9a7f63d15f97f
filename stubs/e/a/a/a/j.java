/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the callback told of a kit's start.
 */
package e.a.a.a;

public interface j<Result> {
}
