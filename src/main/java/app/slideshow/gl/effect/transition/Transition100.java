/*
 * Pins BlendTransition to table row 100, whose name is Ripple circle.
 */
package app.slideshow.gl.effect.transition;

public class Transition100 extends BlendTransition {
    public Transition100() {
        super(100);
    }
}
