/*
 * A BlendTransition variant whose only code passes 72 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition72 extends BlendTransition {
    public Transition72() {
        super(72);
    }
}
