/*
 * A BlendTransition variant whose only code passes 77 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition77 extends BlendTransition {
    public Transition77() {
        super(77);
    }
}
