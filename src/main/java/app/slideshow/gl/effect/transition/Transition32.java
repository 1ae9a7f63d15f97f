/*
 * A BlendTransition variant whose only code passes 32 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition32 extends BlendTransition {
    public Transition32() {
        super(32);
    }
}
