/*
 * A BlendTransition variant whose only code passes 44 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition44 extends BlendTransition {
    public Transition44() {
        super(44);
    }
}
