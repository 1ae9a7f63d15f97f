/*
 * Holds where one layer sits in a frame: pixel translation from the frame center, scale, rotation
 * in radians, and fit scale. It also holds the rules that change these values. setFrameSize stores
 * the frame, recomputes the fit with updateScale and sends the current or initial transform
 * through updatePosition. applyTouchEvent turns a gesture transform into the same updatePosition
 * call. updatePosition snaps edges, scale and rotation, refuses moves that would leave the frame,
 * and records the bounds that contains tests. Subclasses supply loadImage and onDraw, which read
 * these fields.
 */
package app.gpu.filter;

import app.gesture.GestureHandler;

public abstract class TransformableLayer {
    public String imagePath;
    public int sourceType;
    public int scaleMode;

    /**
     * Scratch 4x4 matrices that the subclass rebuilds on every draw.
     */
    public float[] transformMatrix = new float[16];
    public float[] rotationMatrix = new float[16];

    /**
     * Starts with the class name; shader compile and link errors are appended to it.
     */
    public StringBuilder log = new StringBuilder();
    public boolean translateEnabled;
    public boolean rotateEnabled;
    public boolean scaleEnabled;
    public boolean snapEnabled;
    public float offsetY;
    public float offsetX;
    public float ratioY;
    public float ratioX;
    public float flipH;
    public float flipV;
    public float angle;
    public float alpha;

    public float rotation;
    public float frameWidth;
    public float frameHeight;
    public float viewWidth;
    public float viewHeight;
    public float fitScaleY;
    public float fitScaleX;

    public float imageWidth;
    public float imageHeight;

    public float scaleY;
    public float scaleX;
    public float boundLeft;
    public float boundRight;
    public float boundTop;
    public float boundBottom;
    /**
     * Used by onDraw as the sign of Y and the weight of rotation.
     */
    public int orientation;
    public boolean firstLayout;
    public float translateX;
    public float translateY;

    /**
     * When set, updateScale writes texture offset and ratio (crop) instead of fit scale and image
     * size.
     */
    public boolean centerCrop;

        public TransformableLayer(String imagePath, int sourceType, int scaleType) {
            this.orientation = 1; //竖屏
            this.log.append(this.getClass().getSimpleName());
            this.imagePath = imagePath;
            this.sourceType = sourceType;
            this.scaleMode = scaleType;
            this.translateEnabled = true;
            this.rotateEnabled = true;
            this.scaleEnabled = true;
            this.snapEnabled = true;
            this.offsetY = 0.0F;
            this.offsetX = 0.0F;
            this.ratioX = this.ratioY = 1.0F;
            this.flipH = this.flipV = 0.0F;
            this.angle = 0.0F;
            this.alpha = 1.0F;
            this.fitScaleX = this.fitScaleY = 1.0F;
            this.scaleX = this.scaleY = 1.0F;
            this.firstLayout = true;
        }

