/*
 * A BlendTransition variant whose only code passes 37 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition37 extends BlendTransition {
    public Transition37() {
        super(37);
    }
}
