/*
 * A value type whose equality, hash and 12-digit hex text all use only the masked 48-bit address.
 */
package com.fenbetia;

/** A Wi-Fi access point, by its 48-bit MAC address. */
public final class BeaconId {
    private final long mac;

    public BeaconId(long mac) {
        // Bits above 48 are dropped, so two inputs that differ only there give equal ids.
        this.mac = mac & 0xffffffffffffL;
    }

    public long asLong() {
        return mac;
    }

    public long packedId() {
        return mac;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BeaconId && ((BeaconId) o).mac == mac;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mac);
    }

    @Override
    public String toString() {
        return String.format("%012x", mac);
    }
}
