/*
 * A BlendTransition variant whose only code passes 27 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition27 extends BlendTransition {
    public Transition27() {
        super(27);
    }
}
