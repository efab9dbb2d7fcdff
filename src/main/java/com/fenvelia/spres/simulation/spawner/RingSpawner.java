/*
 * Bursts the parent into a ring of 50 particles that share its speed and color, each at a random
 * angle from 0 to 359, with a life two more than the parent's and no spawner or trail; for
 * example, a parent with life 3 gives children of life 5.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class RingSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();
                double speed = p.getSpeed();
                int color = p.getColor();
                double life = p.getLife() + 2;
                Random rand = new Random();

                for (int i=0; i<50; i++) {
                        spawned.add(new Particle(
                                pos.x, pos.y,
                                speed, rand.nextInt(360),
                                color, life,
                                null, null));
                }

                return spawned;
        }

}
