/*
 * A BlendTransition variant whose only code passes 52 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition52 extends BlendTransition {
    public Transition52() {
        super(52);
    }
}
