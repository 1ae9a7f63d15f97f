/*
 * An effect whose first texture is chosen by index, e.g. index 7 reads textures/effects/7.jpg,
 * followed by two fixed textures. The constructor uses the no-argument base constructor, so
 * mainCall stays false.
 */
package app.filter.effect;

public class LookupFilter extends EffectFilter {
    public LookupFilter(int index) {
        this.index = index;
    }
    @Override
    public String[] getPaths() {
        return new String[] {
                "textures/effects/" + index + ".jpg",
                "textures/effects/overlayMap.png",
                "textures/effects/amaroMap.png"
        };
    }
    @Override
    public String getShaderSource() {
        // Red, green and blue are read at rows 0.16666, 0.5 and 0.83333 of inputImageTexture4.
        return "vec3 effect(vec3 texel){\n     vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;\n     \n     texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n     texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n     texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n     \n     texel.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n     texel.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n     texel.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n\t\treturn texel;\n}\n";
    }
}
