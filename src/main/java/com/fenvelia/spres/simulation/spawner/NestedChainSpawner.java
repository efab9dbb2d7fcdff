/*
 * First stage of the nested chain: the parent rocket splits into six children at 10, 30 and 65 on
 * each side of its angle, with its speed and color, a life one less, and each with its own
 * ChainFanSpawner.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;

public class NestedChainSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();
                double speed = p.getSpeed();
                double angle = p.getAngle();
                double life = p.getLife() - 1;
                int color = p.getColor();

                // A rocket with life 3 gives six children of life 2, whose bursts give 36 of life
                // 1.
                spawned.add(new Particle(pos.x, pos.y, speed, angle-65, color, life, new ChainFanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-30, color, life, new ChainFanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-10, color, life, new ChainFanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+10, color, life, new ChainFanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+30, color, life, new ChainFanSpawner(), null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+65, color, life, new ChainFanSpawner(), null));

                return spawned;
        }

}
