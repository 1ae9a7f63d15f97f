/*
 * A BlendTransition variant whose only code passes 36 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition36 extends BlendTransition {
    public Transition36() {
        super(36);
    }
}
