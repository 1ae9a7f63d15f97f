/*
 * Pins BlendTransition to table row 11, whose name is Wipe up left.
 */
package app.slideshow.gl.effect.transition;

public class Transition11 extends BlendTransition {
    public Transition11() {
        super(11);
    }
}
