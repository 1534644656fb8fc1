package com.renlario.juicebox.data;

import java.util.ArrayList;

/**
 * Holds the list of cars available to the user.
 */
public class Garage {

    // holds the whole cars list
    private ArrayList<JBCar> mJBCars = new ArrayList<>();

    // Get number of all cars in the user's account
    public int numberOfVehicles() {
        return mJBCars.size();
    }

    // Get a car instance at position index out of my X existing instances
    public JBCar vehicleAt(int index) {
        // Throws IndexOutOfBoundsException outside 0 to numberOfVehicles()-1.
        return mJBCars.get(index);
    }

    // Delete a car instance
    public void remove(JBCar car) {
        // Removes only the first element equal to car; does nothing if it is absent.
        mJBCars.remove(car);
    }

    // Add a car instance
    public void add(JBCar car) {
        mJBCars.add(car);
    }
}
