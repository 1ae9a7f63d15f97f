/*
 * A BlendTransition variant whose only code passes 33 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition33 extends BlendTransition {
    public Transition33() {
        super(33);
    }
}
