/*
 * A BlendTransition variant whose only code passes 56 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition56 extends BlendTransition {
    public Transition56() {
        super(56);
    }
}
