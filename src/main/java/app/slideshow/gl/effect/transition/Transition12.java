/*
 * Pins BlendTransition to table row 12, whose name is Slide right.
 */
package app.slideshow.gl.effect.transition;

public class Transition12 extends BlendTransition {
    public Transition12() {
        super(12);
    }
}
