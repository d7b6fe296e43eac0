package com.normetec.prismandroid.model;

import lombok.Getter;

/**
 * A GPS fix: x is the latitude and y the longitude, in degrees.
 */
@Getter
public class Position {

    /**
     * x is the latitude (north-south), y the longitude (east-west).
     */
    private final double x;
    private final double y;

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
