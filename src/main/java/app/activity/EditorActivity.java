package app.activity;

/** The photo editor's host; the editors count their open instances here. */
public class EditorActivity {
    public static int instanceCount;
}
