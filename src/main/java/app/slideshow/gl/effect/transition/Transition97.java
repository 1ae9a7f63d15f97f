/*
 * A BlendTransition variant whose only code passes 97 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition97 extends BlendTransition {
    public Transition97() {
        super(97);
    }
}
