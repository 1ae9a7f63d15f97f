/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the id manager handed to kits.
 */
package e.a.a.a.a.b;

public class v {
}
