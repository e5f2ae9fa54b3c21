package fenronor.mobility.internal;

import android.location.Location;

public final class AccelerometerSample {
	private static int stepCounter = 0;
	private static long cipherSeed;

	static
	{
		stepCounter = 1;
		cipherSeed = 8915233456262404178L;
	}

	private long time;
	private double x;
	private double y;
	private double z;

	public float barometricAltitude;
	public long sessionId;
	public Location location;
	public float pressure;
	public long pressureTime;
	long createdAt;

	public AccelerometerSample(double x, double y, double z, long time) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.time = time;
		this.createdAt = System.currentTimeMillis();
	}

	private static String decodeString(String in)
	{
		char[] b = in.toCharArray();
		char key = b[0];
		char[] a = new char[b.length - 1];
		for (int i = 1; i < b.length; i++)
			a[i - 1] = (char)(b[i] ^ (i * key) ^ (long)cipherSeed);

		return new String(a);
	}

	public final String serialize() {
		StringBuilder b = new StringBuilder();

		Location l = this.location;
		if (l == null) {
			if (((stepCounter + 45) % 2) != 0);
			l = new Location(decodeString("").intern());
		}

		b.append(this.x).append(decodeString("").intern()).append(this.y).append(decodeString("").intern())
				.append(this.z).append(decodeString("").intern()).append(this.time).append(decodeString("").intern())
				.append(this.createdAt).append(decodeString("").intern()).append(this.barometricAltitude).append(decodeString("").intern())
				.append(this.pressure).append(decodeString("").intern()).append(this.pressureTime).append(decodeString("").intern())
				.append(l.getLatitude()).append(decodeString("").intern()).append(l.getLongitude()).append(decodeString("").intern())
				.append(l.getAccuracy()).append(decodeString("").intern()).append(l.getTime()).append(decodeString("").intern())
				.append(l.hasAltitude() ? l.getAltitude() : -9999)
				.append(decodeString("").intern())
				.append(!l.hasSpeed() ? -1 : ((stepCounter + 93) % 2 != 0 ? l.getSpeed(): l.getSpeed()))
				.append(decodeString("").intern()).append(!l.hasBearing() ? -1 : l.getBearing())
				.append(decodeString("").intern()).append(this.sessionId);

		return b.toString();
	}
}
