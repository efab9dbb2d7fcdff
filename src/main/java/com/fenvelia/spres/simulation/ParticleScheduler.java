/*
 * Time-ordered queue of scheduled particles: schedule inserts an entry and re-sorts, and
 * pollParticle hands out at most one particle whose time has come.
 */
package com.fenvelia.spres.simulation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

public class ParticleScheduler {

        private Stack<ScheduledParticle> entries;

        public ParticleScheduler(){
                entries = new Stack<>();
        }

        public void schedule (ScheduledParticle sParticle) {
                // The whole stack is re-sorted on every insert. Collections.sort is stable, so
                // among equal times the entry scheduled last ends on top and is released first.
                entries.push(sParticle);
                // Latest time at the bottom, so the earliest entry is on top of the stack
                Collections.sort(entries, new Comparator<ScheduledParticle>()
                {
                        @Override
                        public int compare(ScheduledParticle lhs, ScheduledParticle rhs)
                        {
                                return Double.compare(rhs.getTime(), lhs.getTime());
                        }

                });
        }

        public Particle pollParticle(double time) {
                if (entries.isEmpty())
                        return null;
                // With entries at 5 and 6.5, a poll at elapsed 5.01 returns the entry for 5, and
                // later polls return null until elapsed reaches 6.5.
                if (entries.peek().getTime() <= time) {
                        return entries.pop().getParticle();
                }
                return null;
        }
}
