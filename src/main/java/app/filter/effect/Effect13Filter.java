/*
 * Dims by the distance of textureCoordinate from (0.5,0.5): unchanged within 0.3, 80% darker from
 * 0.75 out, and smooth in between.
 */
package app.filter.effect;

/** Vignette, drawn without textures. */
public class Effect13Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){return texel*(1.0-0.8*smoothstep(0.3,0.75,length(textureCoordinate-0.5)));}\n";
    }
}
