/*
 * Pins BlendTransition to table row 1, whose name is Fade.
 */
package app.slideshow.gl.effect.transition;

public class Transition1 extends BlendTransition {
    public Transition1() {
        super(1);
    }
}
