/*
 * Builds a six-sided picture cube for the OpenGL ES 1.x fixed pipeline. The constructors obtain
 * one bitmap per face and build one flat quad per face, sized to that bitmap's aspect ratio and
 * stored in native-order direct float buffers. loadTextures must run on the GL thread with a
 * current context before draw, because draw binds the texture names it creates. Each frame, draw
 * places every quad by rotating it toward its side of the cube and pushing it out by cubeDistance.
 */
package com.fenvelia.spres.cube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.fenvelia.spres.Act_Lan_Ani_Cube_Double;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Lyric;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Single_Square;
import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;
import com.fenvelia.spres.Act_Por_Ani_Cube_Single_Square;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturedCube {
    private FloatBuffer vertexBuffer;

    private FloatBuffer texCoordBuffer;
    /**
     * Sets the bitmap array length and every loop bound, while textureIds and glGenTextures
     * hard-code the same count of 6.
     */
    private int faceCount = 6;

    /**
     * All zero until loadTextures fills them; draw binds textureIds[i] for the quad at vertex
     * offset 4*i.
     */
    private int[] textureIds = new int[6];
    private Bitmap[] faceBitmaps = new Bitmap[faceCount];

    /**
     * Distance from the cube's center to each face along that face's normal; a square picture
     * spans ±1.5, so neighbouring faces stop 0.1 short of meeting at the edges.
     */
    private float cubeDistance = 1.6f;

    /**
     * Tries five resource-id arrays for each face in turn. Every decode that succeeds overwrites
     * the slot, so the last array that works for index i wins, and an exception keeps the earlier
     * value. A slot that no array fills stays null, which buildFaces cannot accept.
     */
    public TexturedCube(Context ms) {
        for (int i = 0; i < faceCount; i++) {
            try {
                faceBitmaps[i] = BitmapFactory.decodeStream(ms.getResources().openRawResource(Act_Lan_Ani_Cube_Lyric.gradientResIds[i]));
            } catch (Exception e) {

            }
            try {
                faceBitmaps[i] = BitmapFactory.decodeStream(ms.getResources().openRawResource(Act_Por_Ani_Cube_Single_Square.gradientIds[i]));
            } catch (Exception e) {

            }
            try {
                faceBitmaps[i] = BitmapFactory.decodeStream(ms.getResources().openRawResource(Act_Lan_Ani_Cube_Double.gradientIds[i]));
            } catch (Exception e) {

            }
            try {
                faceBitmaps[i] = BitmapFactory.decodeStream(ms.getResources().openRawResource(Act_Lan_Ani_Cube_Single_Square.gradientResIds[i]));
            } catch (Exception e) {

            }
            try {
                faceBitmaps[i] = BitmapFactory.decodeStream(ms.getResources().openRawResource(Act_Land_Ani_Cube_Four_Sequence_square.gradientBackgrounds[i]));
            } catch (Exception e) {

            }
        }
        // Geometry depends only on bitmap sizes, so it is built now; textures wait for
        // loadTextures, which needs a GL context.
        buildFaces();
    }

    /**
     * A cube of the six given pictures, face i showing faceBitmaps[i]. None may be null.
     */
    public TexturedCube(Bitmap[] faceBitmaps) {
        // The reference is stored, not copied, so loadTextures later recycles the caller's own
        // bitmaps.
        this.faceBitmaps = faceBitmaps;
        buildFaces();
    }

    private void buildFaces() {
        // 6 faces × 4 vertices × 3 floats × 4 bytes = 288 bytes, direct and native-order so GL can
        // read it outside the Java heap.
        ByteBuffer buffer = ByteBuffer.allocateDirect(faceCount * 4 * 3 * 4);
        buffer.order(ByteOrder.nativeOrder());

        vertexBuffer = buffer.asFloatBuffer();
        for (int i = 0; i < faceCount; i++) {
            int width = faceBitmaps[i].getWidth();

            int height = faceBitmaps[i].getHeight();

            float top, bottom, left, right;

            // fit the face into a 3x3 square, keeping the bitmap's aspect ratio
            float k = 3.0f;
            // Example: a 400×200 bitmap gives top = 3·200/400/2 = 0.75, so the quad spans x
            // −1.5..1.5 and y −0.75..0.75; a square bitmap takes the else branch and spans ±1.5
            // both ways.
            if (width > height) {
                top = k * (height) / (width) / 2;
                bottom = -top;
                left = -k / 2;
                right = k / 2;
            } else {
                left = -k * (width) / (height) / 2;
                right = -left;
                top = k / 2;
                bottom = -k / 2;
            }
            // 4个顶点坐标

            float[] vertices = {left, bottom, 0, // left bottom
                    right, bottom, 0, // right bottom
                    left, top, 0, // left top
                    right, top, 0, // right top
            };
            vertexBuffer.put(vertices);
        }
        // put has moved the position to the end, so rewind it or GL would read past the data.
        vertexBuffer.position(0);
        // Texture t is 0 at the bitmap's top row, so the bottom vertices get t = 1 and the picture
        // appears upright.
        float[] texCoord = {0f, 1f, 1f, 1f, 0f, 0f, 1f,
                0f}; // 纹理的坐标

        // 6 × 4 × 2 floats × 4 bytes = 192 bytes; every face reuses the same four coordinates.
        buffer = ByteBuffer.allocateDirect(faceCount * 4 * 2 * 4);

        buffer.order(ByteOrder.nativeOrder());

        texCoordBuffer = buffer.asFloatBuffer();

        for (int i = 0; i < faceCount; i++) {
            texCoordBuffer.put(texCoord);
        }
        texCoordBuffer.position(0);
    }

    public void draw(GL10 gl) {

        // GREATER 0 discards fully transparent texels; alpha test stays enabled after draw
        // returns.
        gl.glEnable(GL10.GL_ALPHA_TEST);

        gl.glAlphaFunc(GL10.GL_GREATER, 0f);

        gl.glFrontFace(GL10.GL_CCW);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        // Each face is drawn by the same steps: push, rotate toward its side, translate along the
        // new z, bind its texture, draw its 4 vertices at offset 4·i, and pop so the next face
        // starts from the caller's matrix. Face 0 needs no rotation and sits at +z.
        gl.glPushMatrix();

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);


        gl.glPopMatrix();

        gl.glPushMatrix();

        // The rotation comes before the translation, so the push-out runs along the rotated z:
        // 270° about y puts face 1 at −x, 180° puts face 2 at −z, and 90° puts face 3 at +x.
        gl.glRotatef(270, 0, 1, 0);

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);

        gl.glPopMatrix();


        gl.glPushMatrix();

        gl.glRotatef(180, 0, 1, 0);

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[2]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);

        gl.glPopMatrix();


        gl.glPushMatrix();

        gl.glRotatef(90, 0, 1, 0);

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[3]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);

        gl.glPopMatrix();


        gl.glPushMatrix();

        // 270° about x sends the push-out to +y for face 4; the 90° turn below sends face 5 to −y.
        gl.glRotatef(270, 1, 0, 0);

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[4]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 16, 4);

        gl.glPopMatrix();


        gl.glPushMatrix();

        gl.glRotatef(90, 1, 0, 0);

        gl.glTranslatef(0, 0, cubeDistance);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[5]);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 20, 4);

        gl.glPopMatrix();

        // Only the client arrays are switched off; the alpha test and front-face settings made
        // above stay in effect.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * Needs the current GL context. Each face gets NEAREST minification and LINEAR magnification,
     * and no mipmaps are built.
     */
    public void loadTextures(GL10 gl) {

        gl.glGenTextures(6, textureIds, 0);
        for (int i = 0; i < faceCount; i++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            // Uploads level 0 in the bitmap's own format, at the bitmap's own size.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, faceBitmaps[i], 0);

            // Frees the pixel memory once GL holds a copy; from here on, faceBitmaps holds
            // recycled bitmaps that cannot be drawn or uploaded.
            faceBitmaps[i].recycle();
        }
    }
}
