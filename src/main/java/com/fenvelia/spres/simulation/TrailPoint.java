/*
 * One trail sample: a position and the particle age at which it was recorded, which Trail uses to
 * prune old samples.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Point;

import java.io.Serializable;

public class TrailPoint implements Serializable {

	private Point point;
	private double time;

	public TrailPoint(Point point, double time) {
		this.point = point;
		this.time = time;
	}

		public Point getPoint() {
			return point;
	}

	public double getTime() {
			return time;
	}
}
