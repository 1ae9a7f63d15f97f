/*
 * Pins BlendTransition to table row 101, whose name is Light first.
 */
package app.slideshow.gl.effect.transition;

public class Transition101 extends BlendTransition {
    public Transition101() {
        super(101);
    }
}
