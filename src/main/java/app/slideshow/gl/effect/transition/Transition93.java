/*
 * A BlendTransition variant whose only code passes 93 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition93 extends BlendTransition {
    public Transition93() {
        super(93);
    }
}
