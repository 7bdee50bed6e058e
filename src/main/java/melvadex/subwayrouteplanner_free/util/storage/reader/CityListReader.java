/*
 * Reads the city list file after the common header: a table of language codes, then countries,
 * each with a translated name, its cities and a country code. Every translated string holds one
 * entry per language, and the reader keeps only the user's entry, chosen by readLanguages. For
 * that reason readLanguages must run before any string is read. The user's country, if found, is
 * moved to the front of the result.
 */
package melvadex.subwayrouteplanner_free.util.storage.reader;

import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.util.storage.model.City;
import melvadex.subwayrouteplanner_free.util.storage.model.Country;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class CityListReader extends FileReader {
    private int mLanguageCount;
    /**
     * Which entry of each translated string to keep; 0 is the base language entry.
     */
    private int mUserLanguageIndex;

    private Country[] mCountries;

    public CityListReader(InputStream stream) {
        super(stream);
    }

    @Override
    Type getType() {
        return Type.CITY_LIST;
    }

    @Override
    public void read() throws IOException {
        super.read();

        readLanguages();
        readCountries();
    }

    private void readLanguages() throws IOException {
        byte baseLanguageCount = mStream.readByte();

        // The stored count excludes the base language, whose entry each translated string also
        // carries, hence the extra one.
        mLanguageCount = baseLanguageCount + 1;

        if (Configuration.LANGUAGE.equals(BASE_LANGUAGE_ISO_CODE)) {
            mStream.skipBytes(baseLanguageCount * ISO_CODE_LENGTH);
            mUserLanguageIndex = 0;
            return;
        }

        // Codes are numbered from 1 because entry 0 is the base language. Example: with codes de,
        // fr and user fr, i is 2 and nothing is left to skip; with user de, i is 1 and one 4-byte
        // code is skipped.
        for (int i = 1; i <= baseLanguageCount; ++i) {
            String baseLanguageISOCode = mStream.readISOCode();
            if (baseLanguageISOCode.equals(Configuration.LANGUAGE)) {
                mStream.skipBytes((baseLanguageCount - i) * ISO_CODE_LENGTH);
                mUserLanguageIndex = i;
                return;
            }
        }

        // No match leaves the stream past every code and falls back to the base entry.
        mUserLanguageIndex = 0;
    }

    private void readCountries() throws IOException {
        byte countryCount = mStream.readByte();

        List<Country> countries = new ArrayList<>(countryCount);

        boolean countrySelected = false;
        for (int i = 0; i < countryCount; ++i) {
            // Arguments evaluate left to right, so the name is read before the cities, matching
            // the file order.
            Country country = new Country(readTranslatedString(), readCities());

            // Only the first matching country moves to index 0. After that the codes are skipped
            // unread, and the rest keep file order.
            if (countrySelected) {
                mStream.skipBytes(ISO_CODE_LENGTH);
            } else {
                String isoCode = mStream.readISOCode();

                if (isoCode.equals(Configuration.COUNTRY)) {
                    countrySelected = true;
                    countries.add(0, country);
                    continue;
                }
            }

            countries.add(country);
        }

        mCountries = countries.toArray(new Country[countries.size()]);
    }

    private City[] readCities() throws IOException {
        byte cityCount = mStream.readByte();

        City[] cities = new City[cityCount];
        for (int j = 0; j < cityCount; ++j) {
            cities[j] = new City(mStream.readInt(), readTranslatedString());
        }

        return cities;
    }

    /**
     * Example: with 3 entries per string and user index 2, two entries are skipped, the third is
     * read and none follow.
     */
    private String readTranslatedString() throws IOException {
        // пропускаем базовые переводы, предшествующие определённому пользователем (если таковой имеется)
        for (int i = 0; i < mUserLanguageIndex; ++i) {
            mStream.skipUTF();
        }

        String result = mStream.readUTF();

        // пропускаем базовые переводы, следующие за определённым пользователем (если таковой имеется)
        for (int i = mUserLanguageIndex + 1; i < mLanguageCount; ++i) {
            mStream.skipUTF();
        }

        return result;
    }

    public Country[] getCountries() {
        return mCountries;
    }
}
