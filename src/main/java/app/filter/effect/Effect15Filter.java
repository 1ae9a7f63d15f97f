/*
 * Scales every channel to 75%, so white becomes 0.75 while black stays black.
 */
package app.filter.effect;

/** Dim, drawn without textures. */
public class Effect15Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return texel*0.75;}\n";
    }
}
