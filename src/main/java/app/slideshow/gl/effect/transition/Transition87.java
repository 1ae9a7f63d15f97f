/*
 * A BlendTransition variant whose only code passes 87 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition87 extends BlendTransition {
    public Transition87() {
        super(87);
    }
}
