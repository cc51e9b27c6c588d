package com.jni.bitmap_operations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds one bitmap and edits it in place: load, flip, rotate, crop, scale, save, free.
 * The original library keeps the pixels in native memory; this stand-in keeps an
 * android.graphics.Bitmap and does the same operations with the framework.
 */
public class JniBitmapHolder {

    public enum ScaleMethod {
        NearestNeighbour, BilinearInterpolation
    }

    private Bitmap bitmap;

    public JniBitmapHolder() {
    }

    public JniBitmapHolder(Bitmap bitmap) {
        storeBitmap(bitmap);
    }

    /** Keeps a copy, so the caller may recycle the given bitmap. */
    public void storeBitmap(Bitmap source) {
        freeBitmap();
        if (source != null) {
            Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = source.copy(config, true);
        }
    }

    /** Decodes the file at path; a file that can't be decoded leaves the holder empty. */
    public void loadBitmapFromFile(String path) {
        freeBitmap();
        bitmap = BitmapFactory.decodeFile(path);
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Hands the bitmap over and leaves the holder empty. */
    public Bitmap getBitmapAndFree() {
        Bitmap result = bitmap;
        bitmap = null;
        return result;
    }

    public void freeBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void flipBitmapHorizontal() {
        Matrix m = new Matrix();
        m.preScale(-1f, 1f);
        transform(m);
    }

    public void flipBitmapVertical() {
        Matrix m = new Matrix();
        m.preScale(1f, -1f);
        transform(m);
    }

    public void rotateBitmapCw90() {
        Matrix m = new Matrix();
        m.postRotate(90f);
        transform(m);
    }

    public void rotateBitmapCcw90() {
        Matrix m = new Matrix();
        m.postRotate(-90f);
        transform(m);
    }

    public void rotateBitmap180() {
        Matrix m = new Matrix();
        m.postRotate(180f);
        transform(m);
    }

    /** Keeps the part from (left, top) inclusive to (right, bottom) exclusive. */
    public void cropBitmap(int left, int top, int right, int bottom) {
        if (bitmap == null) return;
        int l = Math.max(0, left), t = Math.max(0, top);
        int r = Math.min(bitmap.getWidth(), right), b = Math.min(bitmap.getHeight(), bottom);
        if (r <= l || b <= t) return;
        replace(Bitmap.createBitmap(bitmap, l, t, r - l, b - t));
    }

    public void scaleBitmap(int newWidth, int newHeight, ScaleMethod scaleMethod) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) return;
        replace(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, scaleMethod == ScaleMethod.BilinearInterpolation));
    }

    /** Writes a JPEG with the given quality (0-100). */
    public void saveBitmapToFile(int qualityPercent, String path) {
        write(Bitmap.CompressFormat.JPEG, qualityPercent, path);
    }

    /** Writes a JPEG at full quality. */
    public void saveBitmapToFile(String path) {
        write(Bitmap.CompressFormat.JPEG, 100, path);
    }

    private void write(Bitmap.CompressFormat format, int quality, String path) {
        if (bitmap == null) return;
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new RuntimeException("Could not write bitmap to " + path, e);
        }
    }

    private void transform(Matrix m) {
        if (bitmap == null) return;
        replace(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    private void replace(Bitmap next) {
        if (next != bitmap) {
            bitmap.recycle();
            bitmap = next;
        }
    }
}
