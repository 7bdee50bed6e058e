/*
 * Reads the incident file after the common header: a byte count, then for each incident a station
 * id, stoppage time, resumption time and accuracy byte. Only incidents whose resumption is still
 * ahead are kept, giving the array that Subway.setIncidents takes.
 */
package melvadex.subwayrouteplanner_free.util.storage.reader;

import melvadex.subwayrouteplanner_free.util.storage.model.Incident;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class IncidentListReader extends FileReader {
    private Incident[] mIncidents;

    public IncidentListReader(InputStream stream) {
        super(stream);
    }

    @Override
    Type getType() {
        return Type.INCIDENT_LIST;
    }

    @Override
    public void read() throws IOException {
        super.read();

        byte incidentCount = mStream.readByte();

        List<Incident> incidents = new ArrayList<>(incidentCount);
        for (byte i = 0; i < incidentCount; ++i) {
            Incident incident = new Incident(mStream.readInt(), mStream.readLong(),
                    mStream.readLong(), mStream.readByte());

            // Compares the corrected time, so a year- or month-accurate incident is kept for one
            // extra period, and one with unknown accuracy, at Long.MAX_VALUE, is always kept.
            if (incident.getResumptionTime() > System.currentTimeMillis()) {
                incidents.add(incident);
            }
        }

        mIncidents = incidents.toArray(new Incident[incidents.size()]);
    }

    public Incident[] getIncidents() {
        return mIncidents;
    }
}
