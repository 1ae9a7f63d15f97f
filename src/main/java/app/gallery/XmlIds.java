package app.gallery;

import app.gallery.ConfigIds;

/** Ids of the ConfigIds entries this package uses, under the names it reads. */
public final class XmlIds {
    public static final int preferences = ConfigIds.preferences;
}
