/*
 * A BlendTransition variant whose only code passes 47 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition47 extends BlendTransition {
    public Transition47() {
        super(47);
    }
}
