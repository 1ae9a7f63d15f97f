/*
 * A BlendTransition variant whose only code passes 73 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition73 extends BlendTransition {
    public Transition73() {
        super(73);
    }
}