    public boolean updatePosition(float translateX, float translateY, float scaleX, float scaleY, float rotation, int gestureState) {
        if (this.snapEnabled) {
            float imageWidth = this.imageWidth;
            // Edges are measured from the frame center. In a 1080-wide frame, a 500-wide image at
            // translateX -280 has its left edge at -530, which is 10px from -540, so it snaps to
            // -290.
            float right = imageWidth * scaleX / 2.0F + translateX;
            float imageHeight = this.imageHeight;
            float top = translateY - imageHeight * scaleY / 2.0F;
            float bottom = imageHeight * scaleY / 2.0F + translateY;
            // snap the edges to the frame edges when within 20px
            if (Math.abs(this.frameWidth / 2.0F + (translateX - imageWidth * scaleX / 2.0F)) < 20.0F) {
                translateX = -this.frameWidth / 2.0F + this.imageWidth * scaleX / 2.0F;
            } else if (Math.abs(right - this.frameWidth / 2.0F) < 20.0F) {
                translateX = this.frameWidth / 2.0F - this.imageWidth * scaleX / 2.0F;
            }

            if (Math.abs(this.frameHeight / 2.0F + top) < 20.0F) {
                translateY = -this.frameHeight / 2.0F + this.imageHeight * scaleY / 2.0F;
            } else if (Math.abs(bottom - this.frameHeight / 2.0F) < 20.0F) {
                translateY = this.frameHeight / 2.0F - this.imageHeight * scaleY / 2.0F;
            }

            // Only while scaling (state 2): a width or height within 30px of the frame's snaps the
            // scale to fill it exactly, and both axes get the same value.
            if (gestureState == 2 && this.rotateEnabled) {
                float scaledWidth = this.imageWidth * scaleX;
                float scaledHeight = this.imageHeight * scaleY;
                if (Math.abs(scaledWidth - this.frameWidth) < 30.0F) {
                    scaleX = this.frameWidth / this.imageWidth;
                    scaleY = scaleX;
                } else if (Math.abs(scaledHeight - this.frameHeight) < 30.0F) {
                    scaleX = this.frameHeight / this.imageHeight;
                    scaleY = scaleX;
                }

                // snap the rotation to multiples of 90 degrees
                double angle = rotation;
                // Java's % keeps the sign of the angle, so only angles just past a multiple snap.
                // For example, 1.60 leaves 0.029 and snaps to π/2, while 1.55 leaves 1.55 and
                // stays.
                if (Math.abs(angle % 1.5707963267948966D) <= 0.08D) {
                    double quarterTurns = (int) (angle / 1.5707963267948966D);
                    rotation = (float) (quarterTurns * 3.141592653589793D / 2.0D);
                }

                // Rotation is stored even if the bounds check below later rejects the move.
                this.rotation = rotation;
            }
        }

        float halfW = this.imageWidth / 2.0F * scaleX;
        float halfH = this.imageHeight / 2.0F * scaleY;
        float top = translateY - halfH;
        float bottom = translateY + halfH;
        float frameWidth = this.frameWidth;
        // keep at least 80px of the layer inside the frame
        if (!(translateX - halfW > frameWidth / 2.0F - 80.0F) && !(translateX + halfW < 80.0F - frameWidth / 2.0F)) {
            float frameHeight = this.frameHeight;
            if (!(top > frameHeight / 2.0F - 80.0F) && !(bottom < 80.0F - frameHeight / 2.0F)) {
                // Bounds use the translation stored before this call together with the new half
                // sizes.
                float oldX = this.translateX;
                this.boundLeft = oldX - halfW;
                float oldY = this.translateY;
                this.boundTop = oldY - halfH;
                this.boundRight = oldX + halfW;
                this.boundBottom = oldY + halfH;
                // A drag (1) changes only translation and a scale gesture (2) only scale; any
                // other state changes both. A false return leaves translation and scale unchanged.
                if (gestureState == 1) {
                    this.translateX = translateX;
                    this.translateY = translateY;
                } else if (gestureState == 2) {
                    this.scaleX = scaleX;
                    this.scaleY = scaleY;
                } else {
                    this.translateX = translateX;
                    this.translateY = translateY;
                    this.scaleX = scaleX;
                    this.scaleY = scaleY;
                }

                return true;
            }
        }

        return false;
    }

    public void loadImage(int viewW, int viewH) {
    }

    public void setFrameSize(float w, float h) {
        if (!(w <= 0.0F) && !(h <= 0.0F)) {
            float aspectChange = Math.abs(h / w - this.frameHeight / this.frameWidth);
            // After the first layout, if the aspect ratio moves by less than 0.05, translation is
            // scaled with the frame: 1080x1920 to 540x960 turns translateX 100 into 50.
            if (!this.firstLayout && aspectChange < 0.05) {
                float oldHeight = this.frameHeight;
                this.translateX = this.translateX * w / this.frameWidth;
                this.translateY = this.translateY * h / oldHeight;
            }

            this.frameWidth = w;
            this.frameHeight = h;
            this.updateScale();
            float tranX;
            float tranY;
            float scaleX;
            float scaleY;
            // The first layout centers the layer at scale 1 with no rotation.
            if (this.firstLayout) {
                this.firstLayout = false;
                this.rotation = 0.0F;
                tranX = 0.0F;
                tranY = 0.0F;
                scaleX = 1.0F;
                scaleY = 1.0F;
            } else {
                tranX = this.translateX;
                tranY = this.translateY;
                scaleX = this.scaleX;
                scaleY = this.scaleY;
            }
            // State 0 applies both translation and scale, with the same snapping and bounds checks
            // as a gesture.
            updatePosition(tranX, tranY, scaleX, scaleY, this.rotation, 0);
        }
    }

