/*
 * A BlendTransition variant whose only code passes 51 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition51 extends BlendTransition {
    public Transition51() {
        super(51);
    }
}
