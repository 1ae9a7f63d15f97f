/*
 * A BlendTransition variant whose only code passes 3 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition3 extends BlendTransition {
    public Transition3() {
        super(3);
    }
}
