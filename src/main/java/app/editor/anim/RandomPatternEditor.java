/*
 * Base for editors that pick background and foreground pattern filters at random and hand them to
 * a GL view. The filter lists and the set of operation codes are public fields filled from
 * outside. randomize reads them, picks at most one filter per code, then calls applyOperation,
 * which passes the back and front choices to operationView. addOperationView and applyOperation
 * both use operationView, so it must be set before either is called.
 */
package app.editor.anim;

import android.view.View;
import android.view.ViewGroup;

import app.activity.BaseActivity;
import editor.listener.EditorListener;
import app.filter.Filter;
import editor.render.BaseGLView;

import java.util.List;
import java.util.Set;

public abstract class RandomPatternEditor extends OperationMenu
        implements EditorListener, OperationMenu.OperationCallback {


    public List<Filter> backPatterns;
    public List<Filter> bottomPatterns;
    public List<Filter> topPatterns;
    public List<Filter> otherPatterns;

    public Filter selectedFront;
    public Filter selectedBack;
    public Filter selectedOther;

    public BaseGLView operationView;

    public Set<String> operationCodes;

    public String currentCode;
    public int lastSelectedIndex;

    public float aspectRatio;

    public boolean operationsReady;

    public boolean pendingRefresh;

    public StringBuilder log = new StringBuilder();

    public RandomPatternEditor(BaseActivity activity, View editView) {
        super(activity,editView);
        log.append(getClass().getName()).append(" ");
    }

    // pick one filter randomly
    public Filter pickRandom(List<Filter> ... items) {
        Filter selected = null;
        // A null varargs array leaves the result null.
        if (items != null) {
            // With one list, the index is drawn from that list alone. With several lists, a list
            // is drawn first and then an item in it, so each list is equally likely whatever its
            // size. Math.random() is below 1, so a list of size 4 gives an index from 0 to 3. An
            // empty list gives index 0, and get(0) then throws.
            if (items.length == 1) {
                selected = items[0].get((int) (Math.random() * items[0].size()));
            } else {
                List<Filter> list = items[(int)(Math.random() * items.length)];
                selected = list.get((int) (Math.random() * list.size()));
            }
        }
        return selected;
    }

    public void addOperationView() {
        operationView.setAlpha(1);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 makes the view the first child of previewContainer, so later children are drawn
        // over it.
        previewContainer.addView(operationView, 0, params);
    }

    public void handleSelection(int index) {
        throw null;
    }

    public void onAnimationFinished() {}



    public void reset() {
        updateView();
    }

    public void randomize() {
        closeMenu();
        // -1 is the value used throughout this code for "no menu open".
        openedMenu = -1;

        if (operationCodes != null) {
            for (String code: operationCodes) {

                // Code "0" draws a new back pattern and "1" draws a new front pattern. Any other
                // code leaves the selections as they are.
                if ("0".equals(code)) {
                    if (backPatterns != null) {
                        // For a non-empty list, ranIdx is always below size, because Math.random()
                        // is below 1. For example, size 5 and a random value of 0.93 give index 4.
                        // The check only rejects an empty list, where ranIdx is 0 and the previous
                        // selection is kept.
                        int ranIdx = (int)(Math.random()*backPatterns.size());
                        if (ranIdx < backPatterns.size()) {
                            selectedBack = backPatterns.get(ranIdx);
                        }
                    }
                } else if ("1".equals(code)) {
                    if (topPatterns != null) {
                        int ranIdx = (int)(Math.random()*topPatterns.size());
                        if (ranIdx < topPatterns.size()) {
                            selectedFront = topPatterns.get(ranIdx);
                        }
                    }
                }

            }
        }

        // Runs even when no code changed a selection, so the view is handed the current back and
        // front pair again.
        applyOperation();
    }

    public void applyOperation() {
        operationView.setOperation(selectedBack, selectedFront);
    }

    public void initHelpers() {
        throw null;
    }

    public void pauseEditor() {
        throw null;
    }

    public void resumeEditor() {
        throw null;
    }

    public void updateView() {
        throw null;
    }

    @Override
    public void onRangeChanged(float v) {

    }

    @Override
    public void onEffectChanged(boolean active) {

    }
}
