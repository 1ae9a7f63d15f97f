/*
 * A BlendTransition variant whose only code passes 79 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition79 extends BlendTransition {
    public Transition79() {
        super(79);
    }
}
