/*
 * A serializable media entry whose equality is decided by its key alone.
 */
package app.model;

import java.io.Serializable;

public class MediaKey implements Serializable {
    public String label;
    public String key;
    public String source;

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        // An entry with a null key equals nothing, not even itself.
        return  o != null && key != null && key.equals(((MediaKey) o).key);
    }
}
