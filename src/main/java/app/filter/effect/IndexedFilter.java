package app.filter.effect;

import app.filter.Filter;

public interface IndexedFilter extends Filter {
    /**
     * EffectFilter answers 1 for every scope.
     */
    int getVariant(int scope);
}
