/*
 * A BlendTransition variant whose only code passes 61 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition61 extends BlendTransition {
    public Transition61() {
        super(61);
    }
}
