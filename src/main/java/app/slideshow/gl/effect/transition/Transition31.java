/*
 * A BlendTransition variant whose only code passes 31 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition31 extends BlendTransition {
    public Transition31() {
        super(31);
    }
}
