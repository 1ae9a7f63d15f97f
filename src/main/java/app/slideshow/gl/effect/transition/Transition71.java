/*
 * A BlendTransition variant whose only code passes 71 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition71 extends BlendTransition {
    public Transition71() {
        super(71);
    }
}
