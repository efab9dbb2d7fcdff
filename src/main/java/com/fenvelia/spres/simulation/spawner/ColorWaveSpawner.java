/*
 * Bursts the parent into three rings of 65 particles each, 195 in all, at random angles from 0 to
 * 359. Each ring takes one random color from ColorPicker, and the rings' speeds are 40 below, 20
 * below and equal to the parent's speed.
 */
package com.fenvelia.spres.simulation.spawner;

import com.fenvelia.spres.simulation.ColorPicker;
import com.fenvelia.spres.simulation.Particle;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class ColorWaveSpawner implements ParticleSpawner {

	private Random random = new Random();

	@Override
	public ArrayList<Particle> spawn(Particle p) {
		ArrayList<Particle> spawned = new ArrayList<Particle>();
		Point pos = p.getPosition();

		int iterations = 65;
		double speed = p.getSpeed();

		int c1 = ColorPicker.randomColor();
		int c2 = ColorPicker.randomColor();
		int c3 = ColorPicker.randomColor();

		for (int i = 0; i < iterations; i++) {
			// With a parent speed of 94 and life 3, the rings get speeds 54, 74 and 94 and life 5;
			// the children have no spawner, so the chain ends here.
			spawned.add(new Particle(pos.x, pos.y, speed-40, random
				.nextInt(360),
					c1, p.getLife() + 2, null, null));
		}

		for (int i = 0; i < iterations; i++) {
			spawned.add(new Particle(pos.x, pos.y, speed-20, random
					.nextInt(360),
							c2, p.getLife() + 2, null, null));
		}

		for (int i = 0; i < iterations; i++) {
			spawned.add(new Particle(pos.x, pos.y, speed, random
					.nextInt(360),
							c3, p.getLife() + 2, null, null));
		}


		return spawned;
	}

}
