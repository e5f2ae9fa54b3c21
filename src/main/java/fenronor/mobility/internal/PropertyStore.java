package fenronor.mobility.internal;

import java.util.Enumeration;
import java.util.Properties;

public final class PropertyStore {
    private static long lastSeed;

    private static char[] keyChars;

    static {
        initKeyTable();
    }

    private Properties properties = new Properties();

    private static void initKeyTable() {
        keyChars = new char[] { };
        lastSeed = 7873350460411981964L;
    }

    // Decodes a property key stored in the obfuscated key table.
    private static String decodeKey(char identifier, int offset, int length) {
        char[] key = new char[length];
        for (int i = 0; i < length; ++i)
            key[i] = (char) (keyChars[offset + i] ^ (i * lastSeed) ^ identifier);
        return new String(key);
    }

    public final void setOptionA(String value) {
        properties.setProperty(
            decodeKey('\u494f', 480, 21).intern(), value);
    }

    public final void setOptionB(String value) {
        properties.setProperty(
            decodeKey('\u45a3', 501, 19).intern(), value);
    }

    public final void setOptionC(String value) {
        properties.setProperty(
            decodeKey('\u0000', 520, 16).intern(), value);
    }

    public final void setOptionD(String value) {
        properties.setProperty(
            decodeKey('\u0000', 536, 17).intern(), value);
    }

    public final void setOptionE(String value) {
        properties.setProperty(
            decodeKey('\u9a7f', 591, 23).intern(), value);
    }

    public final void setOptionF(String value) {
        properties.setProperty(
            decodeKey('\u0000', 571, 20).intern(), value);
    }

    public final void setOptionG(String value) {
        properties.setProperty(
            decodeKey('\u0000', 614, 23).intern(), value);
    }

    public final void setOptionH(String value) {
        properties.setProperty(
            decodeKey('\u0000', 648, 14).intern(), value);
    }

    public final void setOptionI(String value) {
        properties.setProperty(
            decodeKey('\ud2e2', 637, 11).intern(), value);
    }

    public final void setOptionJ(String value) {
        properties.setProperty(
            decodeKey('\u0000', 706, 11).intern(), value);
    }

    public final void setOptionK(String value) {
        properties.setProperty(
            decodeKey('\u36b0', 695, 11).intern(), value);
    }

    public final void setOptionL(String value) {
        properties.setProperty(
            decodeKey('\u0000', 673, 22).intern(), value);
    }

    public final void setOptionM(String value) {
        properties.setProperty(
            decodeKey('\u5f75', 717, 8).intern(), value);
    }

    public final void setOptionN(String value) {
        properties.setProperty(
            decodeKey('\u1045', 662, 11).intern(), value);
    }

    public final void setOptionO(String value) {
        properties.setProperty(
            decodeKey('\u813b', 804, 12).intern(), value);
    }

    public final void setOptionP(String value) {
        properties.setProperty(
            decodeKey('\u0000', 740, 24).intern(), value);
    }

    public final void setOptionQ(String value) {
        properties.setProperty(
            decodeKey('\udb65', 784, 20).intern(), value);
    }

    public final void setOptionR(String value) {
        properties.setProperty(
            decodeKey('\u2e34', 725, 15).intern(), value);
    }

    public final void setOptionS(String value) {
        properties.setProperty(
            decodeKey('\u0000', 764, 20).intern(), value);
    }

    public final void setOptionT(String value) {
        properties.setProperty(
            decodeKey('\u0000', 844, 23).intern(), value);
    }

    public final void setOptionU(String value) {
        properties.setProperty(
            decodeKey('\u39d8', 867, 12).intern(), value);
    }

    public final void setOptionV(String value) {
        properties.setProperty(
            decodeKey('\ufa9f', 829, 15).intern(), value);
    }

    public final void setOptionW(String value) {
        properties.setProperty(
            decodeKey('\u0000', 816, 13).intern(), value);
    }

    public final void setOptionX(String value) {
        properties.setProperty(
            decodeKey('\u0000', 879, 21).intern(), value);
    }

    public final void setOptionY(String value) {
        properties.setProperty(
            decodeKey('\u0000', 932, 13).intern(), value);
    }

    public final void setOptionZ(String value) {
        properties.setProperty(
            decodeKey('\u392b', 962, 14).intern(), value);
    }

    public final void setDoubleValueA(double value) {
        properties.setProperty(
            decodeKey('\u4587', 253, 14).intern(), String.valueOf(value));
    }

