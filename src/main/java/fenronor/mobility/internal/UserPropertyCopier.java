package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.userprofile.UserProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class UserPropertyCopier {
    private static char gridSize;
    private static char[] alphabet;

    static {
        alphabet = new char[]{};
        gridSize = '\u0004';
    }

    private static String decipherName(String input) {
        char[] cipher = input.toCharArray();
        char[] alpha = alphabet;
        char n = gridSize;
        char[] p = new char[16];
        int i = 0;
        while (i < 16) {
            final char elementA = cipher[i];
            final char elementB = cipher[i + 1];
            if (elementA != elementB) {
                final int row1 = elementA / n;
                final int col1 = elementA % n;
                final int row2 = elementB / n;
                final int col2 = elementB % n;
                if (col1 != col2) {
                    if (row1 != row2) {
                        p[i] = alpha[row1 * n + col2];
                        p[i + 1] = alpha[col1 + row2 * n];
                    } else {
                        int newCol1 = (col1 + n - 1) % n;
                        int newCol2 = (col2 + n - 1) % n;
                        p[i] = alpha[newCol1 + row1 * n];
                        p[i + 1] = alpha[newCol2 + row2 * n];
                    }
                } else {
                    int newRow1 = (row1 + n - 1) % n;
                    int newRow2 = (row2 + n - 1) % n;
                    p[i] = alpha[newRow1 * n + col1];
                    p[i + 1] = alpha[newRow2 * n + col2];
                }
            } else {
                p[i] = (char) (elementA - 84);
                p[i + 1] = (char) (elementB - 84);
            }
            i += 2;
        }
        return new String(p);
    }

    public static Object copyUserProperty(UserProperty source) {
        Object cloned = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(source);
            oos.flush();
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            cloned = ois.readObject();
        } catch (IOException ignored) {
            String msg = "";
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decipherName(msg).intern());
        } catch (ClassNotFoundException ignored) {
            String msg = "";
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decipherName(msg).intern());
        }
        return cloned;
    }
}
