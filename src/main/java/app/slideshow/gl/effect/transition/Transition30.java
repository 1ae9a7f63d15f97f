/*
 * A BlendTransition variant whose only code passes 30 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition30 extends BlendTransition {
    public Transition30() {
        super(30);
    }
}
