/*
 * A BlendTransition variant whose only code passes 59 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition59 extends BlendTransition {
    public Transition59() {
        super(59);
    }
}
