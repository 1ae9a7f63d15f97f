/*
 * A BlendTransition variant whose only code passes 91 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition91 extends BlendTransition {
    public Transition91() {
        super(91);
    }
}
