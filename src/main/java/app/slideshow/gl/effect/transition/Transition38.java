/*
 * A BlendTransition variant whose only code passes 38 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition38 extends BlendTransition {
    public Transition38() {
        super(38);
    }
}
