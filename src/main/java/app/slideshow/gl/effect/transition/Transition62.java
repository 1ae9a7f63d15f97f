/*
 * A BlendTransition variant whose only code passes 62 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition62 extends BlendTransition {
    public Transition62() {
        super(62);
    }
}
