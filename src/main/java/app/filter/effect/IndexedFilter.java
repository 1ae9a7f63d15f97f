package app.filter.effect;

import app.filter.Filter;

public interface IndexedFilter extends Filter {
    /**
     * The texture id for a path given as TEXTURE_CUSTOM_LOAD, by the path's number from 1.
     * EffectFilter answers 1 for every path.
     */
    int getCustomTexture(int pathNumber);
}
