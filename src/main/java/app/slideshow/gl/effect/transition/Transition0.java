package app.slideshow.gl.effect.transition;

/** The "origin" item: a plain cut. Picking it clears the chosen transitions. */
public class Transition0 extends BlendTransition {
    public Transition0() {
        super(0);
    }
}
