/*
 * Bursts the parent into 132 particles whose colors are fixed whatever the parent's color: 65
 * yellow at its speed in random directions, two blue at 30 below its speed angled 25 to either
 * side of it, and 65 red at 30 below its speed.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;

public class MultiColorSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();

                int iterations = 65;
                // One life, from 3 inclusive to 4 exclusive, is drawn per burst and shared by all
                // the children.
                double life = 3 + random.nextDouble();

                for (int i = 0; i < iterations; i++) {
                        spawned.add(new Particle(
                                pos.x, pos.y,
                                p.getSpeed(), random.nextInt(360),
                                Color.YELLOW, life,
                                null, null));
                }

                spawned.add(new Particle(pos.x, pos.y, p.getSpeed()-30, p.getAngle()-25, Color.BLUE, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, p.getSpeed()-30, p.getAngle()+25, Color.BLUE, life, null, null));

                for (int i=0; i<iterations; i++) {
                // nextInt(180) yields 0 to 179, so the red angles run from -179 to 0.
                spawned.add(new Particle(
                        pos.x, pos.y,
                        p.getSpeed()-30, -(double)random.nextInt(180),
                        Color.RED, life,
                        null, null));
                }

                return spawned;
        }

}
