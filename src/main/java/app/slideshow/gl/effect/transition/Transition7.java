/*
 * A BlendTransition variant whose only code passes 7 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition7 extends BlendTransition {
    public Transition7() {
        super(7);
    }
}
