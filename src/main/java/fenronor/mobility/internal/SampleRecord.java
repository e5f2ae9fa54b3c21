/*
 * Holds one sample as an index plus two arrays of doubles and turns each array into a string. Both
 * serializers walk their array in order, scale each value by 100, truncate it to an int and append
 * it followed by a string from the private decode helper. The static counter and seed are
 * rewritten at each step but only choose between branches that do the same thing, so they never
 * change the output.
 */
package fenronor.mobility.internal;

public final class SampleRecord {
 /**
  * Key mixed into every character by decode, both in the permutation step and in the per-position
  * XOR.
  */
 private static long xorKey = -5790872952826323134L;
  private static int counter = 0;
    private static int seed = 1;
    public int index;
    public double[] primary;
    public double[] secondary;
    
    public SampleRecord() {
        // The no-argument form marks the record as unset: index -1 and both arrays null, which the
        // serializers turn into an empty string.
        this.index = -1;
        this.primary = null;
        this.secondary = null;
    }
    
    public SampleRecord(int index, double[] primary, double[] secondary) {
       this.index = index;
       // The arrays are stored by reference, so later changes made by the caller show up in
       // serialized output.
       this.primary = primary;
       this.secondary = secondary;
    }

    
    private static String decode(String encoded) {

        int gen;
        int i;
        char[] data;
        gen = counter + 57;
        seed = gen % 128;
        switch(gen % 2 == 0 ? 1 : 0) {
            case 0:
                data = encoded.toCharArray();
                break;
            default:
                data = encoded.toCharArray();
                break;
        
        }
        
        // Characters are first reordered with the key; the first four results then act as a
        // rolling key and are cut from the returned string.
        char[] decoded = CharPermuter.permuteChars(xorKey, data);
        
        for (i = 4; i < decoded.length;) {

            switch(i < decoded.length ? 1 : 0) {

                case 1:
                    gen = seed + 21;
                    counter = gen % 128;
                    switch(gen % 2 != 0 ? 1 : 0) {
                        case 0:
                            // Only positions from 4 on are rewritten, so decoded[i % 4] always
                            // reads one of the untouched first four chars; for i = 5 it XORs with
                            // decoded[1] and 1 * xorKey, and the cast keeps the low 16 bits.
                            decoded[i] = (char)(decoded[i] ^ decoded[i % 4] ^ (i - 4) * xorKey);
                            i++;
                            break;
                        default:
                            decoded[i] = (char)(decoded[i] ^ decoded[i % 4] ^ (i - 4) * xorKey);
                            i++;
                            break;
                    }
                    break;
                default:
                    return new String(decoded, 4, decoded.length - 4);

            }
        }
        return new String(decoded, 4, decoded.length - 4);
    
    
    }
    
    public final String serializeSecondary() {
        
        int actualCount;
        int loopEnd;
        int gen;
        double value;
        double[] values;
        String s;
        s = "";
        // A null array yields the empty string; the seed arithmetic in this branch has no effect
        // on the result.
        if (this.secondary == null) {
            gen = seed + 109;
            counter = gen % 128;
            switch(gen % 2 != 0 ? 9 : 71) {
            }
        } else {
            loopEnd = (values = this.secondary).length;
            for (actualCount = 0;  actualCount < loopEnd;) {
                switch(actualCount < loopEnd ? 1 : 0) {
                    case 0:
                        return s;
                    default:
                        gen = counter + 55;
                        seed = gen % 128;
                        switch(gen % 2 == 0 ? 1 : 0) {
                            case 1:
                                value = values[actualCount];
                                // Scaling then casting truncates toward zero: 0.1234 becomes 12.34
                                // then 12, and -0.567 becomes -56.7 then -56.
                                value = value * 100.0;
                                s += ((int)value) + decode("").intern();
                                actualCount++;
                                break;
                            default:
                                value = values[actualCount];
                                value = value * 100.0;
                                s += ((int)value) + decode("").intern();
                                actualCount++;
                                break;
                        }
                        break;
                }

                }
        }       
        
        return s;
    }
    
    public final String serializePrimary() {
        int total;
        int loopEnd;
        double[] result;
        int gen;
        int index;
        String s = "";
        if (this.primary == null) {
        } else {
            // Uses the same per-element format as serializeSecondary: value times 100, truncated,
            // then the decoded suffix.
            loopEnd = (result= this.primary).length;
            for (index = 0; index < loopEnd;) {
                switch(index < loopEnd ? 1 : 0) {
                    case 0:
                        return s;

                    default:
                        gen = seed + 125;
                        counter = gen % 128;
                        switch(gen % 2 != 0 ? 1 : 0) {
                            case 0:

                            default:
                                total = (int)(result[index] * 100.0);
                                s += total + decode("").intern();

                                index++;
                                break;
                        }
                        break;
                    }
                }
        }
        return s;
    }
}
