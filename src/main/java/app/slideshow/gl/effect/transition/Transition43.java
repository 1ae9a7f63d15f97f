/*
 * A BlendTransition variant whose only code passes 43 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition43 extends BlendTransition {
    public Transition43() {
        super(43);
    }
}
