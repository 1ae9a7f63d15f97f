/*
 * Pins BlendTransition to table row 18, whose name is Slide up right.
 */
package app.slideshow.gl.effect.transition;

public class Transition18 extends BlendTransition {
    public Transition18() {
        super(18);
    }
}
