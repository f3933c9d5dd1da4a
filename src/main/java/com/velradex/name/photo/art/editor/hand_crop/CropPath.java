/*
 * A Path that also records every coordinate passed to moveTo and lineTo as an integer Point, so a
 * drawn stroke can be read back as a point list. The start and last points are stored alongside it
 * but are not added to the path or the list.
 */
package com.velradex.name.photo.art.editor.hand_crop;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class CropPath extends Path {
    private int startX, startY, lastX, lastY;
    private ArrayList<Point> points = new ArrayList<>();

    public CropPath() {
        super();
        points = new ArrayList<>();
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setLastPoint(int x, int y) {
        this.lastX = x;
        this.lastY = y;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartPoint(int x, int y) {
        this.startX = x;
        this.startY = y;
    }

    public int getStartY() {
        return startY;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        // The cast truncates toward zero, so 12.9 becomes 12.
        points.add(new Point((int) x, (int) y));
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new Point((int) x, (int) y));
    }
}
