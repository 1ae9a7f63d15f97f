/*
 * Pins BlendTransition to table row 16, whose name is Slide down right.
 */
package app.slideshow.gl.effect.transition;

public class Transition16 extends BlendTransition {
    public Transition16() {
        super(16);
    }
}
