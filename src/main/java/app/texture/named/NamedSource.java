/*
 * Adds no members to Filter, giving named sources a type of their own.
 */
package app.texture.named;

import app.filter.Filter;

public interface NamedSource extends Filter {

}
