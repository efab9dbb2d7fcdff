/*
 * Bursts the parent into 50 particles with random speed from 0 to 89, angle from 0 to 358, a
 * ColorPicker color and life 5. Each gets its own Trail of length 2.5, since a trail holds the
 * points of one particle.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.ColorPicker;
import com.fenvelia.spres.simulation.Particle;
import com.fenvelia.spres.simulation.Trail;

import android.graphics.Point;

import java.util.ArrayList;

public class TrailBurstSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
            ArrayList<Particle> spawned = new ArrayList<Particle>();
            Point pos = p.getPosition();

                int iterations = 50;
                for (int i=0; i<iterations; i++) {
                spawned.add(new Particle(pos.x, pos.y, random.nextInt(90), random.nextInt(359), ColorPicker.randomColor(), 5, null, new Trail(2.5)));
                }

                return spawned;
        }

}
