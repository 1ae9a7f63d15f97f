/*
 * A BlendTransition variant whose only code passes 84 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition84 extends BlendTransition {
    public Transition84() {
        super(84);
    }
}
