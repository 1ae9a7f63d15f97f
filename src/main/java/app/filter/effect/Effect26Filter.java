/*
 * Rotates channels: output red takes input blue, output green takes input red, and output blue
 * takes input green.
 */
package app.filter.effect;

/** Swap channels, drawn without textures. */
public class Effect26Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return texel.brg;}\n";
    }
}
