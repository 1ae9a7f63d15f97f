/*
 * A BlendTransition variant whose only code passes 6 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition6 extends BlendTransition {
    public Transition6() {
        super(6);
    }
}
