/*
 * A BlendTransition variant whose only code passes 68 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition68 extends BlendTransition {
    public Transition68() {
        super(68);
    }
}
