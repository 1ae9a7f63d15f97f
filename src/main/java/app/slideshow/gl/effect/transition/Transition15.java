/*
 * Pins BlendTransition to table row 15, whose name is Slide up.
 */
package app.slideshow.gl.effect.transition;

public class Transition15 extends BlendTransition {
    public Transition15() {
        super(15);
    }
}
