/*
 * A BlendTransition variant whose only code passes 54 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition54 extends BlendTransition {
    public Transition54() {
        super(54);
    }
}
