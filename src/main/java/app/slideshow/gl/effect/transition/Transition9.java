/*
 * A BlendTransition variant whose only code passes 9 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition9 extends BlendTransition {
    public Transition9() {
        super(9);
    }
}
