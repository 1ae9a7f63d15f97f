/*
 * A BlendTransition variant whose only code passes 60 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition60 extends BlendTransition {
    public Transition60() {
        super(60);
    }
}
