/*
 * A BlendTransition variant whose only code passes 64 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition64 extends BlendTransition {
    public Transition64() {
        super(64);
    }
}
