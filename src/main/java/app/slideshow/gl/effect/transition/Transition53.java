/*
 * A BlendTransition variant whose only code passes 53 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition53 extends BlendTransition {
    public Transition53() {
        super(53);
    }
}
