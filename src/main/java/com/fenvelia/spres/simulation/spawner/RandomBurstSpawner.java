/*
 * Bursts the parent into 65 particles, each with a random speed from 0 to 89, an angle from 0 to
 * 358, a ColorPicker color and a life between 2 and 3, none with a spawner or trail; a new Random
 * is made on each call.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.ColorPicker;
import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class RandomBurstSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                Random rand = new Random();
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();

                int iterations = 65;

                for (int i=0; i<iterations; i++) {
                        spawned.add(new Particle(pos.x, pos.y, rand.nextInt(90), rand.nextInt(359), ColorPicker.randomColor(), 2+rand.nextDouble(), null, null));
                }

                return spawned;
        }

}
