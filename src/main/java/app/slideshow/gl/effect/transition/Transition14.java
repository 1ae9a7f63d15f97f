/*
 * Pins BlendTransition to table row 14, whose name is Slide down.
 */
package app.slideshow.gl.effect.transition;

public class Transition14 extends BlendTransition {
    public Transition14() {
        super(14);
    }
}
