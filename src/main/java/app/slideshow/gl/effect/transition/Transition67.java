/*
 * A BlendTransition variant whose only code passes 67 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition67 extends BlendTransition {
    public Transition67() {
        super(67);
    }
}
