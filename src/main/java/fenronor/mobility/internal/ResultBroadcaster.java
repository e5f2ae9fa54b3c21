package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.content.Intent;

// Fetches a value for a location on a background thread and broadcasts it
public final class ResultBroadcaster {

    public final void fetchAndBroadcast(MobilityService service, double lat,
                                        double lon, double alt, double accuracy) {

        new Thread(new Runnable() {
            private static char modulus = (char) 6;
            private static char[] table = {};
            private static int counter = 0;
            private static int nextCounter = 1;

            private static String decodeText(int length, String cipher, byte shift) {
                int step = counter + 3;
                nextCounter = step % 128;
                if (step % 2 == 0) {
                }

                char[] inChars = cipher.toCharArray();
                char[] tbl = table;
                char mod = modulus;
                char[] outChars = new char[length];

                // an odd trailing character is only shifted
                switch (length % 2 == 0 ? 50 : 76) {
                    case 50:
                        break;
                    default:
                        int oddStep = nextCounter + 45;
                        counter = oddStep % 128;
                        switch (oddStep % 2 == 0 ? 99 : 89) {
                            case 99:
                                --length;
                                outChars[length] = (char) (inChars[length] - shift);
                                break;
                            default:
                                --length;
                                outChars[length] = (char) (inChars[length] - shift);
                                break;
                        }
                        break;
                }

                switch (length <= 1 ? 66 : 26) {
                    case 66:
                        break;
                    default:
                        int loopStep = nextCounter + 79;
                        counter = loopStep % 128;
                        int i;
                        switch (loopStep % 2 == 0 ? 28 : 32) {
                            case 28:
                                i = 0;
                                break;
                            default:
                                i = 0;
                                break;
                        }

                        // characters are decoded in pairs through the table
                        while (i < length) {
                            char ia = inChars[i];
                            char ib = inChars[i + 1];
                            switch (ia != ib ? 0 : 1) {
                                case 1:
                                    outChars[i] = (char) (ia - shift);
                                    outChars[i + 1] = (char) (ib - shift);
                                    break;

                                default:
                                    int hia = ia / mod;
                                    int ra = ia % mod;
                                    int hib = ib / mod;
                                    int rb = ib % mod;
                                    int offsetRow;
                                    int offsetCol;
                                    switch (ra != rb ? 64 : 63) {
                                        case 63:
                                            int columnStep = nextCounter + 121;
                                            int columnCounter = columnStep % 128;
                                            counter = columnCounter;
                                            if (columnStep % 2 != 0) {
                                            }

                                            offsetRow = (mod + hia - 1) % mod;
                                            offsetCol = (mod + hib - 1) % mod;
                                            outChars[i] = tbl[ra + mod * offsetRow];
                                            outChars[i + 1] = tbl[rb + mod * offsetCol];
                                            break;

                                        default:
                                            switch (hia != hib ? 0 : 1) {
                                                case 1:
                                                    int rowStep = counter + 25;
                                                    nextCounter = rowStep % 128;
                                                    if (rowStep % 2 == 0) {
                                                    }

                                                    offsetRow = (mod + ra - 1) % mod;
                                                    offsetCol = (mod + rb - 1) % mod;
                                                    outChars[i] = tbl[offsetRow + hia * mod];
                                                    outChars[i + 1] = tbl[offsetCol + hib * mod];
                                                    break;

                                                default:
                                                    outChars[i] = tbl[hia * mod + rb];
                                                    outChars[i + 1] = tbl[ra + hib * mod];
                                            }
                                    }
                                    break;
                            }

                            i += 2;
                        }
                        break;
                }

                return new String(outChars);
            }

            @Override
            public final void run() {

                String latitude = Double.toString(lat);
                String longitude = Double.toString(lon);
                String altitude = Double.toString(alt);
                String horizontal_accuracy = Double.toString(accuracy);

                decodeText(7, "", (byte) 26).intern();
                String challenge = decodeText(4, "", (byte) 34).intern();


                String response = HttpHelper.fetchFormatted(latitude, longitude,
                        altitude, horizontal_accuracy, challenge);

                int level = 0;
                switch (response == null ? 1 : 0) {
                    case 1:
                        break;

                    default:
                        XmlDocument xml = new XmlDocument(response);

                        switch (xml.document == null ? 0 : 1) {
                            case 0:
                                break;
                            default:
                                if ((XmlDocument.flag + 67) % 2 != 0) {
                                }

                                String tagName = XmlDocument.decryptString("", "", "").intern();
                                try {
                                    level = Integer.valueOf(xml.document
                                            .getElementsByTagName(tagName)
                                            .item(0).getFirstChild().getNodeValue());
                                } catch (NullPointerException | NumberFormatException e) {
                                    // a missing or non-numeric element leaves the level at 0
                                }
                                break;
                        }
                        break;
                }

                String action = decodeText(37, "", (byte) 125).intern();
                Intent intent = new Intent(action);
                String extraName = decodeText(10, "", (byte) 125).intern();
                intent.putExtra(extraName, level);
                service.sendBroadcast(intent);
            }
        }).start();
    }
}
