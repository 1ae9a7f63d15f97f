/*
 * A BlendTransition variant whose only code passes 99 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition99 extends BlendTransition {
    public Transition99() {
        super(99);
    }
}
