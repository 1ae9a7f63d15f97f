/*
 * Pins BlendTransition to table row 22, whose name is Push down.
 */
package app.slideshow.gl.effect.transition;

public class Transition22 extends BlendTransition {
    public Transition22() {
        super(22);
    }
}
