/*
 * Pins BlendTransition to table row 10, whose name is Wipe up right.
 */
package app.slideshow.gl.effect.transition;

public class Transition10 extends BlendTransition {
    public Transition10() {
        super(10);
    }
}
