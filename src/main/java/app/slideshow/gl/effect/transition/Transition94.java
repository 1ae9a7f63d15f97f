/*
 * A BlendTransition variant whose only code passes 94 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition94 extends BlendTransition {
    public Transition94() {
        super(94);
    }
}
