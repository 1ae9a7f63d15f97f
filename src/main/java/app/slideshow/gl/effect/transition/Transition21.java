/*
 * Pins BlendTransition to table row 21, whose name is Push left.
 */
package app.slideshow.gl.effect.transition;

public class Transition21 extends BlendTransition {
    public Transition21() {
        super(21);
    }
}
