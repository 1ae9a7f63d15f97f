/*
 * A BlendTransition variant whose only code passes 95 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition95 extends BlendTransition {
    public Transition95() {
        super(95);
    }
}
