/*
 * A BlendTransition variant whose only code passes 39 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition39 extends BlendTransition {
    public Transition39() {
        super(39);
    }
}
