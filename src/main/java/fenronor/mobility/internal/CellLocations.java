package fenronor.mobility.internal;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class CellLocations {
    static {
        char[] table = {};
    }

    public static CellLocationInfo wrap(CellLocation cellLocation) {
        if (cellLocation instanceof GsmCellLocation) {
            return new GsmCellLocationInfo((GsmCellLocation) cellLocation);
        }
        return cellLocation instanceof CdmaCellLocation ? new CdmaCellLocationInfo((CdmaCellLocation) cellLocation) : null;
    }
}
