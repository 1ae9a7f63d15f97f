/*
 * Pins BlendTransition to table row 2, whose name is Fade black.
 */
package app.slideshow.gl.effect.transition;

public class Transition2 extends BlendTransition {
    public Transition2() {
        super(2);
    }
}
