/*
 * Draws a texture on a quad that can be moved, rotated and scaled. Each vertex position is turned
 * into a texture coordinate, then multiplied by stMatrix in the vertex shader. useExternalOes
 * picks between two fragment shaders, and getFragmentShader reads the flag each time it is called.
 * The time range is fixed: both getters return 0, both setters ignore their argument, and getPath
 * returns null.
 */
package app.filter.model.oes;

import android.opengl.GLES20;

import app.gpu.filter.ShaderFilter;
import app.shader.ShaderSources;
import video.layer.model.ScalableLayer;

public class OesTextureFilter extends ShaderFilter implements ScalableLayer {
    public float[] stMatrix;

    public boolean useExternalOes = false;

    public OesTextureFilter() {
        super("", 2, -1, 1);
        translateEnabled = true;
        rotateEnabled = true;
        scaleEnabled = true;
        // The matrix starts as all zeros and is uploaded as it is. Until it is filled, every
        // texture coordinate becomes (0, 0).
        stMatrix = new float[16];
    }

    @Override
    public void setRotation(float rotation){
        this.rotation = rotation;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public float getFlipH(){
        return flipH;
    }

    @Override
    public float getFlipV(){
        return flipV;
    }


    @Override
    public String getFragmentShader() {
        // Only the camera shader gets coordinateFunctions substituted into its placeholder. The
        // other shader is returned unchanged.
        return useExternalOes? ShaderSources.oesCameraFragmentShader.replace(ShaderSources.cameraPlaceholder, ShaderSources.coordinateFunctions)
                :ShaderSources.oesFlipFragmentShader;
    }

    @Override
    public void setUniforms() {
        super.setUniforms();
        // The matrix is uploaded as a single matrix with no transpose, so stMatrix must be in
        // column-major order.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uSTMatrix"), 1, false, stMatrix, 0);
    }

    @Override
    public float getRangeStart() {
        return 0;
    }

    @Override
    public void setRangeStart(float scaleX) {

    }

    @Override
    public float getRangeEnd() {
        return 0;
    }

    @Override
    public void setRangeEnd(float scaleY) {

    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getVertexShader(){
        // (1+x)/2 maps the quad's -1..1 positions onto 0..1. For example, x = -1 gives 0 and x = 1
        // gives 1, and that point is then transformed by uSTMatrix.
        return "uniform mat4 uMVPMatrix;\n" +
                "attribute vec4 vPosition;\n" +
                "uniform mat4 uSTMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * vPosition;\n" +
                "    vec4 tempVec= vec4((1.0+vPosition.x)/2.0, (1.0+vPosition.y)/2.0, 0.0, 1.0);\n" +
                "    textureCoordinate = (uSTMatrix * tempVec).xy;\n" +
                "}\n";
    }

}
