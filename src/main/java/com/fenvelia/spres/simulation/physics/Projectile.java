package com.fenvelia.spres.simulation.physics;

import android.graphics.Point;

import java.io.Serializable;

/**
 * A body thrown from (x, y) at speed px/s and angle theta in degrees (90 is straight up), y up.
 * Its position is a function of its age alone: x + v·cos θ·t, y + v·sin θ·t − g·t²/2.
 */
public class Projectile implements Serializable {

    /** px/s²; low enough that every rocket of the show bursts above the ground. */
    public static final double GRAVITY = 20;

    private final double x;
    private final double y;
    private final double speed;
    private final double theta;
    private double age;

    public Projectile(double x, double y, double speed, double theta) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.theta = theta;
    }

    /** Ages the projectile by delta seconds. */
    public void move(double delta) {
        age += delta;
    }

    public double getAge() {
        return age;
    }

    /** The launch speed. */
    public double getSpeed() {
        return speed;
    }

    /** The launch angle in degrees. */
    public double getAngle() {
        return theta;
    }

    /** The position at age t, rounded to whole pixels. */
    public Point positionAt(double t) {
        double rad = Math.toRadians(theta);
        double px = x + speed * Math.cos(rad) * t;
        double py = y + speed * Math.sin(rad) * t - GRAVITY * t * t / 2;
        return new Point((int) Math.round(px), (int) Math.round(py));
    }
}
