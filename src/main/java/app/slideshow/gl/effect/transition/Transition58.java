/*
 * A BlendTransition variant whose only code passes 58 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition58 extends BlendTransition {
    public Transition58() {
        super(58);
    }
}
