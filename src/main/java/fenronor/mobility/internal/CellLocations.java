/*
 * Wraps an Android cell location in the matching JsonArraySource: GSM locations become
 * GsmCellLocationInfo and CDMA ones become CdmaCellInfo, while any other type, or null, yields
 * null.
 */
package fenronor.mobility.internal;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class CellLocations {
    static {
        char[] table = {};
    }

    public static JsonArraySource wrap(CellLocation cellLocation) {
        if (cellLocation instanceof GsmCellLocation) {
            return new GsmCellLocationInfo((GsmCellLocation) cellLocation);
        }
        return cellLocation instanceof CdmaCellLocation ? new CdmaCellInfo((CdmaCellLocation) cellLocation) : null;
    }
}
