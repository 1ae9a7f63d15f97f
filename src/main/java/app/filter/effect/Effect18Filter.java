/*
 * Maps luma linearly from (0.1,0.15,0.4) at black to (1.0,0.8,0.5) at white, discarding the
 * pixel's own hue.
 */
package app.filter.effect;

/** Duotone, drawn without textures. */
public class Effect18Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return mix(vec3(0.1,0.15,0.4),vec3(1.0,0.8,0.5),l);}\n";
    }
}
