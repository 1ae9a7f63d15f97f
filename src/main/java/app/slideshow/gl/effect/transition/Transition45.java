/*
 * A BlendTransition variant whose only code passes 45 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition45 extends BlendTransition {
    public Transition45() {
        super(45);
    }
}
