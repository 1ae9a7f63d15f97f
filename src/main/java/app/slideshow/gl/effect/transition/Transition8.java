/*
 * A BlendTransition variant whose only code passes 8 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition8 extends BlendTransition {
    public Transition8() {
        super(8);
    }
}
