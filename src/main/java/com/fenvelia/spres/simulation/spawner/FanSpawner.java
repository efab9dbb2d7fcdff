/*
 * Last stage of the nested chain: it makes six children fanned at 10, 30 and 65 on each side of
 * the parent's angle, with the parent's speed and color and no spawner or trail, so nothing
 * follows them.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;

public class FanSpawner implements ParticleSpawner {

        @Override
        public ArrayList<Particle> spawn(Particle p) {
                ArrayList<Particle> spawned = new ArrayList<Particle>();
                Point pos = p.getPosition();
                double speed = p.getSpeed();
                double angle = p.getAngle();
                // Life grows by 2 here, unlike the life one less given by the earlier stages; a
                // parent with life 1 gives children of life 3.
                double life = p.getLife() + 2;
                int color =  p.getColor();

                spawned.add(new Particle(pos.x, pos.y, speed, angle-65, color, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-30, color, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle-10, color, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+10, color, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+30, color, life, null, null));
                spawned.add(new Particle(pos.x, pos.y, speed, angle+65, color, life, null, null));

                return spawned;
        }

}
