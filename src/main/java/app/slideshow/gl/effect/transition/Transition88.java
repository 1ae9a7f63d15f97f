/*
 * A BlendTransition variant whose only code passes 88 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition88 extends BlendTransition {
    public Transition88() {
        super(88);
    }
}
