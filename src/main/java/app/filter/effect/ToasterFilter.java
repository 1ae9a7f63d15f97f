/*
 * A five-texture effect whose shader combines a position-sampled metal image with the pixel
 * through a soft-light table, then applies per-channel curves, a distance-indexed warm overlay and
 * a colour shift; it has no constructor, so mainCall stays false.
 */
package app.filter.effect;

public class ToasterFilter extends EffectFilter {
    @Override
    public String[] getPaths() {
        // Five entries, as many as the extra samplers inputImageTexture2 through
        // inputImageTexture6 that the shader reads.
        return new String[] {
                "textures/effects/toasterMetal.jpg",
                "textures/effects/toasterSoftLight.png",

                "textures/effects/toasterCurves.png",
                "textures/effects/toasterOverlayMapWarm.png",
                "textures/effects/toasterColorShift.png",
        };
    }
    @Override
    public String getShaderSource() {
        // inputImageTexture3 and inputImageTexture5 are read as 2D tables: the first by metal
        // channel and image channel, the second by squared centre distance dot(tc, tc) and
        // channel. The lookups into inputImageTexture4 and inputImageTexture6 use rows 0.16666,
        // 0.5 and 0.833333, which red.y, green.y and blue.y still hold at the last step. At the
        // centre tc = (0,0), so the warm overlay reads column 0.
        return "vec3 effect(vec3 texel){\n     lowp vec3 local_texel;\n     mediump vec2 lookup;\n     vec2 blue;\n     vec2 green;\n     vec2 red;\n     local_texel = texel.xyz;\n     lowp vec4 metal;\n     metal = texture2D (inputImageTexture2, textureCoordinate);\n     lowp vec2 softLightR;\n     softLightR.x = metal.x;\n     softLightR.y = texel.x;\n     local_texel.x = texture2D (inputImageTexture3, softLightR).x;\n     lowp vec2 softLightG;\n     softLightG.x = metal.y;\n     softLightG.y = texel.y;\n     local_texel.y = texture2D (inputImageTexture3, softLightG).y;\n     lowp vec2 softLightB;\n     softLightB.x = metal.z;\n     softLightB.y = texel.z;\n     local_texel.z = texture2D (inputImageTexture3, softLightB).z;\n     red.x = local_texel.x;\n     red.y = 0.16666;\n     green.x =local_texel.y;\n     green.y = 0.5;\n     blue.x = local_texel.z;\n     blue.y = 0.833333;\n     local_texel.x = texture2D (inputImageTexture4, red).x;\n     local_texel.y = texture2D (inputImageTexture4, green).y;\n     local_texel.z = texture2D (inputImageTexture4, blue).z;\n     mediump vec2 tc;\n     tc = ((2.0 * textureCoordinate) - 1.0);\n     mediump vec2 warmLookup;\n     warmLookup.x = dot (tc, tc);\n     warmLookup.y = local_texel.x;\n     lookup = warmLookup;\n     local_texel.x = texture2D (inputImageTexture5, warmLookup).x;\n     lookup.y = local_texel.y;\n     local_texel.y = texture2D (inputImageTexture5, lookup).y;\n     lookup.y = local_texel.z;\n     local_texel.z = texture2D (inputImageTexture5, lookup).z;\n     red.x = local_texel.x;\n     green.x = local_texel.y;\n     blue.x = local_texel.z;\n     texel.x = texture2D (inputImageTexture6, red).x;\n     texel.y = texture2D (inputImageTexture6, green).y;\n     texel.z = texture2D (inputImageTexture6, blue).z;\n\t\treturn texel;\n}\n";
    }
}
