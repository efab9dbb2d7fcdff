/*
 * Particle is one moving point of the show: Projectile supplies its motion and age, and this class
 * adds a color, a lifetime, an optional spawner that produces children on expiry, and an optional
 * trail. World moves it each frame and checks isExpired, and FireworkComponent calls draw and
 * drawTrail.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.fenvelia.spres.simulation.physics.Projectile;
import com.fenvelia.spres.simulation.spawner.ParticleSpawner;

import java.io.Serializable;
import java.util.ArrayList;

public class Particle extends Projectile implements Serializable {


        private int color;
        private double life;
        private ParticleSpawner spawner;
        private Trail trail;

        public Particle(double x, double y, double speed, double theta, int color,
                        double life, ParticleSpawner spawner, Trail trail) {
                super(x, y, speed, theta);
                this.color = color;
                this.life = life;
                this.spawner = spawner;
                this.trail = trail;
        }

        public void draw(Canvas canvas, Paint paint) {
                Point p = getPosition();
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);

                paint.setStrokeWidth(4);

                // Point holds int coordinates; y is negated because the view has moved its origin
                // to the bottom edge, so a larger y draws higher.
                canvas.drawPoint((float)p.x,(float)-p.y,paint);

        }

        public void drawTrail(Canvas canvas, Paint paint){
                trail.draw(canvas, paint);
        }

        public int getColor(){
                return color;
        }

        public ArrayList<Particle> spawnChildren(){
                // Requires a spawner; World only calls this after hasSpawner returns true.
                return spawner.spawn(this);
        }

        public Point getPosition() {
                return positionAt(getAge());
        }

        public Trail getTrail(){
                return trail;
        }

        public double getLife() {
                return life;
        }

        public boolean hasSpawner() {
                return spawner != null;
        }

        public boolean isExpired() {
                // Life is compared with Projectile's age; for example, a particle with life 3
                // expires once getAge() reaches 3.
                return getAge() >= life;
        }
}
