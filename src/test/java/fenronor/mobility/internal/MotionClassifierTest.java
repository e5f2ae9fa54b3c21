package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs with the service's defaults: detection, feedback, alerts and sensor logging off. */
@RunWith(RobolectricTestRunner.class)
public class MotionClassifierTest {

    private final MotionClassifier classifier = new MotionClassifier();

    @Before
    public void setUp() {
        assertFalse(MobilityService.isDetectionEnabled() || MobilityService.isSensorLoggingEnabled());
        classifier.reset();
    }

    /** Alternates the net magnitude (gravity removed) between +swing and -swing, on the z axis. */
    private void swing(double amplitude, int pairs) {
        for (int i = 0; i < pairs; i++) {
            classifier.processSample(null, 0, 0, (float) (9.8 + amplitude));
            classifier.processSample(null, 0, 0, (float) (9.8 - amplitude));
        }
    }

    @Test
    public void countsLargeSwingsAsEnergyPeaksAndSmallOnesTowardsTheAlert() {
        swing(4, 5);
        assertEquals(5, classifier.getPeakCount());
        assertEquals(0, classifier.getPrimaryPeakCount());

        swing(1, 30);
        assertEquals(29, classifier.getPrimaryPeakCount());
        assertEquals(0, classifier.flushAlert());
        swing(1, 1);
        // alerts are off: 30 peaks raise the inactive alert
        assertEquals(30, classifier.getPrimaryPeakCount());
        assertEquals(1, classifier.flushAlert());
        assertEquals(FenronorServiceAnalyticsParams.PEAK_ALERT_INACTIVE, classifier.alertParams);
        assertEquals(0, classifier.isActive());

        // energy peaks leave the 75-sample window
        swing(1, 8);
        assertEquals(0, classifier.getPeakCount());
    }

    @Test
    public void calibratesWhenMoreThanFifteenRecentAxisValuesJumpedAgainstTheOlderHalf() {
        for (int i = 0; i < 8; i++) {
            classifier.processSample(null, 0, 0, 9.8f);
        }
        for (int i = 0; i < 6; i++) {
            classifier.processSample(null, 6, 6, 6);
        }
        assertFalse(MotionClassifier.isCalibrated()); // 15 outliers
        classifier.processSample(null, 6, 6, 6);
        assertTrue(MotionClassifier.isCalibrated()); // 18
        assertTrue(classifier.getCalibrationTime() > 0);
        assertEquals(0, classifier.getPeakCount() + classifier.getPrimaryPeakCount());
    }

    @Test
    public void becomesStableAfterTenSamplesHeldBeyondSevenOnEitherSide() {
        for (float x : new float[]{8, -8}) {
            for (int i = 0; i < 16; i++) {
                classifier.processSample(null, 0, 0, 9.8f);
            }
            for (int i = 0; i < 9; i++) {
                classifier.processSample(null, x, 0, 9.8f);
            }
            assertFalse(MotionClassifier.isStable());
            classifier.processSample(null, x, 0, 9.8f);
            assertTrue(MotionClassifier.isStable());
        }
    }
}
