/*
 * Draws one image layer as a full-screen quad, using a GLSL program built from sub filters.
 * rebuildProgram joins each sub filter's shader source and call code into the placeholders of the
 * fragment template. It also loads their extra textures into extraTextures, keyed by texture unit,
 * and then compiles and links the program. onDraw uses that program, binds textures and uniforms
 * through setUniforms, builds the MVP matrix from the layer's translation, rotation and scale, and
 * draws two triangles from the shared static buffers. loadImage turns imagePath into inputTexture.
 * Every method issues GLES20 calls, so a current GL context is needed on the calling thread.
 */
package app.gpu.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseIntArray;

import app.util.DebugLog;
import app.filter.Filter;
import app.filter.effect.IndexedFilter;
import app.util.Logger;
import app.shader.ShaderSources;
import app.storage.ImageFiles;
import editor.render.BaseGLView;

import app.util.AppUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShaderFilter extends TransformableLayer {

    /**
     * Maps a texture unit index to a GL texture id; rebuildProgram fills it and setUniforms binds
     * it.
     */
    public SparseIntArray extraTextures = new SparseIntArray();
    /**
     * -1 until rebuildProgram runs, 0 after a failed link. onDraw returns early only on 0, and
     * setSubFilters deletes only positive ids.
     */
    public int programId = -1;
    public int inputTexture = -1;
    public boolean imageLoaded;
    /**
     * Clip-space corners as x,y pairs: top-left, bottom-left, bottom-right, top-right. INDICES
     * turn them into triangles 0-1-2 and 0-2-3, which cover the whole square.
     */
    public static float[] VERTICES = new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F};
    public static final short[] INDICES = new short[]{0, 1, 2, 0, 2, 3};
    public static FloatBuffer vertexBuffer;
    public static ShortBuffer indexBuffer;
    public Filter[] subFilters;
    /**
     * Texture unit that inputTexture is bound to; it is also the value given to the
     * inputImageTexture sampler.
     */
    public int textureUnit;


    public ShaderFilter() {
        // With an empty path, loadImage loads nothing, so inputTexture stays -1 until it is set
        // elsewhere.
        this("", 2, -1, 1);
    }

    public ShaderFilter(String imagePath, int type, int textureUnit, int scaleType) {
        super(imagePath, type, scaleType);
        this.textureUnit = textureUnit;
    }


    public void setUniforms() {
        // Each extra texture is bound to the unit given by its key. Samplers inputImageTexture1..7
        // are fixed to units 1..7 below, so a texture stored under key k reaches sampler k. A
        // uniform the shader lacks has location -1, and glUniform ignores it.
        if (extraTextures.size() > 0) {
            for (int i = 0; i < extraTextures.size(); i++) {
                GLES20.glActiveTexture(extraTextures.keyAt(i) + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextures.valueAt(i));
            }
        }
        if (this.inputTexture != -1) {
            GLES20.glActiveTexture(this.textureUnit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.inputTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture"), this.textureUnit);
        }
        int location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture1");
        GLES20.glUniform1i(location, 1);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
        GLES20.glUniform1i(location, 2);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture3");
        GLES20.glUniform1i(location, 3);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture4");
        GLES20.glUniform1i(location, 4);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture5");
        GLES20.glUniform1i(location, 5);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture6");
        GLES20.glUniform1i(location, 6);
        location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture7");
        GLES20.glUniform1i(location, 7);
        // Offsets and ratios come from updateScale's center-crop branch; they stay 0 and 1
        // otherwise.
        location = GLES20.glGetUniformLocation(this.programId, "sX");
        GLES20.glUniform1f(location, this.offsetX);
        location = GLES20.glGetUniformLocation(this.programId, "sY");
        GLES20.glUniform1f(location, this.offsetY);
        location = GLES20.glGetUniformLocation(this.programId, "fW");
        GLES20.glUniform1f(location, this.ratioX);
        location = GLES20.glGetUniformLocation(this.programId, "fH");
        GLES20.glUniform1f(location, this.ratioY);
        location = GLES20.glGetUniformLocation(this.programId, "flipH");
        GLES20.glUniform1f(location, this.flipH);
        location = GLES20.glGetUniformLocation(this.programId, "flipV");
        GLES20.glUniform1f(location, this.flipV);
        location = GLES20.glGetUniformLocation(this.programId, "angle");
        GLES20.glUniform1f(location, this.angle);
        location = GLES20.glGetUniformLocation(this.programId, "alpha");
        GLES20.glUniform1f(location, this.alpha);
    }

    public void rebuildProgram(boolean createTextures, Filter... subFilters) {
        // With createTextures the old extra textures are deleted from GL before new ones load.
        // Without it the map is only emptied, so the old ids are forgotten but not deleted.
        this.subFilters = subFilters;
        if (createTextures) {
            if (extraTextures.size() > 0) {
                int[] textureIds = new int[extraTextures.size()];
                for (int i = 0; i < extraTextures.size(); i++) {
                    textureIds[i] = extraTextures.valueAt(i);
                }
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                extraTextures.clear();
            }
        } else {
            extraTextures.clear();
        }

        String helperMethods = "";
        String callCode = "";

        // Code is joined in array order, and null entries are skipped.
        if (subFilters != null) {
            for (Filter subFilter : subFilters) {
                if (subFilter != null) {
                    //所有filter的headerCode拼成大headercode
                    if (subFilter.getShaderSource() != null) {
                        helperMethods = DebugLog.append(helperMethods)
                                .append(subFilter.getShaderSource()).toString();
                    }
                    //所有filter的callcode拼成大callcode
                    if (subFilter.getCallCode() != null) {
                        callCode = DebugLog.append(callCode)
                                .append(subFilter.getCallCode()).toString();
                    }
                    if (createTextures && subFilter.getPaths() != null) {
                        // Paths go to consecutive units from the sub filter's type: type 2 with
                        // two paths fills units 2 and 3.
                        int baseSlot = subFilter.getType();
                        String[] paths = subFilter.getPaths();
                        int pathIdx = 0;
                        for (String path : paths) {
                            int slot = pathIdx + baseSlot;
                            pathIdx++;
                            // pathIdx has already been incremented here, so the first path passes
                            // 1 to getCustomTexture.
                            if (path.equals("TEXTURE_CUSTOM_LOAD") && subFilter instanceof IndexedFilter) {
                                int textureId = ((IndexedFilter) subFilter).getCustomTexture(pathIdx);
                                if (textureId == -1) {
                                    // A failure stops only this sub filter's remaining paths;
                                    // textures already loaded for it are kept.
                                    break;
                                }
                                extraTextures.put(slot, textureId);
                            } else {
                                //如果是素材路径的话 需要载入
                                Bitmap bitmap = ImageFiles.instance.decodeAssetBitmap(path, 1);
                                // A path that decodes to null is skipped without stopping the
                                // loop, and its unit stays empty.
                                if (bitmap != null) {
                                    int textureId = AppUtils.loadTexture(bitmap);
                                    if (textureId == -1) {
                                        bitmap.recycle();
                                        break;
                                    }
                                    extraTextures.put(slot, textureId);
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                }
            }
        }
        //最后合成的滤镜shader
        String fragmentShaderSource = getFragmentShader().replace(ShaderSources.headPlaceholder, helperMethods).replace(ShaderSources.bodyPlaceholder, callCode);

        int vertexShaderId = AppUtils.compileShader(GLES20.GL_VERTEX_SHADER, getVertexShader(), this.log);
        int fragmentShaderId = AppUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource, this.log);
        // compileFailed is 1 when either shader id is 0. The program is still created and linked,
        // and the failure is only logged at the end.
        int compileFailed = (vertexShaderId != 0 && fragmentShaderId != 0) ? 0 : 1;
        this.programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.programId, vertexShaderId);
        GLES20.glAttachShader(this.programId, fragmentShaderId);
        GLES20.glLinkProgram(this.programId);
        int linkFailed = 1;

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId becomes 0, which onDraw treats as
        // nothing to draw.
        if (linkStatus[0] != 1) {
            String error = GLES20.glGetProgramInfoLog(this.programId);
            this.log.append(" LinkStatus:").append(linkStatus[0]);
            this.log.append(" LinkError:").append(error);
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
        } else {
            linkFailed = 0;
        }
        // Attached shaders are only flagged for deletion and are freed when the program is
        // deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        if (compileFailed != 0 || linkFailed != 0) {
            Logger.log(this.log.toString());
            Logger.log(new Exception("Set Operation Error"));
        }
    }

    public void setSubFilters(Filter... subFilters) {
        // Always recreates textures. reloadSubFilters does the same with the stored array; it runs
        // only for a new layer or context, so only here is a program of this context replaced.
        if (programId > 0) GLES20.glDeleteProgram(programId);
        rebuildProgram(true, subFilters);
    }

    @Override
    public void onDraw() {
        if (this.programId == 0) {
            return;
        }
        GLES20.glUseProgram(this.programId);

        setUniforms();

        int vPositionPtr = GLES20.glGetAttribLocation(this.programId, "vPosition");
        GLES20.glEnableVertexAttribArray(vPositionPtr);
        // Stride 8 bytes is two floats per vertex, matching the x,y pairs in VERTICES.
        GLES20.glVertexAttribPointer(vPositionPtr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        int matrixPointer = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");

        //自动完成对图像的缩放旋转和移动 移动单位为pixel
        Matrix.setIdentityM(this.transformMatrix, 0);


        if (this.translateEnabled) {
            // Converts pixels to clip units: in a 1080-wide frame, translateX 270 becomes 0.5. Y
            // is negated because screen y grows downward.
            Matrix.translateM(this.transformMatrix, 0,
                    this.translateX * 2 / this.frameWidth,
                    this.orientation * -2 * this.translateY / this.frameHeight, 0.0F);
        }

        if (this.rotateEnabled) {
            // Base angle is (1 - orientation) * 90 degrees, plus rotation converted from radians,
            // times orientation. With orientation 1 and rotation π/2 the result is 90 degrees.
            // With orientation 0 it is a fixed 90 degrees. Rotating about -z turns positive angles
            // clockwise on screen.
            double angle = 1 - this.orientation;
            angle = angle * 90.0D;
            double orientation = this.orientation;
            double rotation = this.rotation * 180.0F;
            angle = angle + rotation / 3.141592653589793D * orientation;

            Matrix.setRotateM(this.rotationMatrix, 0, (float) angle, 0.0F, 0.0F, -1.0F);
            // multiplyMM must not write into one of its inputs, so the current matrix is copied
            // first.
            float[] tempMatrix = this.transformMatrix.clone();
            Matrix.multiplyMM(this.transformMatrix, 0, tempMatrix, 0, this.rotationMatrix, 0);
        }

        if (this.scaleEnabled) {
            // Combines updateScale's fit factor with the user's gesture scale.
            Matrix.scaleM(this.transformMatrix, 0, this.fitScaleX * this.scaleX, this.fitScaleY * this.scaleY, 1.0F);
        }

        GLES20.glUniformMatrix4fv(matrixPointer, 1, false, this.transformMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(vPositionPtr);
        GLES20.glUseProgram(0);
    }

    // fragment shader source; the sub filters' code replaces its placeholders
    public String getFragmentShader() {
        // Must contain the ShaderSources head and body placeholders, or the sub filter code is
        // dropped by the replace calls in rebuildProgram.
        return ShaderSources.flipFragmentShader;
    }

    public String getVertexShader() {
        return ShaderSources.vertexShader;
    }

    static {
        // GL reads client-side vertex and index data from direct buffers in native byte order: 4
        // bytes per float and 2 per short.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(VERTICES);
        ((Buffer) vertexBuffer).position(0);

        if (indexBuffer == null) {
            ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(INDICES.length * 2);
            indexByteBuffer.order(ByteOrder.nativeOrder());
            indexBuffer = indexByteBuffer.asShortBuffer();
            indexBuffer.put(INDICES);
            ((Buffer) indexBuffer).position(0);
        }
    }

    public void reloadSubFilters() {
        // Rebuilds with the stored sub filters and reloads their textures without deleting the
        // current program first.
        rebuildProgram(true, subFilters);
    }

    @Override
    public void loadImage(int viewW, int viewH) {
        //前景素材载入
        String path = imagePath;
        int type = sourceType;
        if (path != null && !"".equals(path)) {
            Bitmap bmp = null;
            if (type == 0) {
                // A 1080x1920 view gives a bound of 5760 before the cap.
                int bound = viewH > viewW ? viewH : viewW;
                bound *= 3;
                // 0 when no view has read the limit yet (the export), which leaves the bound alone.
                if (BaseGLView.maxTextureSize > 0 && bound > BaseGLView.maxTextureSize) {
                    bound = BaseGLView.maxTextureSize;
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);

                // halve the sample size until both sides fit the bound
                int height = opts.outHeight;
                int width = opts.outWidth;
                int ratio = 1;
                // A 4000x3000 image with bound 2048 halves once to 2000x1500, so ratio is 2.
                while (height > bound || width > bound) {
                    ratio *= 2;
                    height /= 2;
                    width /= 2;
                }
                bmp = AppUtils.decodeBitmap(path, ratio);
            } else if (type == 1) {
                bmp = ImageFiles.instance.decodeAssetBitmap(path, 1);
            }
            //成功得到bitmap
            if (bmp != null) {
                imageWidth = bmp.getWidth();
                imageHeight = bmp.getHeight();
                // The view size becomes the decoded bitmap size, which may be smaller than the
                // file after sampling.
                viewWidth = bmp.getWidth();
                viewHeight = bmp.getHeight();
                inputTexture = AppUtils.loadTexture(bmp);
                imageLoaded = true;
                // The pixels now live in the GL texture, so the bitmap can be recycled.
                bmp.recycle();
            }
        }
    }
}
