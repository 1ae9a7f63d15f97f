/*
 * A BlendTransition variant whose only code passes 75 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition75 extends BlendTransition {
    public Transition75() {
        super(75);
    }
}
