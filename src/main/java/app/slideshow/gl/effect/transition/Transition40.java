/*
 * A BlendTransition variant whose only code passes 40 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition40 extends BlendTransition {
    public Transition40() {
        super(40);
    }
}
