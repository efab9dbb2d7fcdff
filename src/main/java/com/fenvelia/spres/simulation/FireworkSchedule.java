/*
 * Fixed show script: the constructor queues eleven rockets, each a Particle with its own spawner
 * and four of them with a Trail, for release once World's elapsed seconds reach the given time.
 * The times are 0.2, 5, 6.5, 11, 16 and 20, and two or three rockets share each of the last four.
 * ParticleScheduler releases one particle per poll, so rockets sharing a time leave on consecutive
 * frames, and the one scheduled last for that time leaves first.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Color;

import com.fenvelia.spres.simulation.spawner.ColorWaveSpawner;
import com.fenvelia.spres.simulation.spawner.MultiColorSpawner;
import com.fenvelia.spres.simulation.spawner.NestedChainSpawner;
import com.fenvelia.spres.simulation.spawner.RandomBurstSpawner;
import com.fenvelia.spres.simulation.spawner.TrailBurstSpawner;

public class FireworkSchedule extends ParticleScheduler {


        public FireworkSchedule() {

                // Initial     
                RandomBurstSpawner Rburst0 = new RandomBurstSpawner();
                // Trail.addPoint compares this length with particle age, so only points within 3
                // units of age behind the newest are kept.
                Trail t0 = new Trail(3d);
                Particle sph0 = new Particle(0, 0, 60, 45, Color.RED, 3, Rburst0, t0);
                schedule(new ScheduledParticle(sph0, 0.2d));

                // First burst     
                TrailBurstSpawner Tburst0 = new TrailBurstSpawner();
                Trail t1 = new Trail(3d);
                // Its spawner gives 50 children, each carrying its own Trail of length 2.5, so
                // this launch shows trails both before and after the burst.
                Particle sph1 = new Particle(170, 0, 73, 95, Color.BLUE, 3, Tburst0, t1);
                schedule(new ScheduledParticle(sph1, 5d));

                // Second set of rockets            
                MultiColorSpawner sphMCleft = new MultiColorSpawner();
                Particle sphMCleft1 = new Particle(25, 30, 90, 85, Color.YELLOW, 3, sphMCleft, null);
                schedule(new ScheduledParticle(sphMCleft1, 6.5d));

                MultiColorSpawner sphMCright = new MultiColorSpawner();
                Particle sphMCright1 = new Particle(245, 30, 90, 95, Color.YELLOW, 3, sphMCright, null);
                // Mirrors the left rocket with x 245 instead of 25 and angle 95 instead of 85;
                // being scheduled second at 6.5, it is popped first.
                schedule(new ScheduledParticle(sphMCright1, 6.5d));


                // This fires off a pair of two rockets at an offset
                RandomBurstSpawner RburstLeft1 = new RandomBurstSpawner();
                Trail tleft = new Trail(2.5d);
                Particle sphLeft1 = new Particle(50, 30, 73, 80, Color.RED, 4, RburstLeft1, tleft);
                schedule(new ScheduledParticle(sphLeft1, 11d));

                RandomBurstSpawner RburstRight1 = new RandomBurstSpawner();
                Trail tright = new Trail(2.5d);
                Particle sphRight1 = new Particle(315, 30, 73, 100, Color.RED, 4, RburstRight1, tright);
                schedule(new ScheduledParticle(sphRight1, 11d));


                // This set fires off two rockets at an offset, a Wave style rocket

                ColorWaveSpawner cWave1 = new ColorWaveSpawner();
                Particle sphcWave1 = new Particle(115, 30, 94, 90, Color.GREEN, 3, cWave1, null);
                schedule(new ScheduledParticle(sphcWave1, 16d));

                ColorWaveSpawner cWave2 = new ColorWaveSpawner();
                // Same x, speed and angle as the rocket above, but it starts 60 higher at y 90.
                Particle sphcWave2 = new Particle(115, 90, 94, 90, Color.GREEN, 3, cWave2, null);
                schedule(new ScheduledParticle(sphcWave2, 16d));


                // After the wave has started, this fires off the MultiColorSpawner Yellow and two Nested Chain Spawners, one from each end.

                MultiColorSpawner sphYellowMC = new MultiColorSpawner();
                Particle sphYellowMCinit = new Particle(100, 30, 73, 90, Color.YELLOW, 3, sphYellowMC, null);
                schedule(new ScheduledParticle(sphYellowMCinit, 20d));

                NestedChainSpawner NestedchainLeft = new NestedChainSpawner();
                Particle sphNchainLeft = new Particle(25, 30, 73, 90, Color.GREEN, 3, NestedchainLeft, null);
                // Each nested-chain rocket with life 3 ends as 6 children of life 2, then 36 of
                // life 1, then 216 final particles of life 3.
                schedule(new ScheduledParticle(sphNchainLeft, 20d));
                
                NestedChainSpawner NestedchainRight = new NestedChainSpawner();
                Particle sphNchainRight = new Particle(240, 30, 73, 90, Color.GREEN, 3, NestedchainRight, null);
                schedule(new ScheduledParticle(sphNchainRight, 20d));

        }



}
