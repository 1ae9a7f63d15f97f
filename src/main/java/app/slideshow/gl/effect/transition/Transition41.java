/*
 * A BlendTransition variant whose only code passes 41 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition41 extends BlendTransition {
    public Transition41() {
        super(41);
    }
}
