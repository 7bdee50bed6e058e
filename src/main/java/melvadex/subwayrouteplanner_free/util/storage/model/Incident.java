/*
 * Stores one station outage: the station id, the stoppage time, and a resumption time adjusted by
 * how precisely it is known, plus a ready-made line of text for the station list. The nested
 * processor does both jobs in its constructor. It first derives the corrected time. Then, only
 * when that time is known and still ahead, it picks a date pattern from the accuracy and from how
 * close the resumption is to today, and formats the original uncorrected time with it. Times are
 * epoch milliseconds.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class Incident {
    private final int mStationId;
    private final long mStoppageTime;
    private final long mResumptionTime;
    /**
     * Null when the resumption time is unknown or already past at construction.
     */
    private final String mResumptionInformation;

    public Incident(int stationId, long stoppageTime, long resumptionTime, int resumptionTimeAccuracy) {
        mStationId = stationId;
        mStoppageTime = stoppageTime;

        ResumptionTimeProcessor processor =
                new ResumptionTimeProcessor(resumptionTime, resumptionTimeAccuracy);
        mResumptionTime = processor.mCorrectedResumptionTime;
        mResumptionInformation = processor.mResumptionInformation;
    }

    public int getStationId() {
        return mStationId;
    }

    public long getStoppageTime() {
        return mStoppageTime;
    }

    public long getResumptionTime() {
        return mResumptionTime;
    }

    public String getResumptionInformation() {
        return mResumptionInformation;
    }

    private static final class ResumptionTimeProcessor {
        /**
         * Accuracy codes as read from the incident file; any other value means the resumption time
         * is unknown.
         */
        static final int YEAR_ACCURACY = 1, MONTH_ACCURACY = 2, DAY_ACCURACY = 3,
                HOUR_ACCURACY = 4, MINUTE_ACCURACY = 5;

        final int mAccuracy;
        final long mCorrectedResumptionTime;
        final String mResumptionInformation;

        /**
         * Set only by createResumptionInformation, for the period checks that follow it.
         */
        Calendar mCurrentDate, mResumptionDate;

        ResumptionTimeProcessor(long resumptionTime, int accuracy) {
            mAccuracy = accuracy;
            // Must come first: createResumptionInformation tests mCorrectedResumptionTime, which
            // would otherwise still read as 0.
            mCorrectedResumptionTime = correctResumptionTime(resumptionTime);
            mResumptionInformation = createResumptionInformation(resumptionTime);
        }

        long correctResumptionTime(long resumptionTime) {
            switch (mAccuracy) {
                case YEAR_ACCURACY:
                case MONTH_ACCURACY: {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(resumptionTime);
                    // A time known only to the year or month is moved one year or month later, so
                    // it counts as passed only after that extra period. Example: a month-accurate
                    // time in March becomes the same moment in April.
                    calendar.add(mAccuracy == YEAR_ACCURACY ? Calendar.YEAR : Calendar.MONTH, 1);
                    return calendar.getTimeInMillis();
                }
                case DAY_ACCURACY:
                case HOUR_ACCURACY:
                case MINUTE_ACCURACY:
                    // Day, hour and minute precision keep the time as given.
                    return resumptionTime;
            }

            // при неизвестной точности время возобновления работы не определено
            return Long.MAX_VALUE;
        }

        String createResumptionInformation(long resumptionTime) {
            // если время возобновления работы метрополитена неопределено или уже прошло,
            // информация не нужна
            if (mCorrectedResumptionTime == Long.MAX_VALUE
                    || mCorrectedResumptionTime <= System.currentTimeMillis()) {
                return null;
            }

            // Both calendars use the default time zone, so the period checks compare local dates.
            mCurrentDate = Calendar.getInstance();
            mResumptionDate = Calendar.getInstance();
            mResumptionDate.setTimeInMillis(resumptionTime);

            int datePatternId = getDatePatternId();

            // The pattern text comes from string resources; the formatter uses the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat(XMLString.get(datePatternId));

            // For Russian, patterns that show a month without a day take their month names from a
            // resource array instead of the locale's.
            if (Configuration.LANGUAGE.equals("ru")
                    && (datePatternId == R.string.station_list_item_secondary_resumption_date_pattern_year_month
                    || datePatternId == R.string.station_list_item_secondary_resumption_date_pattern_month)) {
                DateFormatSymbols symbols = DateFormatSymbols.getInstance();
                symbols.setMonths(XMLString.getArray(R.array.station_list_item_secondary_resumption_months));
                dateFormat.setDateFormatSymbols(symbols);
            }

            // The original time is formatted, not the corrected one.
            return XMLString.get(R.string.station_list_item_secondary_resumption_date) + " "
                    + dateFormat.format(resumptionTime);
        }

        /**
         * Example: day accuracy with a resumption later this year gives the month-day pattern,
         * while a resumption next year gives the year-month-day pattern.
         */
        int getDatePatternId() {
            if (mAccuracy == YEAR_ACCURACY) {
                return isThisYear()
                        ? R.string.station_list_item_secondary_resumption_date_pattern_this_year
                        : R.string.station_list_item_secondary_resumption_date_pattern_year;
            }

            if (mAccuracy == MONTH_ACCURACY) {
                if (isThisYear()) {
                    return isThisMonth()
                            ? R.string.station_list_item_secondary_resumption_date_pattern_this_month
                            : R.string.station_list_item_secondary_resumption_date_pattern_month;
                }

                return R.string.station_list_item_secondary_resumption_date_pattern_year_month;
            }

            if (mAccuracy == DAY_ACCURACY) {
                return isThisYear()
                        ? R.string.station_list_item_secondary_resumption_date_pattern_month_day
                        : R.string.station_list_item_secondary_resumption_date_pattern_year_month_day;
            }

            // Hour and minute accuracy reach here. Today shows only the time, another day this
            // year shows month, day and time, and another year drops the time.
            if (isThisYear()) {
                return isThisDayOfYear()
                        ? R.string.station_list_item_secondary_resumption_date_pattern_time
                        : R.string.station_list_item_secondary_resumption_date_pattern_month_day_time;
            }

            return R.string.station_list_item_secondary_resumption_date_pattern_year_month_day;
        }

        boolean isThisYear() {
            return isThisPeriod(Calendar.YEAR);
        }

        boolean isThisMonth() {
            return isThisPeriod(Calendar.MONTH);
        }

        boolean isThisDayOfYear() {
            return isThisPeriod(Calendar.DAY_OF_YEAR);
        }

        /**
         * Compares one calendar field only, so month and day checks mean something only after
         * isThisYear has matched, as the callers ensure.
         */
        boolean isThisPeriod(int period) {
            return mResumptionDate.get(period) == mCurrentDate.get(period);
        }
    }
}
