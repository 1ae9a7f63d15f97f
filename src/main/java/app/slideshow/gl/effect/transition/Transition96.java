/*
 * A BlendTransition variant whose only code passes 96 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition96 extends BlendTransition {
    public Transition96() {
        super(96);
    }
}
