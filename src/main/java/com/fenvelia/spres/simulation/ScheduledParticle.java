/*
 * Pairs a particle with the elapsed time, in seconds of World's clock, at which ParticleScheduler
 * may release it; both values are set at construction.
 */
package com.fenvelia.spres.simulation;

import java.io.Serializable;

public class ScheduledParticle implements Serializable {
        private Particle particle;
        private double time;

        public ScheduledParticle(Particle particle, double time) {
                this.particle = particle;
                this.time = time;
        }

        public Particle getParticle() {
                return particle;
        }

        public double getTime() {
                return time;
        }

}
