/*
 * World holds the live particles and the show clock. update turns wall-clock time into a delta in
 * seconds, and advance releases a scheduled rocket, moves every particle, records trail points,
 * and replaces expired particles with their spawned children. It runs once per frame from
 * FireworkComponent.onDraw.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

public class World {

        private ArrayList<Particle> particles;
        private ArrayList<Particle> spawned;
        private double elapsed;
        private long lastTime;

        private FireworkSchedule scheduler;

        public World() {
                particles = new ArrayList<Particle>();
                spawned = new ArrayList<Particle>();
                elapsed = 0;
                lastTime = -1;
                scheduler = new FireworkSchedule();
        }

        public void addParticle(Particle p) {
                particles.add(p);
        }

        public ArrayList<Particle> getParticles(){
                return particles;
        }

        public void update() {

                // On the first call the clock starts now, so the first delta is 0 rather than the
                // whole time since the epoch.
                if (lastTime == -1) {
                        lastTime = System.currentTimeMillis();
                }

                long now = System.currentTimeMillis();
                // Milliseconds become seconds: frames 16 ms apart give a delta of 0.016.
                double delta = (now - lastTime) / 1000.0;
                lastTime = now;

                elapsed += delta;
                advance(delta);
        }


        public void advance(double delta) {
                Particle particle = scheduler.pollParticle(elapsed);
                spawned.clear();

                if (particle != null) {
                        particles.add(particle);
                }

                Iterator it = particles.iterator();
                while(it.hasNext()) {
                        Particle nextParticle = (Particle) it.next();
                        nextParticle.move(delta);
                        Point p = nextParticle.getPosition();
                        Trail trail = nextParticle.getTrail();

                        if (trail != null) {
                                trail.addPoint(p, nextParticle.getAge());
                        }

                        if (nextParticle.isExpired()) {
                                     // Removal goes through the iterator. Children are collected
                                     // in spawned and added only after the loop, because adding to
                                     // particles mid-iteration would throw
                                     // ConcurrentModificationException, so children first move on
                                     // the next advance.
                                     it.remove();                                 
                                        if (nextParticle.hasSpawner()) {
                                                                                spawned.addAll(nextParticle.spawnChildren());
                                                                        }
                                 }
                }

                particles.addAll(spawned);
        }

}
