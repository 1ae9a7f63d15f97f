/*
 * A BlendTransition variant whose only code passes 29 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition29 extends BlendTransition {
    public Transition29() {
        super(29);
    }
}
