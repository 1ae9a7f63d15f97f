/*
 * Pins BlendTransition to table row 19, whose name is Slide up left.
 */
package app.slideshow.gl.effect.transition;

public class Transition19 extends BlendTransition {
    public Transition19() {
        super(19);
    }
}
