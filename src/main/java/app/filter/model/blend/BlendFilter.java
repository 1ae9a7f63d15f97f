/*
 * Draws one frame by mixing two textures in a fragment shader, with the blend and blur amounts and
 * the two sampling windows sent as uniforms on each draw. Callers set textureId1 and textureId2
 * (or call setTextureIds), blendAlpha, blurStrength and the two RectF fields, and setUniforms
 * pushes them into the program. The shader text has two placeholders spliced in elsewhere, and the
 * lines that produce texel and alpha for gl_FragColor have to come from them.
 */
package app.filter.model.blend;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.gpu.filter.ShaderFilter;
import app.shader.ShaderSources;

public class BlendFilter extends ShaderFilter{

    /**
     * srcCoord and desCoord compute x + s*z and y + t*w, so the third and fourth components act as
     * sizes. For example, (0.5, 0, 0.5, 1) maps s = 0..1 onto x = 0.5..1.0, the right half.
     */
    public static String BLEND_FRAGMENT_SHADER = "precision mediump float;\n" +
            " varying mediump vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +
            " uniform float blendAlpha;\n" +
            " uniform vec4 sampleCoord1;\n" +
            " uniform vec4 sampleCoord2;\n" +
            " uniform float blurV;\n" + ShaderSources.samplerDeclarations +
            "vec2 srcCoord(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n" +
            "vec2 desCoord(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n" +
            ShaderSources.headPlaceholder +
            "void main() { \n" +
            "float s=textureCoordinate.x;\n" +
            "float t=textureCoordinate.y;\n" +
            "vec3 srcTexel = texture2D(inputImageTexture1, srcCoord(s,t)).rgb;\n" +
            "vec3 desTexel = texture2D(inputImageTexture7, desCoord(s,t)).rgb;\n" +
            "" +
            ShaderSources.bodyPlaceholder +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    public float blendAlpha;
    public int textureId1;
    public int textureId2;

    public RectF coordRect1;
    public RectF coordRect2;

    public float blurStrength;

    public BlendFilter() {
        super("", 0, -1, 1);
        // Moving, rotating and scaling are switched off for this filter, and blurV starts at 0.05
        // until a caller changes blurStrength.
        translateEnabled = false;
        rotateEnabled = false;
        scaleEnabled = false;
        blurStrength = 0.05f;
    }

    public void setTextureIds(int id1, int id2){
        textureId1 = id1;
        textureId2 = id2;
    }

    @Override
    public String getFragmentShader() {
        return BLEND_FRAGMENT_SHADER;
    }

    @Override
    public void setUniforms() {
        // blendAlpha is clamped into 0..1 and written back to the field, so 1.3 becomes 1 and -0.2
        // becomes 0.
        if(blendAlpha < 0){
            blendAlpha = 0f;
        } else if(blendAlpha > 1){
            blendAlpha = 1f;
        }
        // textureId1 goes on unit 1 and textureId2 on unit 7. The shader reads its source texel
        // from inputImageTexture1 and its destination texel from inputImageTexture7.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);

        super.setUniforms();

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "blendAlpha"), blendAlpha);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "blurV"), blurStrength);
        // The rects are sent as left, top, right, bottom, and right and bottom land in the
        // shader's z and w scale slots. If either rect is null, neither uniform is set, and the
        // program keeps whatever values it last held.
        if(coordRect1 != null && coordRect2 != null){
            GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord1"), coordRect1.left, coordRect1.top, coordRect1.right, coordRect1.bottom);
            GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord2"), coordRect2.left, coordRect2.top, coordRect2.right, coordRect2.bottom);
        }
    }
}
