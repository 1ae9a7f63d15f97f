/*
 * Re-exports ArrayResourceIds entries under the same names, each field holding exactly the value
 * of its namesake there. The 48 fields form 16 groups of three, one group per camera or editor
 * variant, each in the order DefaultValues, Entries, Values. Blur and square have only an editor
 * group, collage has a camera group plus editor groups F, G and S, and the rest have both a camera
 * and an editor group. Adding a variant means adding all three ids in both classes.
 */
package app.gallery;

import app.gallery.ArrayResourceIds;

/** Ids of the ArrayResourceIds entries this package uses, under the names it reads. */
public final class ArrayIds {
    /**
     * Blender has a camera triple here and an editor triple right after it.
     */
    public static final int blenderCameraRandomOpsDefaultValues = ArrayResourceIds.blenderCameraRandomOpsDefaultValues;
    public static final int blenderCameraRandomOpsEntries = ArrayResourceIds.blenderCameraRandomOpsEntries;
    public static final int blenderCameraRandomOpsValues = ArrayResourceIds.blenderCameraRandomOpsValues;
    public static final int blenderEditorRandomOpsDefaultValues = ArrayResourceIds.blenderEditorRandomOpsDefaultValues;
    public static final int blenderEditorRandomOpsEntries = ArrayResourceIds.blenderEditorRandomOpsEntries;
    public static final int blenderEditorRandomOpsValues = ArrayResourceIds.blenderEditorRandomOpsValues;
    /**
     * Blur has only an editor triple; this class holds no camera ids for it.
     */
    public static final int blurEditorRandomOpsDefaultValues = ArrayResourceIds.blurEditorRandomOpsDefaultValues;
    public static final int blurEditorRandomOpsEntries = ArrayResourceIds.blurEditorRandomOpsEntries;
    public static final int blurEditorRandomOpsValues = ArrayResourceIds.blurEditorRandomOpsValues;
    /**
     * Collage has a single camera triple but three editor triples, F, G and S, which follow it.
     */
    public static final int collageCameraRandomOpsDefaultValues = ArrayResourceIds.collageCameraRandomOpsDefaultValues;
    public static final int collageCameraRandomOpsEntries = ArrayResourceIds.collageCameraRandomOpsEntries;
    public static final int collageCameraRandomOpsValues = ArrayResourceIds.collageCameraRandomOpsValues;
    /**
     * Collage editor F triple, the first of the three collage editor variants.
     */
    public static final int collageEditorFRandomOpsDefaultValues = ArrayResourceIds.collageEditorFRandomOpsDefaultValues;
    public static final int collageEditorFRandomOpsEntries = ArrayResourceIds.collageEditorFRandomOpsEntries;
    public static final int collageEditorFRandomOpsValues = ArrayResourceIds.collageEditorFRandomOpsValues;
    public static final int collageEditorGRandomOpsDefaultValues = ArrayResourceIds.collageEditorGRandomOpsDefaultValues;
    public static final int collageEditorGRandomOpsEntries = ArrayResourceIds.collageEditorGRandomOpsEntries;
    public static final int collageEditorGRandomOpsValues = ArrayResourceIds.collageEditorGRandomOpsValues;
    /**
     * Collage editor S triple, the last collage group.
     */
    public static final int collageEditorSRandomOpsDefaultValues = ArrayResourceIds.collageEditorSRandomOpsDefaultValues;
    public static final int collageEditorSRandomOpsEntries = ArrayResourceIds.collageEditorSRandomOpsEntries;
    public static final int collageEditorSRandomOpsValues = ArrayResourceIds.collageEditorSRandomOpsValues;
    /**
     * The default variant: a camera triple, then an editor triple.
     */
    public static final int defaultCameraRandomOpsDefaultValues = ArrayResourceIds.defaultCameraRandomOpsDefaultValues;
    public static final int defaultCameraRandomOpsEntries = ArrayResourceIds.defaultCameraRandomOpsEntries;
    public static final int defaultCameraRandomOpsValues = ArrayResourceIds.defaultCameraRandomOpsValues;
    public static final int defaultEditorRandomOpsDefaultValues = ArrayResourceIds.defaultEditorRandomOpsDefaultValues;
    public static final int defaultEditorRandomOpsEntries = ArrayResourceIds.defaultEditorRandomOpsEntries;
    public static final int defaultEditorRandomOpsValues = ArrayResourceIds.defaultEditorRandomOpsValues;
    /**
     * Mirror: a camera triple, then an editor triple.
     */
    public static final int mirrorCameraRandomOpsDefaultValues = ArrayResourceIds.mirrorCameraRandomOpsDefaultValues;
    public static final int mirrorCameraRandomOpsEntries = ArrayResourceIds.mirrorCameraRandomOpsEntries;
    public static final int mirrorCameraRandomOpsValues = ArrayResourceIds.mirrorCameraRandomOpsValues;
    public static final int mirrorEditorRandomOpsDefaultValues = ArrayResourceIds.mirrorEditorRandomOpsDefaultValues;
    public static final int mirrorEditorRandomOpsEntries = ArrayResourceIds.mirrorEditorRandomOpsEntries;
    public static final int mirrorEditorRandomOpsValues = ArrayResourceIds.mirrorEditorRandomOpsValues;
    /**
     * Pip: a camera triple, then an editor triple.
     */
    public static final int pipCameraRandomOpsDefaultValues = ArrayResourceIds.pipCameraRandomOpsDefaultValues;
    public static final int pipCameraRandomOpsEntries = ArrayResourceIds.pipCameraRandomOpsEntries;
    public static final int pipCameraRandomOpsValues = ArrayResourceIds.pipCameraRandomOpsValues;
    public static final int pipEditorRandomOpsDefaultValues = ArrayResourceIds.pipEditorRandomOpsDefaultValues;
    public static final int pipEditorRandomOpsEntries = ArrayResourceIds.pipEditorRandomOpsEntries;
    public static final int pipEditorRandomOpsValues = ArrayResourceIds.pipEditorRandomOpsValues;
    /**
     * Shape: a camera triple, then an editor triple.
     */
    public static final int shapeCameraRandomOpsDefaultValues = ArrayResourceIds.shapeCameraRandomOpsDefaultValues;
    public static final int shapeCameraRandomOpsEntries = ArrayResourceIds.shapeCameraRandomOpsEntries;
    public static final int shapeCameraRandomOpsValues = ArrayResourceIds.shapeCameraRandomOpsValues;
    public static final int shapeEditorRandomOpsDefaultValues = ArrayResourceIds.shapeEditorRandomOpsDefaultValues;
    public static final int shapeEditorRandomOpsEntries = ArrayResourceIds.shapeEditorRandomOpsEntries;
    public static final int shapeEditorRandomOpsValues = ArrayResourceIds.shapeEditorRandomOpsValues;
    /**
     * Square, like blur, has only an editor triple, and it ends the list.
     */
    public static final int squareEditorRandomOpsDefaultValues = ArrayResourceIds.squareEditorRandomOpsDefaultValues;
    public static final int squareEditorRandomOpsEntries = ArrayResourceIds.squareEditorRandomOpsEntries;
    public static final int squareEditorRandomOpsValues = ArrayResourceIds.squareEditorRandomOpsValues;
}