    public void updateScale() {
        float imageWidth = this.imageWidth;
        float imageHeight = this.imageHeight;
        float frameWidth = this.frameWidth;
        float frameHeight = this.frameHeight;
        // Any zero dimension (image not loaded or frame not set) leaves the fit scale at 1.
        if (imageWidth == 0.0F || imageHeight == 0.0F || frameHeight == 0.0F || frameWidth == 0.0F) {
            this.fitScaleY = 1.0F;
            this.fitScaleX = 1.0F;
            return;
        }

        if (this.scaleMode == 0 || this.scaleMode == 1) {
            // whether the image is relatively taller than the frame
            boolean imageTaller = frameHeight >= frameWidth
                    ? !(frameHeight / frameWidth >= imageHeight / imageWidth)
                    : frameWidth / frameHeight >= imageWidth / imageHeight;
            if (this.scaleMode == 0) {
                // fit inside the frame
                if (imageTaller) {
                    frameWidth = imageWidth * frameHeight / imageHeight;
                } else {
                    frameHeight = imageHeight * frameWidth / imageWidth;
                }
            } else {
                // cover the frame
                if (imageTaller) {
                    frameHeight = imageHeight * frameWidth / imageWidth;
                } else {
                    frameWidth = imageWidth * frameHeight / imageHeight;
                }
            }

            if (this.centerCrop) {
                // Ratio below 1 samples a centered part of the texture; for example, ratio 0.8
                // gives offset 0.1.
                this.ratioX = this.frameWidth / frameWidth;
                this.ratioY = this.frameHeight / frameHeight;
                this.offsetX = (1.0F - this.ratioX) / 2.0F;
                this.offsetY = (1.0F - this.ratioY) / 2.0F;
            } else {
                this.fitScaleX = frameWidth / this.frameWidth;
                this.fitScaleY = frameHeight / this.frameHeight;
                // The image size becomes the fitted frame-pixel size, which updatePosition then
                // uses for snapping and bounds.
                this.imageWidth = frameWidth;
                this.imageHeight = frameHeight;
            }
        } else {
            // Other modes keep the image's own pixel size relative to the frame.
            this.fitScaleX = imageWidth / frameWidth;
            this.fitScaleY = imageHeight / frameHeight;
        }

    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getFlipH() {
        return this.flipH;
    }

    public float getFlipV() {
        return this.flipV;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotation(float rotation) {
        // Ignored while rotation is disabled, so the angle stays 0 as set by setRotatable.
        if (this.rotateEnabled) {
            this.rotation = rotation;
        }

    }

    public boolean contains(float x, float y) {
        // Tests against the bounds recorded by the last accepted updatePosition.
        return x >= this.boundLeft && x <= this.boundRight && y >= this.boundTop && y <= this.boundBottom;
    }

    public void setRotatable(boolean rotatable) {
        this.rotateEnabled = rotatable;
        if (!rotatable) {
            this.rotation = 0.0F;
        }

    }

    /**
     * Bit 2 of touchMode selects separate X/Y scales when present; otherwise a uniform scale is
     * used. Missing values become scale 1 and angle 0, and x/y are passed as the absolute
     * translation.
     */
    public boolean applyTouchEvent(GestureHandler.Transform transform, int touchMode, int gestureState) {
        float defaultScale = 1.0F;
        float newScaleX;
        float newScaleY;
        float newAngle;
        if ((touchMode & 2) != 0) {
            if (transform.hasScaleXY) {
                newScaleX = transform.scaleX;
            } else {
                newScaleX = 1.0F;
            }
        } else if (transform.hasScale) {
            newScaleX = transform.scale;
        } else {
            newScaleX = 1.0F;
        }

        newScaleY = defaultScale;
        if ((touchMode & 2) != 0) {
            if (transform.hasScaleXY) {
                newScaleY = transform.scaleY;
            } else {
                newScaleY = defaultScale;
            }
        } else {
            newScaleY = defaultScale;
            if (transform.hasScale) {
                newScaleY = transform.scale;
            }
        }

        if (transform.hasAngle) {
            newAngle = transform.angle;
        } else {
            newAngle = 0.0F;
        }

        // Scales default to 1 and the angle to 0, so a gesture without them resets them. The angle
        // only takes effect while scaling with snapping enabled.
        return this.updatePosition(transform.x, transform.y, newScaleX, newScaleY, newAngle, gestureState);
    }

    public abstract void onDraw();
}
