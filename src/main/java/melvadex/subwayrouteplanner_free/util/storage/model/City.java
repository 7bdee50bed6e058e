package melvadex.subwayrouteplanner_free.util.storage.model;

/**
 * One city of the city list: its server id and its translated name, which toString() gives for
 * the city selection dialog.
 */
public final class City {
    private final int mId;
    private final String mName;

    public City(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
