/*
 * Orders objects by their natural compareTo, so each must implement Comparable.
 */
package app.gallery;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<Object> {
    public NaturalOrderComparator(ComparatorHost host) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        return ((Comparable) lhs).compareTo(rhs);
    }
}
