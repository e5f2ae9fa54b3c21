package fenronor.mobility.internal;

final class BlowfishTables {
    static final BlowfishTables instance = new BlowfishTables();

    // the four S-boxes; hidden key-schedule data: left empty
    int[][] sBoxes = { {}, {}, {}, {} };
}
