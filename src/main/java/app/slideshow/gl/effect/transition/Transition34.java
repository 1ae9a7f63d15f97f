/*
 * A BlendTransition variant whose only code passes 34 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition34 extends BlendTransition {
    public Transition34() {
        super(34);
    }
}
