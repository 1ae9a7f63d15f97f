/*
 * A BlendTransition variant whose only code passes 82 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition82 extends BlendTransition {
    public Transition82() {
        super(82);
    }
}
