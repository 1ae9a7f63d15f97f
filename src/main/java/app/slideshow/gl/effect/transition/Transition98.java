/*
 * A BlendTransition variant whose only code passes 98 to its constructor.
 */
package app.slideshow.gl.effect.transition;

public class Transition98 extends BlendTransition {
    public Transition98() {
        super(98);
    }
}
