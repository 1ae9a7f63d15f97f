package app.gallery;

/** The screen that sorts its list with a NaturalOrderComparator. */
public interface ComparatorHost {
}
