/*
 * A BlendTransition variant whose only code passes 65 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition65 extends BlendTransition {
    public Transition65() {
        super(65);
    }
}
