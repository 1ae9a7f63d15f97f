/*
 * Stand-in for a piece of the Fabric crash kit (not served here): names the kits a kit depends on.
 */
package e.a.a.a.a.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface i {
    Class<?>[] value();
}
