/*
 * A BlendTransition variant whose only code passes 50 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition50 extends BlendTransition {
    public Transition50() {
        super(50);
    }
}
