/*
 * Stretches contrast 1.5 times around 0.5 and clamps, so 0.25 becomes 0.125 and anything below
 * about 0.167 becomes 0.
 */
package app.filter.effect;

/** High contrast, drawn without textures. */
public class Effect7Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return clamp((texel-0.5)*1.5+0.5,0.0,1.0);}\n";
    }
}
