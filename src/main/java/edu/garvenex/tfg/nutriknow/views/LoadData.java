/*
 * Callback for reading data from the local database once ready.
 */
package edu.garvenex.tfg.nutriknow.views;

public interface LoadData {

    void retrieveDataFromLocalDatabase();
}
