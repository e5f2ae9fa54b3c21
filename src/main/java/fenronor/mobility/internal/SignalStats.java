package fenronor.mobility.internal;

final public class SignalStats {
     double[] firstSeries;
     double[] secondSeries;
     double[] timeMillis;
     double[] thirdSeries;
     int seriesLength;
    SampleStatistics combinedStats;
    SampleStatistics thirdStats;
    SampleStatistics secondStats;
    SampleStatistics firstStats;
    double[] combinedSeries;
    
    protected final void clearBuffers() {
    this.buffers.clearLists();
        
        this.buffers.leftBounds = null;
        this.buffers.rightBounds = null;
        this.buffers.sortedIdx = null;
        this.buffers.forwardRightMin = null;
        this.buffers.backwardRightMin = null;
        this.buffers.backwardLeftMax = null;
        this.buffers.forwardLeftMin = null;
        this.buffers.backwardLeftMin = null;
        this.buffers.forwardLeftMax = null;
        this.buffers.leftBoundIdx = null;
        this.buffers.rightBoundIdx = null;
        this.buffers.leftThresholds = null;
        this.buffers.rightThresholds = null;
        this.buffers.leftDiffs = null;
        this.buffers.rightDiffs = null;
        this.buffers.rightDeltas = null;
        this.buffers.leftDeltas = null;
        this.buffers.leftSamples = null;
        this.buffers.rightSamples = null;
        this.buffers.leftTimes = null;
        this.buffers.rightTimes = null;
    }
    
     public double[] featureVector = null;
  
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
        double meanFirst = this.firstStats.mean();
        double meanSecond = this.secondStats.mean();
        double meanThird = this.thirdStats.mean();
        
        for (int i = 0; i < this.seriesLength; i++) {
            corr += Math.abs((firstSeries[i] - meanFirst) * (secondSeries[i] - meanSecond) * (thirdSeries[i] - meanThird));
        }
        
        corr /= this.seriesLength;
        corr /= (Math.sqrt((firstStats.variance() * secondStats.variance() * thirdStats.variance())) + 0.0000000001);
        
        return corr;
    }

}
