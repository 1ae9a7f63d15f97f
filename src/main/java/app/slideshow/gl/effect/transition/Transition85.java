/*
 * A BlendTransition variant whose only code passes 85 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition85 extends BlendTransition {
    public Transition85() {
        super(85);
    }
}
