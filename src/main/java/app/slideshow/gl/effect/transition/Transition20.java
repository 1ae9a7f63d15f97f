/*
 * Pins BlendTransition to table row 20, whose name is Push right.
 */
package app.slideshow.gl.effect.transition;

public class Transition20 extends BlendTransition {
    public Transition20() {
        super(20);
    }
}
