/*
 * A BlendTransition variant whose only code passes 5 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition5 extends BlendTransition {
    public Transition5() {
        super(5);
    }
}
