/*
 * A BlendTransition variant whose only code passes 89 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition89 extends BlendTransition {
    public Transition89() {
        super(89);
    }
}
