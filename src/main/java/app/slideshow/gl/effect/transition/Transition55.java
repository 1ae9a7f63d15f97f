/*
 * A BlendTransition variant whose only code passes 55 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition55 extends BlendTransition {
    public Transition55() {
        super(55);
    }
}
