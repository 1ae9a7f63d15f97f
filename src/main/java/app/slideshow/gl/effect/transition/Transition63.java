/*
 * A BlendTransition variant whose only code passes 63 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition63 extends BlendTransition {
    public Transition63() {
        super(63);
    }
}
