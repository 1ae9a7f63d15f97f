/*
 * A BlendTransition variant whose only code passes 86 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition86 extends BlendTransition {
    public Transition86() {
        super(86);
    }
}
