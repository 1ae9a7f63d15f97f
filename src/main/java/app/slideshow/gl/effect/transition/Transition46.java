/*
 * A BlendTransition variant whose only code passes 46 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition46 extends BlendTransition {
    public Transition46() {
        super(46);
    }
}
