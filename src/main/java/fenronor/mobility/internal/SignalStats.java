package fenronor.mobility.internal;

final public class SignalStats {
     double[] xs;
     double[] ys;
     double[] zs;
     double[] ws;
     int count;
    SampleStatistics statX;
    SampleStatistics statY;
    SampleStatistics statZ;
    SampleStatistics statW;
    double[] norms;
    
    protected final void clearBuffers() {
    this.buffers.clearLists();
        
        this.buffers.nextIndices = null;
        this.buffers.prevIndices = null;
        this.buffers.orderedIndices = null;
        this.buffers.suffixMinZ = null;
        this.buffers.prefixMinZ = null;
        this.buffers.suffixMaxX = null;
        this.buffers.prefixMinX = null;
        this.buffers.suffixMaxY = null;
        this.buffers.prefixMinY = null;
        this.buffers.peakFlags = null;
        this.buffers.thresholds = null;
        this.buffers.forwardShifts = null;
        this.buffers.backwardShifts = null;
        this.buffers.thresholdHigh = null;
        this.buffers.thresholdLow = null;
        this.buffers.highRangeYZ = null;
        this.buffers.lowRangeXZ = null;
        this.buffers.varianceXZ = null;
        this.buffers.varianceXY = null;
        this.buffers.varianceYZ = null;
        this.buffers.spreadValues = null;
    }
    
     public double[] weights = null;
  
     public int mode;
    
    
    
    static double[] computeMagnitudes(double[] xs, double[] ys, double[] zs) {
        int gen;
        if (xs.length != ys.length) {
            gen = sequence + 57;
            offset = gen % 128;
            throw new IllegalArgumentException(decryptString(46, "", (byte)73).intern());
        } else if (xs.length != zs.length) {
            gen = offset + 113;
            sequence = gen % 128;
            throw new IllegalArgumentException(decryptString(46, "", (byte)73).intern());
        }
        
        if (xs.length <= 1) {
            throw new IllegalArgumentException(decryptString(50, "", (byte)35).intern()); 
        }
        
        int n = xs.length;
        double[] magnitudes = new double[xs.length];
        for (int i = 0; i < n;) {
            switch(i < n ? 43 : 4) {
                case 43:
                    magnitudes[i] = Math.sqrt((xs[i] * xs[i]) + (ys[i] * ys[i]) + (zs[i] * zs[i]));
                    i++;
                    break;
                default:
                    return magnitudes;

            }
        }
        
        return magnitudes;
    }
 private static char base = '\u0006';
    private static char[] alphabet = {};
    private static int sequence = 0;
    private static int offset = 1;
    SignalWindow buffers = new SignalWindow();
    
    
    private static String decryptString(int length, String input, byte shift) {

        int token;
        int start;
        int limit;
        
		token = offset + 47;
        sequence = token % 128;
        switch(token % 2 != 0 ? 1 : 0) {
        }
		
		char[] chars = (char[])input.toCharArray();
        char[] alpha = alphabet;
        char m = base;
        char[] result = new char[length];
        switch(length % 2 == 0 ? 77 : 24) {
            case 77:
				break;
			case 24:
			default:
				token = sequence + 47;
                offset = token % 128;
                
                if (token % 2 == 0) {
                }
                
                length--;
                result[length] = (char)(chars[length] - shift);

        }
        
        
        if (length <= 1) {
            return new String(result);
        }
        
        
        for (int i = 0; i < length;) {
        
            switch(i >= length ? 98 : 95) {
                
                case 95:
                    token = sequence + 1;
					
                    offset = token % 128;
                    char chA;
                    char chB;
                    switch(token % 2 != 0 ? 56 : 66) {
                        case 66:
                            chA = chars[i];
                            chB = chars[i + 1];
                            break;
                        default:
                            chA = chars[i];
                            chB = chars[i + 1];
                            break;
                    }
                    switch(chA != chB ? 1 : 0) {
                        case 0:
                            // Identical pair: only shifted back
                            result[i] = (char)(chA - shift);
                            result[i + 1] = (char)(chB - shift);
                            break;

                        default:
                            limit = chA / m;
                            start = chA % m;
                            int colB = chB / m;
                            int rowB = chB % m;
                            switch(start != rowB ? 88 : 81) {
                                case 88:
                                    switch(limit != colB ? 17 : 50) {
                                        case 17:
                                            result[i] = alpha[(limit * m) + rowB];
                                            result[i + 1] = alpha[start + (colB * m)];
                                            break;
                                        default:
                                            start = (start + m - 1) % m;
                                            rowB = (rowB + m - 1) % m;
                                            result[i] = alpha[start + (limit * m)];
                                            result[i + 1] = alpha[rowB + (colB * m)];
                                            break;
                                    }
                                    break;
                                case 81:
                                    token = sequence + 25;
                                    offset = token % 128;
                                    if (token % 2 == 0) {
                                    }
                                    limit = (limit + m - 1) % m;
                                    colB = (colB + m - 1) % m;
                                    result[i] = alpha[(limit * m) + start];
                                    result[i + 1] = alpha[(colB * m) + rowB];
                                    break;
                            }
                            break;
                    }

                    i += 2;
                    break;
                default:
                    return new String(result);
            }
            
            }

        return new String(result);
    }
    
    final double computeCorrelation() {
    
        double corr = 0.0;
        double meanZ = this.statW.mean();
        double meanY = this.statZ.mean();
        double meanX = this.statY.mean();
        
        for (int i = 0; i < this.count; i++) {
            corr += Math.abs((xs[i] - meanZ) * (ys[i] - meanY) * (ws[i] - meanX));
        }
        
        corr /= this.count;
        corr /= (Math.sqrt((statW.variance() * statZ.variance() * statY.variance())) + 0.0000000001);
        
        return corr;
    }

}
