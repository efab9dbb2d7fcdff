package com.fenvelia.spres.cube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one TexturedCube, turned by the subclass for the time since the first frame. The cube is
 * made anew each time the surface is created, since its textures go with the GL context.
 */
abstract class CubeRenderer implements GLSurfaceView.Renderer {

    /** The largest side a face picture is decoded at. */
    private static final int MAX_FACE_SIZE = 1024;

    protected final Context context;
    private TexturedCube cube;
    private long firstFrameTime = -1;

    CubeRenderer(Context context) {
        this.context = context;
    }

    /** The cube to show; called on the GL thread. */
    protected abstract TexturedCube makeCube();

    /** Turns the model view for the given seconds of showing. */
    protected abstract void turn(GL10 gl, float seconds);

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        cube = makeCube();
        cube.loadTextures(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45f, width / (float) Math.max(1, height), 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        if (firstFrameTime < 0) {
            firstFrameTime = now;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glTranslatef(0f, 0f, -8f);
        turn(gl, (now - firstFrameTime) / 1000f);
        cube.draw(gl);
    }

    /**
     * Faces 0 to 5 from the picked pictures' paths. A face whose path is missing or whose file
     * cannot be read shows grey.
     */
    static TexturedCube imageCube(List<String> paths) {
        Bitmap[] faces = new Bitmap[6];
        for (int i = 0; i < faces.length; i++) {
            String path = i < paths.size() ? paths.get(i) : null;
            faces[i] = path == null ? null : decode(path);
            if (faces[i] == null) {
                faces[i] = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                faces[i].eraseColor(Color.GRAY);
            }
        }
        return new TexturedCube(faces);
    }

    /** Decodes the file at most MAX_FACE_SIZE on its longer side; null when it can't be read. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_FACE_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
