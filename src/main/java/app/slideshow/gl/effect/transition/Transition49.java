/*
 * A BlendTransition variant whose only code passes 49 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition49 extends BlendTransition {
    public Transition49() {
        super(49);
    }
}
