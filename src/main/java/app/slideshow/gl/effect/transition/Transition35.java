/*
 * A BlendTransition variant whose only code passes 35 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition35 extends BlendTransition {
    public Transition35() {
        super(35);
    }
}
