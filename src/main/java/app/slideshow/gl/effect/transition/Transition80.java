/*
 * A BlendTransition variant whose only code passes 80 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition80 extends BlendTransition {
    public Transition80() {
        super(80);
    }
}
