/*
 * A BlendTransition variant whose only code passes 92 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition92 extends BlendTransition {
    public Transition92() {
        super(92);
    }
}
