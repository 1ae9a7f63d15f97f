/*
 * A BlendTransition variant whose only code passes 81 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition81 extends BlendTransition {
    public Transition81() {
        super(81);
    }
}
