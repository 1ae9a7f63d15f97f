/*
 * A BlendTransition variant whose only code passes 76 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition76 extends BlendTransition {
    public Transition76() {
        super(76);
    }
}
