/*
 * Holds a country's translated name and its cities, as read by CityListReader, which puts the
 * user's country first.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Country {
    private final String mName;
    private final City[] mCities;

    public Country(String name, City[] cities) {
        mName = name;
        mCities = cities;
    }

    public String getName() {
        return mName;
    }

    public City[] getCities() {
        return mCities;
    }
}
