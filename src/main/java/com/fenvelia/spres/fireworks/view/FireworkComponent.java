/*
 * Custom View that owns the firework World and renders it: each onDraw advances the world by the
 * time since the last frame, then draws every live particle and its trail. The canvas passed to
 * onDraw is kept in a field so drawParticle, which takes only a particle, can reach it. Calls
 * outside an onDraw pass see the last saved canvas, or null before the first draw.
 */
package com.fenvelia.spres.fireworks.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvelia.spres.simulation.Particle;
import com.fenvelia.spres.simulation.World;

public class FireworkComponent extends View {

    private Canvas canvas;
    private Paint paint;
    private World world;
    private BitmapFactory.Options options;

    public FireworkComponent(Context context, AttributeSet attrs) {
            super(context, attrs);
    init();
    }

    private void drawParticles() {
            for(int i=0;i<world.getParticles().size();i++){
            drawParticle(world.getParticles().get(i));
    }
    }

    private void init() {
            world = new World();
            paint = new Paint();
            paint.setColor(Color.BLACK);
                    options = new BitmapFactory.Options();
            options.inPurgeable = true;
    }

    public void drawParticle(Particle particle) {
            // The trail is drawn with the paint just set up by particle.draw, so its lines take
            // the particle's color and stroke width 4.
            particle.draw(canvas, paint);
            if (particle.getTrail()!= null) {
            particle.drawTrail(canvas, paint);
    }
    }

    public Canvas getCanvas() {
            return canvas;
    }

    public World getWorld() {
            return world;
    }

    @Override
    protected void onDraw(Canvas canvas) {
            this.canvas = canvas;
            super.onDraw(canvas);
            // Origin at the bottom edge; particles are drawn with negated y
            this.canvas.translate(0, getHeight());
            world.update();
            drawParticles();
            // Undoes the translation so the canvas is left as onDraw received it.
            this.canvas.translate(0, -getHeight());

    }
    }
