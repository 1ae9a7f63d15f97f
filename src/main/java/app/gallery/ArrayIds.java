package app.gallery;

import app.gallery.ResourceIds2;

/** Ids of the ResourceIds2 entries this package uses, under the names it reads. */
public final class ArrayIds {
    public static final int blenderCameraRandomOpsDefaultValues = ResourceIds2.blenderCameraRandomOpsDefaultValues;
    public static final int blenderCameraRandomOpsEntries = ResourceIds2.blenderCameraRandomOpsEntries;
    public static final int blenderCameraRandomOpsValues = ResourceIds2.blenderCameraRandomOpsValues;
    public static final int blenderEditorRandomOpsDefaultValues = ResourceIds2.blenderEditorRandomOpsDefaultValues;
    public static final int blenderEditorRandomOpsEntries = ResourceIds2.blenderEditorRandomOpsEntries;
    public static final int blenderEditorRandomOpsValues = ResourceIds2.blenderEditorRandomOpsValues;
    public static final int blurEditorRandomOpsDefaultValues = ResourceIds2.blurEditorRandomOpsDefaultValues;
    public static final int blurEditorRandomOpsEntries = ResourceIds2.blurEditorRandomOpsEntries;
    public static final int blurEditorRandomOpsValues = ResourceIds2.blurEditorRandomOpsValues;
    public static final int collageCameraRandomOpsDefaultValues = ResourceIds2.collageCameraRandomOpsDefaultValues;
    public static final int collageCameraRandomOpsEntries = ResourceIds2.collageCameraRandomOpsEntries;
    public static final int collageCameraRandomOpsValues = ResourceIds2.collageCameraRandomOpsValues;
    public static final int collageEditorFRandomOpsDefaultValues = ResourceIds2.collageEditorFRandomOpsDefaultValues;
    public static final int collageEditorFRandomOpsEntries = ResourceIds2.collageEditorFRandomOpsEntries;
    public static final int collageEditorFRandomOpsValues = ResourceIds2.collageEditorFRandomOpsValues;
    public static final int collageEditorGRandomOpsDefaultValues = ResourceIds2.collageEditorGRandomOpsDefaultValues;
    public static final int collageEditorGRandomOpsEntries = ResourceIds2.collageEditorGRandomOpsEntries;
    public static final int collageEditorGRandomOpsValues = ResourceIds2.collageEditorGRandomOpsValues;
    public static final int collageEditorSRandomOpsDefaultValues = ResourceIds2.collageEditorSRandomOpsDefaultValues;
    public static final int collageEditorSRandomOpsEntries = ResourceIds2.collageEditorSRandomOpsEntries;
    public static final int collageEditorSRandomOpsValues = ResourceIds2.collageEditorSRandomOpsValues;
    public static final int defaultCameraRandomOpsDefaultValues = ResourceIds2.defaultCameraRandomOpsDefaultValues;
    public static final int defaultCameraRandomOpsEntries = ResourceIds2.defaultCameraRandomOpsEntries;
    public static final int defaultCameraRandomOpsValues = ResourceIds2.defaultCameraRandomOpsValues;
    public static final int defaultEditorRandomOpsDefaultValues = ResourceIds2.defaultEditorRandomOpsDefaultValues;
    public static final int defaultEditorRandomOpsEntries = ResourceIds2.defaultEditorRandomOpsEntries;
    public static final int defaultEditorRandomOpsValues = ResourceIds2.defaultEditorRandomOpsValues;
    public static final int mirrorCameraRandomOpsDefaultValues = ResourceIds2.mirrorCameraRandomOpsDefaultValues;
    public static final int mirrorCameraRandomOpsEntries = ResourceIds2.mirrorCameraRandomOpsEntries;
    public static final int mirrorCameraRandomOpsValues = ResourceIds2.mirrorCameraRandomOpsValues;
    public static final int mirrorEditorRandomOpsDefaultValues = ResourceIds2.mirrorEditorRandomOpsDefaultValues;
    public static final int mirrorEditorRandomOpsEntries = ResourceIds2.mirrorEditorRandomOpsEntries;
    public static final int mirrorEditorRandomOpsValues = ResourceIds2.mirrorEditorRandomOpsValues;
    public static final int pipCameraRandomOpsDefaultValues = ResourceIds2.pipCameraRandomOpsDefaultValues;
    public static final int pipCameraRandomOpsEntries = ResourceIds2.pipCameraRandomOpsEntries;
    public static final int pipCameraRandomOpsValues = ResourceIds2.pipCameraRandomOpsValues;
    public static final int pipEditorRandomOpsDefaultValues = ResourceIds2.pipEditorRandomOpsDefaultValues;
    public static final int pipEditorRandomOpsEntries = ResourceIds2.pipEditorRandomOpsEntries;
    public static final int pipEditorRandomOpsValues = ResourceIds2.pipEditorRandomOpsValues;
    public static final int shapeCameraRandomOpsDefaultValues = ResourceIds2.shapeCameraRandomOpsDefaultValues;
    public static final int shapeCameraRandomOpsEntries = ResourceIds2.shapeCameraRandomOpsEntries;
    public static final int shapeCameraRandomOpsValues = ResourceIds2.shapeCameraRandomOpsValues;
    public static final int shapeEditorRandomOpsDefaultValues = ResourceIds2.shapeEditorRandomOpsDefaultValues;
    public static final int shapeEditorRandomOpsEntries = ResourceIds2.shapeEditorRandomOpsEntries;
    public static final int shapeEditorRandomOpsValues = ResourceIds2.shapeEditorRandomOpsValues;
    public static final int squareEditorRandomOpsDefaultValues = ResourceIds2.squareEditorRandomOpsDefaultValues;
    public static final int squareEditorRandomOpsEntries = ResourceIds2.squareEditorRandomOpsEntries;
    public static final int squareEditorRandomOpsValues = ResourceIds2.squareEditorRandomOpsValues;
}
