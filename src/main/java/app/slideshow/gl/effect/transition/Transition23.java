/*
 * Pins BlendTransition to table row 23, whose name is Push up.
 */
package app.slideshow.gl.effect.transition;

public class Transition23 extends BlendTransition {
    public Transition23() {
        super(23);
    }
}
