/*
 * Pins BlendTransition to table row 17, whose name is Slide down left.
 */
package app.slideshow.gl.effect.transition;

public class Transition17 extends BlendTransition {
    public Transition17() {
        super(17);
    }
}
