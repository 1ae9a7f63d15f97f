/*
 * A BlendTransition variant whose only code passes 70 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition70 extends BlendTransition {
    public Transition70() {
        super(70);
    }
}
