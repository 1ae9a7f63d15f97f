/*
 * A BlendTransition variant whose only code passes 28 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition28 extends BlendTransition {
    public Transition28() {
        super(28);
    }
}
