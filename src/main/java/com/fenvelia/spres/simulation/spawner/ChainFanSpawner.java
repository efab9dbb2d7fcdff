/*
 * Second stage of the nested chain: it splits the expiring parent into six children fanned at 10,
 * 30 and 65 on each side of its angle, keeping its speed and color. Each child gets a life one
 * less than the parent and its own FanSpawner, so it bursts once more.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;

public class ChainFanSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();
                double speed = p.getSpeed();
                double angle = p.getAngle();
                int color =  p.getColor();
                // A parent with life 2 gives children of life 1, and a parent with life 1 or less
                // gives children whose life is zero or negative.
                double life = p.getLife() - 1;

                spawned.add(new Particle(pos.x, pos.y, speed, angle-65, color, life, new FanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-30, color, life, new FanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-10, color, life, new FanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+10, color, life, new FanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+30, color, life, new FanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+65, color, life, new FanSpawner(), null));

                return spawned;
        }

}
