/*
 * Trail records a particle's recent positions, each tagged with the particle's age, and draws them
 * as connected lines. addPoint appends a point and prunes, so only the last length units of age
 * are kept.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Trail implements Serializable {

        private double length;
        private ArrayList<TrailPoint> points;


        public Trail(Double l) {
                length = l;
                points = new ArrayList<>();
        }

        public void addPoint(Point p, double time){
                points.add(new TrailPoint(p, time));
                Iterator it = points.iterator();
                while(it.hasNext()) {
                        TrailPoint nextTrailPoint = (TrailPoint) it.next();
                        // With length 3 and a new point at age 5, points older than age 2 are
                        // dropped, and a point at exactly 2 stays.
                        if (nextTrailPoint.getTime() < time - length) {
                                it.remove();
                        }
                }
        }

        public void draw(Canvas canvas, Paint paint) {
                // Each segment joins consecutive points, so fewer than two points draw nothing.
                for (int i=1; i<points.size(); i++) {
                        Point p1 = points.get(i-1).getPoint();
                        Point p2 = points.get(i).getPoint();
                        canvas.drawLine((float)p1.x, (float)-p1.y, (float)p2.x, (float)-p2.y, paint);
                }
    }

}
