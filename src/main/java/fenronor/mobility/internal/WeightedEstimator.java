/*
 * Turns a feature vector into five class weights, using ten pairwise linear models whose outputs
 * are combined by pairwise coupling. setLevel must run before apply: it fixes how many leading
 * features are read, allocates the working buffers and builds one SampleSet per class pair from
 * the constant weight and bias fields. apply standardizes the features, scores each pair, maps
 * each score through a clamped sigmoid into a pairwise probability matrix, then iterates to class
 * weights that agree with those probabilities. The instance buffers are overwritten on every apply
 * call, so one instance cannot serve overlapping calls. decode and rethrow are static helpers used
 * only on the setLevel error path.
 */
package fenronor.mobility.internal;

import java.util.Arrays;

public final class WeightedEstimator extends Transform {

    /**
     * Static settings read only by decode: byteMode being true sends decode down its byte-array
     * branch, alphabet is the lookup table and shift is subtracted from each looked-up char.
     */
    private static boolean charMode = true;
    private static boolean byteMode = true;
    private static char[] alphabet = {};
    private static int shift = 85;
    /**
     * roundState and roundCounter are rewritten as decode runs, but they only pick between switch
     * arms with identical bodies, so they do not change the decoded text.
     */
    private static int roundState = 0;
    private static int roundCounter = 1;

    /**
     * Number of pairwise models, kernelCount*(kernelCount-1)/2, which is 10 for 5 classes; set by
     * setLevel.
     */
    private int pairCount;
    /**
     * Number of classes, which is also the length of every vector apply returns.
     */
    private int kernelCount;
    /**
     * How many leading input features apply reads and standardizes; taken from setLevel's level.
     */
    private int channelCount;
    private double[][] pairProbabilities; // pairProbabilities[m][n]: probability of m over n

    /**
     * Weight vectors for the ten pairs, in the same order apply walks the pairs:
     * (0,1),(0,2),(0,3),(0,4),(1,2),(1,3),(1,4),(2,3),(2,4),(3,4). Each holds 15 weights, one per
     * standardized channel.
     */
    private final double[] pairData0 = {
        0.4774411191, 0.2499458236, 0.6901287539, 0.699221451, 0.1131959652, 0.1834845997, 0.2215653015, 0.3268248113, 0.06233161712, -0.02875734011, 1.018516806, 0.1000168725, 0.1510711265, -0.4405456794, 0.3352504602
    };
    private final double[] pairData1 = {
        1.395675564, -0.2352103622, 1.917296389, 2.097780417, 0.2674312904, -0.4034051267, -0.1684184958, 0.415080648, 1.519134569, 0.5864237632, -0.2954798164, -0.6104127587, 0.1871506723, -0.5597234936, -1.211471206
    };
    private final double[] pairData2 = {
        1.091919357, 0.333128773, 0.7938233842, 1.007088456, 0.5505184634, -0.5145102842, -0.4271563163, 0.4656662532, -0.03457166628, 0.4671866367, -0.2518874756, -0.6893265447, 0.3131978842, -0.1565993847, -0.2042111051
    };
    private final double[] pairData3 = {
        0.4219872093, 0.1708011037, 0.592190575, 0.98092353, 0.1546713727, -0.09233586505, 0.006635214764, 0.6259611603, 0.1218478698, 0.3638585357, 0.08495985454, 0.5793852808, 0.2588638728, -0.6447394567, -2.775557562e-17
    };
    private final double[] pairData4 = {
        -1.957693473, -1.927419768, -1.179730585, -1.839023293, 0.2613699615, 0.7859797811, 0.1578853068, -1.12474469, 0.01347891072, 0.2042179261, -0.6758514247, 0.381774947, -0.2180085209, -0.01782903431, -0.6991155056
    };
    private final double[] pairData5 = {
        -3.969443831, -1.796361848, -2.649925458, -4.2834697, 0.8059196511, 1.050786552, -0.3954016588, 0.3929833451, 0.8844724519, 0.9559837374, -0.8783810107, -0.7051613077, -0.1126710489, -0.1348855134, 0.6106786024
    };
    private final double[] pairData6 = {
        4.82923446, 1.141499943, 5.559304574, 4.677298508, -0.1741081882, -0.07311296778, -0.4256356301, 9.219172641, -0.202799637, 0.07266927017, 0.06124069481, 0.5413814005, 6.105943308, 0.001610755671, -7.993605777e-15
    };
    private final double[] pairData7 = {
        2.019655825, 3.868788335, 2.031700923, 1.783691186, 2.259464105, -2.024371969, -0.9246256563, 2.641869856, -2.455580844, 0.2524864757, -0.9070045953, -1.646862189, -0.02410988273, 0.1082213098, -0.2411143553
    };
    private final double[] pairData8 = {
        0.8863116934, 0.3313889806, 0.5206139751, 0.7555510671, -0.08723230814, -0.1074117378, -0.06257983222, 1.173878432, -0.3085322581, 0.05373748028, 0.008257931096, 0.9449238216, 0.5650298836, 0.02770998845, 0.0129566826
    };
    private final double[] pairData9 = {
        0.9028908123, 0.3147870918, 1.153838665, 1.092875023, -0.2766198785, -0.1477520077, -0.1844265857, 1.680313396, -0.2047150238, -0.03182979378, 0.08378497618, 1.993377733, 0.7170102584, -0.04251201479, 1.110223025e-16
    };

