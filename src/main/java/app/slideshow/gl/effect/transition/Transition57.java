/*
 * A BlendTransition variant whose only code passes 57 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition57 extends BlendTransition {
    public Transition57() {
        super(57);
    }
}
