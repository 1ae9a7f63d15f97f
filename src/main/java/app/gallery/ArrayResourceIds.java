/*
 * Declares named int constants that other code reads by name. Each value is one more than the one
 * before it in declaration order, and the names run in alphabetical order. Most names come in
 * triples that share a prefix and end in DefaultValues, Entries and Values, one triple per camera
 * or editor variant, plus four lone names.
 */
package app.gallery;

// Array resource ids.
public final class ArrayResourceIds {

    /**
     * These are static final ints set from literals, so Java inlines them into any class that
     * reads them, and a changed value reaches such a class only when it is recompiled.
     */
    public static final int blenderCameraRandomOpsDefaultValues = 2130903040;
    /**
     * Within each triple the order is DefaultValues, Entries, Values, so the three values of one
     * variant are consecutive.
     */
    public static final int blenderCameraRandomOpsEntries = 2130903041;
    public static final int blenderCameraRandomOpsValues = 2130903042;
    /**
     * For a given prefix, the editor triple follows the camera triple.
     */
    public static final int blenderEditorRandomOpsDefaultValues = 2130903043;
    public static final int blenderEditorRandomOpsEntries = 2130903044;
    public static final int blenderEditorRandomOpsValues = 2130903045;
    public static final int blurCameraRandomOpsDefaultValues = 2130903046;
    public static final int blurCameraRandomOpsEntries = 2130903047;
    public static final int blurCameraRandomOpsValues = 2130903048;
    public static final int blurEditorRandomOpsDefaultValues = 2130903049;
    public static final int blurEditorRandomOpsEntries = 2130903050;
    public static final int blurEditorRandomOpsValues = 2130903051;
    public static final int collageCameraRandomOpsDefaultValues = 2130903052;
    public static final int collageCameraRandomOpsEntries = 2130903053;
    public static final int collageCameraRandomOpsValues = 2130903054;
    /**
     * The collage prefix has one camera triple but three editor triples, told apart by the single
     * letters F, G and S after Editor.
     */
    public static final int collageEditorFRandomOpsDefaultValues = 2130903055;
    public static final int collageEditorFRandomOpsEntries = 2130903056;
    public static final int collageEditorFRandomOpsValues = 2130903057;
    public static final int collageEditorGRandomOpsDefaultValues = 2130903058;
    public static final int collageEditorGRandomOpsEntries = 2130903059;
    public static final int collageEditorGRandomOpsValues = 2130903060;
    public static final int collageEditorSRandomOpsDefaultValues = 2130903061;
    public static final int collageEditorSRandomOpsEntries = 2130903062;
    public static final int collageEditorSRandomOpsValues = 2130903063;
    /**
     * This is one of the four names outside the triple pattern, placed between the collage and
     * default groups by alphabetical order alone.
     */
    public static final int coverPackageNames = 2130903064;
    public static final int defaultCameraRandomOpsDefaultValues = 2130903065;
    public static final int defaultCameraRandomOpsEntries = 2130903066;
    public static final int defaultCameraRandomOpsValues = 2130903067;
    public static final int defaultEditorRandomOpsDefaultValues = 2130903068;
    public static final int defaultEditorRandomOpsEntries = 2130903069;
    public static final int defaultEditorRandomOpsValues = 2130903070;
    /**
     * This is a lone name; its neighbours follow it only because of alphabetical order.
     */
    public static final int emptyArray = 2130903071;
    public static final int mirrorCameraRandomOpsDefaultValues = 2130903072;
    public static final int mirrorCameraRandomOpsEntries = 2130903073;
    public static final int mirrorCameraRandomOpsValues = 2130903074;
    public static final int mirrorEditorRandomOpsDefaultValues = 2130903075;
    public static final int mirrorEditorRandomOpsEntries = 2130903076;
    public static final int mirrorEditorRandomOpsValues = 2130903077;
    public static final int pipCameraRandomOpsDefaultValues = 2130903078;
    public static final int pipCameraRandomOpsEntries = 2130903079;
    public static final int pipCameraRandomOpsValues = 2130903080;
    public static final int pipEditorRandomOpsDefaultValues = 2130903081;
    public static final int pipEditorRandomOpsEntries = 2130903082;
    public static final int pipEditorRandomOpsValues = 2130903083;
    public static final int promoPackageNames = 2130903084;
    public static final int shapeCameraRandomOpsDefaultValues = 2130903085;
    public static final int shapeCameraRandomOpsEntries = 2130903086;
    public static final int shapeCameraRandomOpsValues = 2130903087;
    public static final int shapeEditorRandomOpsDefaultValues = 2130903088;
    public static final int shapeEditorRandomOpsEntries = 2130903089;
    public static final int shapeEditorRandomOpsValues = 2130903090;
    public static final int socialNetworks = 2130903091;
    /**
     * Square is the one prefix with an editor triple but no camera triple.
     */
    public static final int squareEditorRandomOpsDefaultValues = 2130903092;
    public static final int squareEditorRandomOpsEntries = 2130903093;
    /**
     * This is the highest value: the sequence covers exactly the 55 declared names, 17 triples
     * plus 4 lone ones.
     */
    public static final int squareEditorRandomOpsValues = 2130903094;

}
