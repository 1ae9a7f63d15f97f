/*
 * Pins BlendTransition to table row 13, whose name is Slide left.
 */
package app.slideshow.gl.effect.transition;

public class Transition13 extends BlendTransition {
    public Transition13() {
        super(13);
    }
}
