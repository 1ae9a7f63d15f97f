/*
 * A BlendTransition variant whose only code passes 83 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition83 extends BlendTransition {
    public Transition83() {
        super(83);
    }
}
