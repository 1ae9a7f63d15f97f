/*
 * A BlendTransition variant whose only code passes 74 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition74 extends BlendTransition {
    public Transition74() {
        super(74);
    }
}
