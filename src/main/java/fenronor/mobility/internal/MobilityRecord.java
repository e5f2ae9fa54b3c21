package fenronor.mobility.internal;

public final class MobilityRecord {
    public int mode;
    public int confidence;
    public int batteryLevel;
    public int count;
    public int altitude;
    public int accuracy;
    public long startTime;
    public int speed;
    public int heading;
    public long endTime;
    public long duration;
    
    public MobilityRecord(){
        
    }
    public MobilityRecord(int accuracy, int mode, int confidence, int batteryLevel,
            int count, int altitude, long startTime, int speed, int heading,
            long endTime, long duration) {
        this.mode = mode;
        this.confidence = confidence;
        this.batteryLevel = batteryLevel;
        this.count = count;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.startTime = startTime;
        this.speed = speed;
        this.heading = heading;
        this.endTime = endTime;
        this.duration = duration;
    }

}
