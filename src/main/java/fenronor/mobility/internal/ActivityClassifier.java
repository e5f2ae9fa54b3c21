package fenronor.mobility.internal;

import fenronor.pd.service.activityclassification.IActivityClassification;
import fenronor.pd.service.activityclassification.IActivityClassification.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements {@link fenronor.pd.service.activityclassification.IActivityClassification}.
 */
public final class ActivityClassifier
  implements IActivityClassification
{
  /**
   * The state that performs the window classification.
   */
  public ActivityClassifierState classifier;
  /**
   * A no-op listener, used as the default.
   */
  public static final IActivityClassification.Listener noOpListener = new IActivityClassification.Listener()
  {
    @Override
    public final void onActivitiesChanged(ArrayList data)
    { }
  };
  public double[] features;
  /**
   * True while the classifier is running.
   */
  public boolean active;
  /**
   * The listener to notify of classification results.
   */
  public IActivityClassification.Listener listener;

  public double[] lastFeatures;
  /**
   * The identifier of the last assigned class, -1 when there is none.
   */
  public int lastClassId;
  public Activity currentActivity;
  public Activity previousActivity;
  public double confidence;
  public double score;
  public double lastScore;
  public HashMap<Integer, IActivityClassification.Activity> activityById;

  private static char fourthKey = '\u1732';
  private static char firstKey = '\uD7ED';
  private static char thirdKey = '\uF23B';
  private static char actClass = '\u2159';
  private static int flowCounter = 0;
  private static int flowState = 1;

  public ActivityClassifier()
  {
    active = false;
    listener = noOpListener;
    classifier = new ActivityClassifierState();
    features = null;
    lastFeatures = null;
    lastClassId = -1;
    currentActivity = Activity.NONE;
    previousActivity = Activity.NONE;
    confidence = 0.0;
    score = 0.0;
    lastScore = 0.0;
    activityById = new HashMap<>();
    activityById.put(Integer.valueOf(-1), Activity.NONE);
    activityById.put(Integer.valueOf(0), Activity.ACTIVITY_0);
    activityById.put(Integer.valueOf(1), Activity.ACTIVITY_1);
    activityById.put(Integer.valueOf(2), Activity.ACTIVITY_2);
    activityById.put(Integer.valueOf(3), Activity.ACTIVITY_3);
    activityById.put(Integer.valueOf(4), Activity.ACTIVITY_4);
    activityById.put(Integer.valueOf(5), Activity.ACTIVITY_4);
  }

  public final String describeState()
  {
    String r = "";
    if (!active)
    {
      int next = flowCounter + 27;
      flowState = next % 128;
    }
    else
    {
      String name = "" + currentActivity.name();
      r = name + decodeString("").intern() + (int)(100.0 * confidence) + decodeString("").intern();
    }
    return r;
  }

  public static String decodeString(String encodedString)
  {
    char[] encrypted = encodedString.toCharArray();
    char[] decrypted = new char[encrypted.length];

    char[] buffer = new char[2];

    for (int i = 0; i < encrypted.length; i += 2)
    {
      buffer[0] = encrypted[i];
      buffer[1] = encrypted[i + 1];
      StringCipher.decipherBlock(buffer, firstKey, actClass, thirdKey, fourthKey);
      decrypted[i] = buffer[0];
      decrypted[i + 1] = buffer[1];
    }

    // The first decoded character holds the length of the text.
    int len = decrypted[0];
    return new String(decrypted, 1, len);
  }

  public final String getSeparator()
  {
    String s = "";
    switch (!active ? 93 : 89)
    {
      case 93:
        break;
      default:
        String prefix = decodeString("").intern() + "" + decodeString("").intern();
        s = prefix + decodeString("").intern() + "" + decodeString("").intern();
        break;
    }

    return s;
  }

  public final String featuresToString()
  {
    String s = "";
    switch (!active ? 1 : 0)
    {
      case 1:
        break;
      default:
        switch (features == null ? 1 : 0)
        {
          case 1:
            int next = flowState + 61;
            flowCounter = next % 128;
            return s;
          default:
            double[] arrayOfDouble = features;
            for (int i = 0; i < arrayOfDouble.length; i++)
            { s = s + (int)(arrayOfDouble[i] * 100.0) + decodeString("").intern(); }
            return s;
        }
    }
    return s;
  }

  public final String lastFeaturesToString()
  {
    String s = "";
    switch (!active ? 38 : 96)
    {
      case 38:
        break;
      default:
        switch (lastFeatures == null ? 1 : 0)
        {
          case 0:
            double[] arrayOfDouble = lastFeatures;
            for (int i = 0; i < arrayOfDouble.length; i++)
            { s = s + (int)(arrayOfDouble[i] * 100.0) + decodeString("").intern(); }
            return s;
          default:
            int next = flowCounter + 11;
            flowState = next % 128;
            return s;
        }
    }
    return s;
  }

  public final void reset()
  {
    features = null;
    lastFeatures = null;
    if (active)
    {
      active = false;
      classifier.reset();
    }
    lastClassId = -1;
    currentActivity = Activity.NONE;
    previousActivity = Activity.NONE;
    confidence = 0.0;
  }
}
