/*
 * A BlendTransition variant whose only code passes 69 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition69 extends BlendTransition {
    public Transition69() {
        super(69);
    }
}
