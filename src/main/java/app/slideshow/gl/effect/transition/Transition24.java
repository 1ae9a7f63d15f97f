/*
 * Pins BlendTransition to table row 24, whose name is Push down right.
 */
package app.slideshow.gl.effect.transition;

public class Transition24 extends BlendTransition {
    public Transition24() {
        super(24);
    }
}
