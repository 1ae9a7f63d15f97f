/*
 * Pins BlendTransition to table row 25, whose name is Push down left.
 */
package app.slideshow.gl.effect.transition;

public class Transition25 extends BlendTransition {
    public Transition25() {
        super(25);
    }
}