    // per-pair model bias
    private final double bias0 = -1.191855735;
    private final double bias1 = -3.038129131;
    private final double bias2 = -1.633123433;
    private final double bias3 = -0.2910439866;
    private final double bias4 = 0.2609634321;
    private final double bias5 = -0.7334778212;
    private final double bias6 = 10.36174957;
    private final double bias7 = -2.092376319;
    private final double bias8 = 0.5750686315;
    private final double bias9 = 1.695016433;

    private final double[] meanOffsets;             // per-dim mean
    /**
     * Each channel is divided by scales[i] * scaleFactor, so the effective divisor is twice the
     * listed scale.
     */
    private final double scales[]; private final double scaleFactor;
    private final double[] gains;
    private final double[] sigmoidOffsets;
    private final int order[];

    private SampleSet pairData[];
    private double[] scaledInput;
    private double[] meanWeights;
    private double[] outputBuffer;
    private double[] kernelResponses;

    public WeightedEstimator() {
        this.meanOffsets = new double[]{ // per-dim mean
            2.639540673, 66.37068306, 0.9304847423, 1.137345369, 2.991222587, 0.6418846945, 38.15396873, 0.783271528, 6.477990431, 0.3665795259, 51.65208202, 18.70164116, 1.597902764, 0.4735891547, 4.768209478
        };
        this.scales = new double[]{ // per-dim scale
            3.590780284, 35.79138351, 1.458792469, 1.57863239, 6.129226097, 0.3614805846, 21.19645277, 0.9238816117, 3.121592621, 5.422303542, 36.3127737, 20.2650514, 2.494414282, 4.204949709, 8.374704577
        };

        this.scaleFactor   = 2.0;

        // Each pair's z is response * gain + offset, and the probability is 1/(1+e^z); with these
        // negative gains, a larger response gives a smaller z and so a larger probability of m
        // over n.
        this.gains = new double[]{ // sigmoid gain per pair
            -3.38527331, -2.544546658, -2.94354636, -3.350648597, -3.327759789, -3.080413146, -4.936290924, -2.646425329, -4.420538243, -4.039228179
        };
        this.sigmoidOffsets = new double[]{ // sigmoid offset per pair
            0.7818085735, 0.01542654915, 0.2042679284, 1.5342346, -0.187154841, 0.153642693, -0.337162398, 0.1296424917, 0.4912493518, 0.8674858001
        };
        // Identity order, so the output keeps class order; changing it permutes the returned
        // weights.
        this.order = new int[]{0, 1, 2, 3, 4};  // modelIdx order

        // Buffers stay null until setLevel allocates them, so apply depends on setLevel having run
        // first.
        this.pairData     = null;
        this.scaledInput  = null;
        this.meanWeights  = null;
        this.outputBuffer = null;
        this.kernelResponses    = null;
    }

