/*
 * A BlendTransition variant whose only code passes 90 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition90 extends BlendTransition {
    public Transition90() {
        super(90);
    }
}
