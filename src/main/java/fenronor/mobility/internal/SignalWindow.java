/*
 * Analyses a time-sampled signal around candidate indices. setData copies times and samples into
 * static arrays that every instance shares, and the per-instance lists hold left and right
 * candidates, their thresholds, and derived results. computeExtremes sweeps the sorted index list
 * to find bounding indices for each candidate, and computeLeftDeltas and computeRightDeltas then
 * use those bounds to measure each candidate's width in time at the level halfway to its
 * threshold. computeDiffs records each candidate's height, time and distance from its threshold.
 * reset empties the lists, and the candidate, sortedIdx and threshold lists must be filled before
 * the compute methods run.
 */
package fenronor.mobility.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class SignalWindow {
    
    /**
     * Static, so setData on any instance replaces the signal that all instances, pointwiseMin/Max
     * and the compute methods index into.
     */
    static double[] samples;
    private static double[] times;

    ArrayList leftBounds,
    rightBounds,
    leftThresholds,
    rightThresholds,
    leftSamples,
    rightSamples,
    leftTimes,
    rightTimes,
    leftBoundIdx,
    rightBoundIdx,
    sortedIdx,
    leftDiffs,
    rightDiffs,
    rightDeltas,
    leftDeltas,
    forwardLeftMin,
    backwardLeftMin,
    forwardRightMin,
    backwardRightMin,
    forwardLeftMax,
    backwardLeftMax;
    
    double[] buffer = null;
    int length;
    
    public SignalWindow() {
        leftBounds = new ArrayList();
        rightBounds = new ArrayList();
        sortedIdx = new ArrayList();
        forwardLeftMin = new ArrayList();
        backwardLeftMin = new ArrayList();
        forwardRightMin = new ArrayList();
        backwardRightMin = new ArrayList();
        forwardLeftMax = new ArrayList();
        backwardLeftMax = new ArrayList();
        leftBoundIdx = new ArrayList();
        rightBoundIdx = new ArrayList();
        leftThresholds = new ArrayList();
        rightThresholds = new ArrayList();
        leftDiffs = new ArrayList();
        rightDiffs = new ArrayList();
        rightDeltas = new ArrayList();
        leftDeltas = new ArrayList();
        leftSamples = new ArrayList();
        rightSamples = new ArrayList();
        leftTimes = new ArrayList();
        rightTimes = new ArrayList();
    }

    /**
     * Shallow copy that casts each element to Integer, so any other element type raises
     * ClassCastException.
     */
    private static ArrayList copyIntegers(ArrayList idx) {
        ArrayList idxCopy = new ArrayList(idx.size());
        for(Iterator it = idx.iterator(); it.hasNext();) {
            idxCopy.add((Integer)it.next());
        }
        return idxCopy;
    }

    /**
     * Counts only values strictly above the threshold; equal values are not counted, and an empty
     * list gives 0.
     */
    static int countAbove(ArrayList array, double threshold) {
        int num = 0;
        for (Iterator iterator = array .iterator(); iterator.hasNext();) {
            double d = (Double)iterator.next();
            num = d > threshold ? num + 1 : num;
        }

        return num;
    }
    
    /**
     * For each position i, keeps the smaller of samples[idx1[i]] and samples[idx2[i]]; the lists
     * must be the same length or an IllegalArgumentException is thrown.
     */
    static ArrayList pointwiseMin(ArrayList idx1, ArrayList idx2) {
        if(idx1.size() != idx2.size())
            throw new IllegalArgumentException(decode("") .intern());
        ArrayList minVector = new ArrayList(idx1.size());
        for(int i=0; i < idx1.size(); i++) {
            minVector.add(Math.min(samples[(Integer)idx1.get(i)], samples[(Integer)idx2.get(i)]));
        }
        return minVector;
    }
    private static int cres = 0, key = 123, cond = 1;
    private static String decode(String in) {
        if((cond = (cres + 1) % 128) % 2 == 0) {}
        char chars[] = (char[])in.toCharArray();
        // Shifts each of the first 52 input chars by 222 - key, then rotates the result right by
        // three positions.
        char out[] = new char[52];
        for(int i = 0; i < out.length; i++) {
            out[i] = (char)(chars[i] + 222);
            out[i] -= key;
        }
        if((cres = (cond + 37) % 128) % 2 != 0) {}
        // rotate the decoded characters right by three positions
        char[] shifted = new char[52];
        System.arraycopy(out, 0, shifted, 0, shifted.length);
        System.arraycopy(shifted, 0, out, 3, shifted.length - 3);
        System.arraycopy(shifted, shifted.length - 3, out, 0, 3);
        return new String(out);
    }

    /**
     * Mirror of pointwiseMin, keeping the larger sample at each position under the same
     * equal-length rule.
     */
    static ArrayList pointwiseMax(ArrayList idx1, ArrayList idx2) {
        if(idx1.size() != idx2.size()) {
            if((cond = (cres + 47) % 128) % 2 == 0) {}
            throw new IllegalArgumentException(decode("") .intern());
        }
        ArrayList maxVector = new ArrayList(idx1.size());
        for(int i=0; i < idx1.size(); i++) {
            maxVector.add(Math.max(samples[(Integer)idx1.get(i)], samples[(Integer)idx2.get(i)]));
        }
        return maxVector;
    }
    
    /**
     * Only the contents are cleared; computeExtremes may later replace some of these lists with
     * new copies.
     */
    protected final void clearLists() {
        leftBounds.clear();
        rightBounds.clear();
        sortedIdx.clear();
        forwardRightMin.clear();
        backwardRightMin.clear();
        backwardLeftMax.clear();
        forwardLeftMin.clear();
        backwardLeftMin.clear();
        forwardLeftMax.clear();
        leftBoundIdx.clear();
        rightBoundIdx.clear();
        leftThresholds.clear();
        rightThresholds.clear();
        leftDiffs.clear();
        rightDiffs.clear();
        rightDeltas.clear();
        leftDeltas.clear();
        leftSamples.clear();
        rightSamples.clear();
        leftTimes.clear();
        rightTimes.clear();
    }

    // Sweeps sortedIdx with a monotonic stack of sample values and stores,
    // for every candidate, the indices of the lowest samples found on the way.
    final void computeExtremes(boolean reversed, boolean leftBound) {
        // The candidates are copied so that reversing them does not reorder leftBounds or
        // rightBounds.
        List candidates;
        if(leftBound)
            candidates = copyIntegers(leftBounds);
        else
            candidates = copyIntegers(rightBounds);

        // ranks must contain every candidate, in the same relative order as the candidate list,
        // because the inner while scans forward until it meets the next one.
        List ranks = copyIntegers(sortedIdx);
        // Without the reversed flag the sweep runs from the end of the signal backwards, and the
        // results are flipped back into candidate order at the end.
        if(!reversed) {
            Collections.reverse(candidates);
            Collections.reverse(ranks);
        }
        int i = 0, k = 0, idx1 = 0, idx2 = -1, j = 0;
        // The running minimum stays at -Double.MAX_VALUE until the first non-candidate index is
        // visited.
        double min = -1.7976931348623157E308D;
        List maxScores = new ArrayList();
        List maxMins = new ArrayList();
        List minInds = new ArrayList();
        ArrayList minVector = new ArrayList();
        ArrayList maxVector = new ArrayList();
        for(; j < candidates.size();) {
            while (!ranks.get(i).equals(candidates.get(k))) {
                idx1 = (Integer)ranks.get(i);
                min = samples[idx1];
                // Right candidates use negated samples, so the same stack logic tracks maxima
                // instead of minima.
                if(!leftBound)
                    min = -min;
                // Pops stack entries whose stored minimum lies above the current value.
                for(; idx2 >= 0 && (Double)maxMins.get(idx2) > min; idx2--);
                i++;
            }
            double score = samples[(Integer)ranks.get(i)];
            if(!leftBound)
                score = -score;
            // Pops entries with a strictly lower score, carrying over the lowest minimum they held
            // and its index into idx1.
            for (; idx2 >= 0 && (Double)maxScores.get(idx2) < score; idx2--) {
                if((Double)maxMins.get(idx2) < min) {
                    min = (Double)maxMins.get(idx2);
                    idx1 = (Integer)minInds.get(idx2);
                }
            }

            int ri = idx1;
            // A second pass also pops equal scores, so ri gets the tie-inclusive minimum index
            // while idx1 keeps the one from strictly lower scores.
            for (; idx2 >= 0 && (Double)maxScores.get(idx2) <= score; idx2--) {
                if((Double)maxMins.get(idx2) < min) {
                    min = (Double)maxMins.get(idx2);
                    ri = (Integer)minInds.get(idx2);
                }
            }

                // Pushes the current entry onto the stack top with its score, its running minimum
                // and the index ri.
                idx2++;
                maxScores.add(idx2, score);
                maxMins.add(idx2, min);
                minInds.add(idx2, Integer.valueOf(ri));
                // A result is written only when the visited rank is the next candidate; minVector
                // receives idx1 and maxVector receives ri.
                if(ranks.get(i).equals(candidates.get(j))) {
                    maxVector.add(j, ri);
                    minVector.add(j, idx1);
                    j++;
                }
            k++;
            i++;
            // The tie-inclusive index carries forward as the running minimum index for the next
            // step.
            idx1 = ri;
        }

        // Left candidates fill the forward and backward LeftMin and LeftMax lists; right
        // candidates fill forward and backward RightMin plus leftBoundIdx and rightBoundIdx, which
        // computeLeftDeltas uses as its walk limits.
        if(leftBound) {
            if(reversed) {
                forwardLeftMin = copyIntegers(maxVector);
                forwardLeftMax = copyIntegers(minVector);
            } else {
                backwardLeftMin = copyIntegers(maxVector);
                backwardLeftMax = copyIntegers(minVector);
                Collections.reverse(backwardLeftMin);
                Collections.reverse(backwardLeftMax);
            }
        } else
        if(reversed) {
            forwardRightMin = copyIntegers(maxVector);
            leftBoundIdx = copyIntegers(minVector);
        } else {
            this.backwardRightMin = copyIntegers(maxVector);
            rightBoundIdx = copyIntegers(minVector);
            Collections.reverse(this.backwardRightMin);
            Collections.reverse(rightBoundIdx);
        }
    }

    // For every right candidate, difference between the interpolated times
    // where the samples on either side rise to the halfway level between the
    // candidate and its threshold.
    final void computeLeftDeltas() {
        int i = 0;
        for(; i < rightBounds.size(); i++) {
            int idx = (Integer)rightBounds.get(i);
            // Halfway level between the candidate and its threshold; for example, a sample of 2.0
            // with a threshold of 6.0 gives 4.0.
            double barBoundHeight = 0.5D * (samples[idx] + (Double)rightThresholds.get(i));
            double leftSum = 0.0D;
            double rightSum = 0.0D;
            int j;
            // Walks left while the samples stay below the level, stopping at leftBoundIdx; if the
            // walk passes that bound, the bound's time is used.
            for(j = idx; j >= (Integer)leftBoundIdx.get(i) && samples[j] < barBoundHeight; j--);
            if(j < (Integer)leftBoundIdx.get(i))
                leftSum = times[(Integer)leftBoundIdx.get(i)];
            else
            {
                double a = times[j];
                double b = times[j + 1];
                double x = samples[j];
                double xplus = samples[j + 1];
                // Linear interpolation gives the crossing time; for example, times 10 and 12 with
                // samples 5 and 3 at level 4 give 10 + 2 * (4 - 5) / (3 - 5) = 11.
                leftSum = a + (b - a) * (barBoundHeight - x) / (xplus - x);
            }
            // Does the same walk to the right, capped at rightBoundIdx.
            for(j = idx; j <= (Integer)rightBoundIdx.get(i) && samples[j] < barBoundHeight; j++);
            if(j > (Integer)rightBoundIdx.get(i))
                rightSum = times[(Integer)rightBoundIdx.get(i)];
            else
            {
                double a = times[j];
                double b = times[j - 1];
                double x = samples[j];
                double xminus = samples[j - 1];
                rightSum = a + (barBoundHeight - x) * (b - a) / (xminus - x);
            }
            double deltaNorm = rightSum - leftSum;
            // add(i, ...) appends only while i equals the list size, so leftDeltas must start
            // empty, as it is after reset.
            leftDeltas.add(i, deltaNorm);
        }
    }

    /**
     * Left diffs are height minus threshold and right diffs are threshold minus height; for
     * example, a left candidate of height 5 with threshold 3 gives 2. All six target lists must
     * start empty for add(i, ...) to append.
     */
    final void computeDiffs() {
        int i;
        for(i = 0; i < leftBounds.size(); i++) {
            double candHeight = samples[(Integer)leftBounds.get(i)];
            double candTime = times[(Integer)leftBounds.get(i)];
            double candLeftDiff = candHeight - (Double)leftThresholds.get(i);
            leftSamples.add(i, candHeight);
            leftTimes.add(i, candTime);
            leftDiffs.add(i, candLeftDiff);
        }

        for(i = 0; i < rightBounds.size(); i++) {
            double candHeight = samples[(Integer)rightBounds.get(i)];
            double candTime = times[(Integer)rightBounds.get(i)];
            double candRightDiff = (Double)rightThresholds.get(i) - candHeight;
            rightSamples.add(i, candHeight);
            rightTimes.add(i, candTime);
            rightDiffs.add(i, candRightDiff);
        }
    }

    // Same as computeLeftDeltas for the left candidates, following the samples
    // that stay above the halfway level.
    final void computeRightDeltas() {
        for(int i = 0; i < leftBounds.size(); i++) {
            int idx = (Integer)leftBounds.get(i);
            double barBoundHeight = 0.5D * (samples[idx] + (Double)leftThresholds.get(i));
            double leftSum = 0.0D;
            double rightSum = 0.0D;
            int j;
            // The walks are bounded by forwardLeftMax and backwardLeftMax, so both left-candidate
            // computeExtremes sweeps must run first.
            for(j = idx; j >= (Integer)forwardLeftMax.get(i) && samples[j] > barBoundHeight; j--);
            if(j < (Integer)forwardLeftMax.get(i))
                leftSum = times[(Integer)forwardLeftMax.get(i)];
            else
            {
                double a = times[j];
                double b = times[j + 1];
                double x = samples[j];
                double xplus = samples[j + 1];
                leftSum = a + (b - a) * (barBoundHeight - x) / (xplus - x);
            }
            for(j = idx; j <= (Integer)backwardLeftMax.get(i) && samples[j] > barBoundHeight; j++);
            if(j > (Integer)backwardLeftMax.get(i))
                rightSum = times[(Integer)backwardLeftMax.get(i)];
            else
            {
                double a = times[j];
                double b = times[j - 1];
                double x = samples[j];
                double xminus = samples[j - 1];
                rightSum = a + (barBoundHeight - x) * (b - a) / (xminus - x);
            }
            // Time span over which the samples stay above the halfway level; it is appended to
            // rightDeltas, which must start empty.
            double deltaTop = rightSum - leftSum;
            rightDeltas.add(i, deltaTop);
        }
    }
    
    /**
     * Clones both arrays so later changes by the caller are not seen. length follows samples, and
     * times must be at least as long because the compute methods index both arrays with the same
     * positions.
     */
    public final void setData(double times[], double samples[]) {
        SignalWindow.samples = samples.clone();
        SignalWindow.times = times.clone();
        length = SignalWindow.samples.length;
    }
    
    /**
     * Allocates a new 13-element buffer and empties every list, so the compute methods start
     * appending at index 0.
     */
    final void reset() {
        buffer = new double[13];
        clearLists();
    }

}
