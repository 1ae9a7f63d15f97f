/*
 * A BlendTransition variant whose only code passes 4 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition4 extends BlendTransition {
    public Transition4() {
        super(4);
    }
}
