/*
 * Tints luma warm by (1.07,0.95,0.74), scales it by 0.85 and adds 0.1, then darkens toward the
 * corners, where the factor is about 0.65.
 */
package app.filter.effect;

/** Vintage, drawn without textures. */
public class Effect28Filter extends EffectFilter {
    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderSource() {
        return "vec3 effect(vec3 texel){float l=dot(texel,vec3(0.299,0.587,0.114));return (vec3(l*1.07,l*0.95,l*0.74)*0.85+0.1)*(1.0-0.5*length(textureCoordinate-0.5));}\n";
    }
}
