/*
 * A BlendTransition variant whose only code passes 48 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition48 extends BlendTransition {
    public Transition48() {
        super(48);
    }
}
