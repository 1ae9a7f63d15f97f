/*
 * A BlendTransition variant whose only code passes 78 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition78 extends BlendTransition {
    public Transition78() {
        super(78);
    }
}