    /**
     * With byteMode true, only the last default branch runs. It reads the text as ISO-8859-1 bytes
     * and fills the output from the last byte backwards, mapping each byte b to table[b + 127]
     * minus shift. Any Throwable is passed on unchanged through rethrow.
     */
    private static String decode(String text) {
        try {
            int round = roundState + 97;
            roundCounter = round % 128;
            byte[] bytes;
            switch (round % 2 == 0 ? 1 : 0) {
                case 1:
                    bytes = text.getBytes("ISO-8859-1");
                    break;
                default:
                    bytes = text.getBytes("ISO-8859-1");
                    break;
            }
            byte[] input = bytes;
            char[] table = alphabet;
            int key = shift;
            String result;
            // byteMode true yields 29, which matches no case and falls to the default branch.
            switch (byteMode ? 29 : 61) {
                case 61:
                    switch (charMode ? 26 : 87) {
                        case 87:
                            {
                                int length = ((Object[]) null).length;
                                char[] out = new char[length];
                                int pos = 0;
                                while (true) {
                                    switch (pos < length ? 0 : 1) {
                                        case 1:
                                            result = new String(out);
                                            return result;
                                        default:
                                            {
                                                int step = roundCounter + 63;
                                                roundState = step % 128;
                                                switch (step % 2 != 0 ? 51 : 82) {
                                                    case 51:
                                                        out[pos] = (char) (table[((int[]) null)[length - 1 - pos] - 127] - key);
                                                        pos++;
                                                        continue;
                                                    default:
                                                        out[pos] = (char) (table[((int[]) null)[length - 1 - pos] - 127] - key);
                                                        pos++;
                                                        continue;
                                                }
                                            }
                                    }
                                }
                            }
                        default:
                            {
                                int step = roundCounter + 25;
                                roundState = step % 128;
                                char[] out;
                                int length;
                                int pos;
                                switch (step % 2 != 0 ? 0 : 1) {
                                    case 1:
                                        length = ((Object[]) null).length;
                                        out = new char[length];
                                        pos = 0;
                                        break;
                                    default:
                                        length = ((Object[]) null).length;
                                        out = new char[length];
                                        pos = 0;
                                        break;
                                }
                                while (true) {
                                    switch (pos < length ? 1 : 0) {
                                        case 0:
                                            result = new String(out);
                                            return result;
                                        default:
                                            out[pos] = (char) (table[((char[]) null)[length - 1 - pos] - 127] - key);
                                            pos++;
                                            continue;
                                    }
                                }
                            }
                    }
                default:
                    {
                        int step = roundState + 111;
                        roundCounter = step % 128;
                        if (step % 2 == 0) {}
                        // out[0] takes the last input byte, so the characters come out in reverse
                        // order of the bytes.
                        int length = input.length;
                        char[] out = new char[length];
                        int pos = 0;
                        while (true) {
                            switch (pos < length ? 31 : 41) {
                                case 41:
                                    result = new String(out);
                                    return result;
                                default:
                                    {
                                        int next = roundState + 35;
                                        roundCounter = next % 128;
                                        if (next % 2 == 0) {}
                                        out[pos] = (char) (table[input[length - 1 - pos] + 127] - key);
                                        pos++;
                                        continue;
                                    }
                            }
                        }
                    }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions leave without a throws clause on decode.
            throw rethrow(thrown);
        }
    }

    @Override
    public final double[] apply(final double[] features) {
        // When there are too few features, every class gets -1.0. The same marker is stored in
        // meanWeights and outputBuffer, so those buffers never hold weights from an earlier call.
        final double[] invalid = new double[kernelCount];
        Arrays.fill(invalid, -1.0);
        if (features.length < channelCount) {
            meanWeights   = Arrays.copyOf(invalid, kernelCount);
            outputBuffer  = Arrays.copyOf(invalid, kernelCount);

            return invalid;
        }

        scaledInput = Arrays.copyOf(features, channelCount); // input scaling
        // Example for channel 0 with value 5.0: (5.0 - 2.6395) / (3.5908 * 2) = 2.3605 / 7.1816 ≈
        // 0.329.
        for (int i = 0; i < channelCount; ++i) scaledInput[i] = (scaledInput[i] - meanOffsets[i]) / (scales[i] * scaleFactor);

        for (int i = 0; i < pairCount; ++i) { // linear model for each pair
            final SampleSet model = pairData[i];
            double sum = 0.0;
            double response;
            // A pair without weights, or with more weights than scaled inputs, gets response 0, so
            // its z reduces to its sigmoid offset alone.
            if (model.values == null) {
                response = 0.0;
            } else if (scaledInput.length < model.count) {
                response = 0.0;
            } else {
                for (int k = 0; k < model.count; ++k) {
                    sum += model.values[k] * scaledInput[k];
                }
                // model.scale is added as the intercept after the dot product over the model's
                // first count channels.
                response = sum + model.scale;
            }
            kernelResponses[i] = response;
        }

        // offset walks the upper triangle row by row, so m=0 uses pairs 0..3, m=1 uses 4..6, m=2
        // uses 7..8 and m=3 uses 9, matching the order of kernelResponses, gains and
        // sigmoidOffsets.
        int offset = 0;
        for (int m = 0; m < kernelCount; ++m) {
            for (int n = m + 1; n < kernelCount; ++n, ++offset) {
                final double z = kernelResponses[offset] * gains[offset] + sigmoidOffsets[offset];
                // Both branches equal 1/(1+e^z); only the sign of the exponent is chosen so it
                // stays non-positive. Example: pair 0 with response 0 has z = 0.7818, giving p =
                // 1/(1+2.185) ≈ 0.314.
                final double p01 = z >= 0.0 ? Math.exp(-z) / (Math.exp(-z) + 1.0) : 1.0 / (Math.exp(z) + 1.0);  // with trick not to overflow
                // The clamp keeps p away from 0 and 1, so every diagonal entry of qMatrix stays
                // positive; the division by qMatrix[m][m] in the update loop relies on this.
                final double p = Math.min(Math.max(p01, 1.e-7), 0.9999999);
                pairProbabilities[m][n] = p;
                // The reverse entry is the complement, so r[m][n] + r[n][m] = 1 for every pair.
                pairProbabilities[n][m] = 1.0 - pairProbabilities[m][n];
            }
        }

        // pairwise coupling: solve for the class weights from the pairwise probabilities
        final double[][] qMatrix = new double[kernelCount][kernelCount];
        final double[] tempBuffer = new double[kernelCount];
        // Convergence tolerance: 0.005 / 5 = 0.001 for five classes.
        final double beta = 0.005 / kernelCount;
        for (int m = 0; m < kernelCount; ++m) {
            // Weights start uniform at 0.2 each and keep summing to 1 through the renormalization
            // below.
            meanWeights[m] = 1.0 / kernelCount;
            qMatrix[m][m] = 0.0;
            // Q[m][m] sums r[k][m]^2 over every k other than m. The lower triangle copies Q[k][m],
            // which was already filled while row k was processed, so rows must be built in
            // ascending order.
            for (int k = 0; k < m; ++k) {
                qMatrix[m][m]   += pairProbabilities[k][m] * pairProbabilities[k][m];
                qMatrix[m][k] = qMatrix[k][m];
            }
            for (int k = m + 1; k < kernelCount; ++k) {
                qMatrix[m][m]   += pairProbabilities[k][m] * pairProbabilities[k][m];
                // Off-diagonal entries are -r[k][m]*r[m][k], which keeps Q symmetric.
                qMatrix[m][k] = -pairProbabilities[k][m] * pairProbabilities[m][k];
            }
        }

        // At most 100 sweeps; each sweep first tests for convergence and then updates each class
        // weight in turn.
        for (int iter = 0; iter < 100; ++iter) {
            // tempBuffer becomes Q·w and beta_entropy becomes wᵀQw for the current weights.
            double beta_entropy = 0.0;
            for (int m = 0; m < kernelCount; ++m) {
                tempBuffer[m] = 0.0;
                for (int n = 0; n < kernelCount; ++n) {
                    tempBuffer[m] += qMatrix[m][n] * meanWeights[n];
                }
                beta_entropy += meanWeights[m] * tempBuffer[m];
            }

            double err = 0.0;
            for (int m = 0; m < kernelCount; ++m) {
                final double diff = Math.abs(tempBuffer[m] - beta_entropy);
                if (diff > err) {
                    err = diff;
                }
            }
            // Stops once every (Q·w)[m] lies within beta of wᵀQw.
            if (err < beta) break;

            for (int m = 0; m < kernelCount; ++m) {
                // Coordinate step that moves (Q·w)[m] toward wᵀQw. Adding deltaBeta makes the
                // weights sum to 1 + deltaBeta, so every later division by (1 + deltaBeta) brings
                // the sum back to 1.
                final double deltaBeta = (beta_entropy - tempBuffer[m]) / qMatrix[m][m];

                meanWeights[m] += deltaBeta;
                // Updates wᵀQw for the changed and rescaled weights in place, instead of
                // recomputing the full product.
                beta_entropy = (beta_entropy + (qMatrix[m][m] * deltaBeta + 2.0 * tempBuffer[m]) * deltaBeta) / (1.0 + deltaBeta) / (1.0 + deltaBeta);

                for (int n = 0; n < kernelCount; ++n) {
                    // Q·w is updated the same way: add the change from weight m, then rescale.
                    tempBuffer[n] = (tempBuffer[n] + qMatrix[m][n] * deltaBeta) / (1.0 + deltaBeta);
                    meanWeights[n] = meanWeights[n] / (1.0 + deltaBeta);
                }
            }
        }

        for (int i = 0; i < kernelCount; ++i) { // order mixing coeffs
            outputBuffer[i] = meanWeights[order[i]];
        }

        // Returns a copy, so changes by the caller do not reach outputBuffer.
        return Arrays.copyOf(outputBuffer, kernelCount);
    }

    /**
     * Calling setLevel again replaces every buffer and model, which clears any state left by
     * earlier apply calls.
     */
    @Override
    public final void setLevel(final int level) {
        this.kernelCount = 5;
        this.pairCount = 10;
        this.channelCount = level;
        this.meanWeights = new double[kernelCount];
        this.outputBuffer = new double[kernelCount];
        this.pairData = new SampleSet[pairCount];
        this.kernelResponses = new double[pairCount];
        this.pairProbabilities = new double[kernelCount][kernelCount];

        // Each SampleSet receives its pair's weights, bias, gain and offset; apply reads only
        // values, count and scale from it.
        switch(kernelCount) {
        case 5:
            pairData[0] = new SampleSet(pairData0,bias0,gains[0],sigmoidOffsets[0]);
            pairData[1] = new SampleSet(pairData1,bias1,gains[1],sigmoidOffsets[1]);
            pairData[2] = new SampleSet(pairData2,bias2,gains[2],sigmoidOffsets[2]);
            pairData[3] = new SampleSet(pairData3,bias3,gains[3],sigmoidOffsets[3]);
            pairData[4] = new SampleSet(pairData4,bias4,gains[4],sigmoidOffsets[4]);
            pairData[5] = new SampleSet(pairData5,bias5,gains[5],sigmoidOffsets[5]);
            pairData[6] = new SampleSet(pairData6,bias6,gains[6],sigmoidOffsets[6]);
            pairData[7] = new SampleSet(pairData7,bias7,gains[7],sigmoidOffsets[7]);
            pairData[8] = new SampleSet(pairData8,bias8,gains[8],sigmoidOffsets[8]);
            pairData[9] = new SampleSet(pairData9,bias9,gains[9],sigmoidOffsets[9]);

            break;

        default: throw new IllegalArgumentException(decode("").intern());
        }
    }

    /**
     * Generic throw: T is inferred at the call site, so checked exceptions pass through unchecked.
     * The RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
     * that the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
