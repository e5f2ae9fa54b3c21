package fenronor.pd.service.activityclassification;

import java.util.ArrayList;

/**
 * Classification of the user's activity from accelerometer windows.
 */
public interface IActivityClassification {

  /**
   * The classes of the model (-1 = none, then model classes 0..4).
   */
  enum Activity {
    NONE,
    ACTIVITY_0,
    ACTIVITY_1,
    ACTIVITY_2,
    ACTIVITY_3,
    ACTIVITY_4
  }

  interface Listener {
    /**
     * @param data the changed scores, as android.util.Pair&lt;Activity, Double&gt;
     */
    void onActivitiesChanged(ArrayList data);
  }
}
