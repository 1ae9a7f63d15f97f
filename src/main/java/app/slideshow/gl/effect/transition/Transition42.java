/*
 * A BlendTransition variant whose only code passes 42 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition42 extends BlendTransition {
    public Transition42() {
        super(42);
    }
}
