/*
 * Holds the served areas of a reply in a list that starts empty rather than null.
 */
package com.alrofen.orderzapp.locations;

import java.util.ArrayList;

/**
 * One page of service locations.
 */
public class LocationResult {
    ArrayList<ServiceLocation> result = new ArrayList<>();

    public ArrayList<ServiceLocation> getResult() {
        return result;
    }
}
