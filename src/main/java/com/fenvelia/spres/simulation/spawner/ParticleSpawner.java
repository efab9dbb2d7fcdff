/*
 * Strategy that a Particle calls on expiry to build its children.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.Particle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public interface ParticleSpawner extends Serializable {
                        
    /**
     * Interface fields are static, so this one Random is shared by the spawners that don't declare
     * their own.
     */
    Random random = new Random();              
    public ArrayList<Particle> spawn(Particle particle);
}