    public final void setIntValueA(int value) {
        properties.setProperty(
            decodeKey('\ube43', 212, 14).intern(), String.valueOf(value));
    }

    public final void setLongValueA(long value) {
        properties.setProperty(
            decodeKey('\u6e81', 55, 13).intern(), String.valueOf(value));
    }

    public final void setOptionAa(String value) {
        properties.setProperty(
            decodeKey('\u9809', 30, 10).intern(), value);
    }

    public final void setOptionAA(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1412, 14).intern(), value);
    }

    public final void setOptionAb(String value) {
        properties.setProperty(
            decodeKey('\u0000', 900, 10).intern(), value);
    }

    public final void setOptionAc(String value) {
        properties.setProperty(
            decodeKey('\u52fa', 910, 22).intern(), value);
    }

    public final void setOptionAd(String value) {
        properties.setProperty(
            decodeKey('\u0000', 945, 17).intern(), value);
    }

    public final void setOptionAe(String value) {
        properties.setProperty(
            decodeKey('\u78a2', 976, 19).intern(), value);
    }

    public final void setOptionAf(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1016, 20).intern(), value);
    }

    public final void setOptionAg(String value) {
        properties.setProperty(
            decodeKey('\uf064', 1053, 19).intern(), value);
    }

    public final void setOptionAh(String value) {
        properties.setProperty(
            decodeKey('\u0000', 995, 21).intern(), value);
    }

    public final void setOptionAi(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1036, 17).intern(), value);
    }

    public final void setOptionAj(String value) {
        properties.setProperty(
            decodeKey('\ueb09', 1072, 16).intern(), value);
    }

    public final void setOptionAk(String value) {
        properties.setProperty(
            decodeKey('\u5372', 1123, 23).intern(), value);
    }

    public final void setOptionAl(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1146, 16).intern(), value);
    }

    public final void setOptionAm(String value) {
        properties.setProperty(
            decodeKey('\u3929', 1103, 20).intern(), value);
    }

    public final void setOptionAn(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1088, 15).intern(), value);
    }

    public final void setOptionAo(String value) {
        properties.setProperty(
            decodeKey('\u7d0f', 1202, 21).intern(), value);
    }

    public final void setOptionAp(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1237, 22).intern(), value);
    }

    public final void setOptionAq(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1223, 14).intern(), value);
    }

    public final void setOptionAr(String value) {
        properties.setProperty(
            decodeKey('\uffca', 1183, 17).intern(), value);
    }

    public final void setOptionAs(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1162, 21).intern(), value);
    }

    public final void setOptionAt(String value) {
        properties.setProperty(
            decodeKey('\ub488', 1361, 25).intern(), value);
    }

    public final void setOptionAu(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1259, 20).intern(), value);
    }

    public final void setOptionAv(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1337, 24).intern(), value);
    }

    public final void setOptionAw(String value) {
        properties.setProperty(
            decodeKey('\u1da9', 1279, 28).intern(), value);
    }

    public final void setOptionAx(String value) {
        properties.setProperty(
            decodeKey('\u0000', 1307, 30).intern(), value);
    }

    public final void setOptionAy(String value) {
        properties.setProperty(
            decodeKey('\u1b09', 1386, 26).intern(), value);
    }

    public final void setLongValueB(long value) {
        properties.setProperty(
            decodeKey('\u0000', 16, 7).intern(), String.valueOf(value));
    }

    public final void setOptionBb(String value) {
        properties.setProperty(
            decodeKey('\u6260', 50, 5).intern(), value);
    }

    public final void setIntValueC(int value) {
        properties.setProperty(
            decodeKey('\u9c9c', 282, 15).intern(), String.valueOf(value));
    }

    public final void setLongValueC(long value) {
        properties.setProperty(
            decodeKey('\u0000', 5, 11).intern(), String.valueOf(value));
    }

    public final void setOptionCc(String value) {
        properties.setProperty(
            decodeKey('\u0000', 80, 12).intern(), value);
    }

    public final void setTriple(double dVal, double iVal, double lVal) {
        properties.setProperty(
            decodeKey('\ub403', 173, 12).intern(), String.valueOf(dVal));
        properties.setProperty(
            decodeKey('\u0000', 185, 13).intern(), String.valueOf(iVal));
        properties.setProperty(
            decodeKey('\u0000', 198, 14).intern(), String.valueOf(lVal));
    }

    public final void setIntValueD(int value) {
        properties.setProperty(
            decodeKey('\u0000', 0, 5).intern(), String.valueOf(value));
    }

    public final void setLongValueD(long value) {
        properties.setProperty(
            decodeKey('\u0000', 23, 7).intern(), String.valueOf(value));
    }

    public final void setOptionDd(String value) {
        properties.setProperty(
            decodeKey('\uaa9a', 68, 12).intern(), value);
    }

    // Joins all properties as name, separator, value and terminator.
    public final String serialize() {
        StringBuffer b = new StringBuffer();

        Enumeration<?> names = properties.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            b.append(name).append(
                decodeKey('\ubfa2', 1200, 1).intern())
            .append(properties.getProperty(name))
            .append(decodeKey('\ub55a', 1201, 1).intern());
        }

        return b.toString();
    }

    public final void setDoubleValueE(double value) {
        properties.setProperty(
            decodeKey('\u0000', 267, 15).intern(), String.valueOf(value));
    }

    public final void setIntValueE(int value) {
        properties.setProperty(
            decodeKey('\u9599', 297, 9).intern(), String.valueOf(value));
    }

    public final void setLongValueE(long value) {
        properties.setProperty(
            decodeKey('\ueeef', 40, 10).intern(), String.valueOf(value));
    }

    public final void setOptionEe(String value) {
        properties.setProperty(
            decodeKey('\u0000', 92, 16).intern(), value);
    }

    public final void setLongValueF(long value) {
        properties.setProperty(
            decodeKey('\u0000', 306, 8).intern(), String.valueOf(value));
    }

    public final void setOptionFf(String value) {
        properties.setProperty(
            decodeKey('\u72a9', 128, 10).intern(), value);
    }

    public final void setOptionGg(String value) {
        properties.setProperty(
            decodeKey('\u96c3', 145, 10).intern(), value);
    }

    public final void setOptionHh(String value) {
        properties.setProperty(
            decodeKey('\u47df', 138, 7).intern(), value);
    }

    public final void setOptionIi(String value) {
        properties.setProperty(
            decodeKey('\u0000', 114, 14).intern(), value);
    }

    public final void setOptionJj(String value) {
        properties.setProperty(
            decodeKey('\u3875', 108, 6).intern(), value);
    }

    public final void setOptionKk(String value) {
        properties.setProperty(
            decodeKey('\u0000', 226, 11).intern(), value);
    }

    public final void setOptionLl(String value) {
        properties.setProperty(
            decodeKey('\u0000', 244, 9).intern(), value);
    }

    public final void setOptionMm(String value) {
        properties.setProperty(
            decodeKey('\u4a7f', 162, 11).intern(), value);
    }

    public final void setOptionNn(String value) {
        properties.setProperty(
            decodeKey('\u0000', 237, 7).intern(), value);
    }

    public final void setOptionOo(String value) {
        properties.setProperty(
            decodeKey('\ucf79', 155, 7).intern(), value);
    }

    public final void setOptionPp(String value) {
        properties.setProperty(
            decodeKey('\u0000', 349, 12).intern(), value);
    }

    public final void setOptionQq(String value) {
        properties.setProperty(
            decodeKey('\u0000', 328, 21).intern(), value);
    }

    public final void setOptionRr(String value) {
        properties.setProperty(
            decodeKey('\ua4c6', 377, 17).intern(), value);
    }

    public final void setOptionSs(String value) {
        properties.setProperty(
            decodeKey('\u0000', 361, 16).intern(), value);
    }

    public final void setOptionTt(String value) {
        properties.setProperty(
            decodeKey('\u0000', 314, 14).intern(), value);
    }

    public final void setOptionUu(String value) {
        properties.setProperty(
            decodeKey('\u98b4', 465, 15).intern(), value);
    }

    public final void setOptionVv(String value) {
        properties.setProperty(
            decodeKey('\u38d6', 394, 16).intern(), value);
    }

    public final void setOptionWw(String value) {
        properties.setProperty(
            decodeKey('\ucf0b', 448, 17).intern(), value);
    }

    public final void setOptionXx(String value) {
        properties.setProperty(
            decodeKey('\u9eb0', 410, 16).intern(), value);
    }

    public final void setOptionYy(String value) {
        properties.setProperty(
            decodeKey('\u4d3e', 426, 22).intern(), value);
    }

    public final void setOptionZz(String value) {
        properties.setProperty(
            decodeKey('\ue2e7', 553, 18).intern(), value);
    }
}
