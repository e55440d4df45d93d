/*
 * Serializable holder for a list of Address results, null until it is assigned.
 */
package com.torvinix.weather.models.location;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultSearch implements Serializable {
    public ArrayList<Address> results;
}
