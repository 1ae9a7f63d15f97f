package app.activity;

import android.support.v7.app.AppCompatActivity;

/** The photo editor's host activity. */
public class EditorActivity extends AppCompatActivity {
    /** Live editor instances: the picker keeps its shared cache while one is open. */
    public static int instanceCount;
}
