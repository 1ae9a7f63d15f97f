/*
 * A BlendTransition variant whose only code passes 66 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition66 extends BlendTransition {
    public Transition66() {
        super(66);
    }
}
