/*
 * Stand-in for a piece of the Fabric crash kit (not served here): the kit host, holding the executor kits start on.
 */
package e.a.a.a;

import java.util.concurrent.Executor;

public class f_2 {
    public Executor e_4;
}
