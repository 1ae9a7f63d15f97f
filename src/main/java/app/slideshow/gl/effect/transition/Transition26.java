/*
 * Pins BlendTransition to table row 26, whose name is Push up right.
 */
package app.slideshow.gl.effect.transition;

public class Transition26 extends BlendTransition {
    public Transition26() {
        super(26);
    }
}
