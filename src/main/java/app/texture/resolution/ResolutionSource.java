/*
 * Adds no members to Filter, giving resolution sources a type of their own.
 */
package app.texture.resolution;

import app.filter.Filter;

public interface ResolutionSource extends Filter{
	
}
