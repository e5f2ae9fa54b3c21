/*
 * Turns model updates into user-state items using confidence thresholds with hysteresis.
 * onStateChanged decides whether an update is worth applying, computeStatus derives the new Enter
 * or Exit status, and the result goes to the facade's applyItem. Thresholds come per type from the
 * shared config, so applyConfig changes take effect on the next update.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.support.annotation.NonNull;

public final class UserStateUpdater implements StateModelListener {

   /**
    * Used only as the key in decodeString.
    */
   private static long serialVersionKey = 2204469892019763969L;

   private UserStateTracker userState;

   private ConfidenceThresholdConfig config;

   private UserStateFacade dispatcher;

   public UserStateUpdater(@NonNull UserStateTracker tracker, @NonNull ConfidenceThresholdConfig config,
         @NonNull UserStateFacade dispatcher) {
      this.userState = tracker;
      this.config = config;
      this.dispatcher = dispatcher;
   }

   /**
    * Hysteresis: from Exit, or when there is no data, the status becomes Enter only when
    * confidence is at least the enter threshold. From any other status it becomes Exit at or below
    * the exit threshold. With enter 0.7 and exit 0.3, confidence 0.5 leaves Exit as Exit and Enter
    * as Enter, while 0.2 turns Enter into Exit.
    */
   private UserStateStatus computeStatus(UserStateData userStateData, StateModel model) {
      ConfidenceLevelThresholds thresholds;
      if (model instanceof ActivityStateModel) {
         thresholds = this.config.getActivityThresholds(((ActivityStateModel)model).activityType);
      } else {
         if (!(model instanceof LocationStateModel)) {
            throw new IllegalStateException(decodeString("").intern());
         }

         thresholds = this.config.getLocationThresholds(((LocationStateModel)model).locationType);
      }

      UserStateStatus currentStatus = UserStateStatus.Exit;
      if (userStateData != null) {
         currentStatus = userStateData.getUserStateStatus();
      }

      float confidence = model.confidence;
      if (currentStatus == UserStateStatus.Exit) {
         if (!(confidence >= thresholds.getEnterConfidence())) {
            return currentStatus;
         }

         currentStatus = UserStateStatus.Enter;
      } else if (confidence <= thresholds.getExitConfidence()) {
         currentStatus = UserStateStatus.Exit;
      }
      return currentStatus;
   }

   // the first four decoded chars act as a key for the rest
   private static String decodeString(String code) {
      char[] codeWithVector = code.toCharArray();
      // Chars are permuted with the key first; the XOR pass below runs on the permuted order.
      char[] codeClear = CharPermuter.permuteChars(serialVersionKey, codeWithVector);

      for(int i = 4; i < codeClear.length; i = i+1) {
         // Each char from index 4 is XORed with one of the first four chars, cycling by index, and
         // with (i - 4) times the key truncated to a char. Input shorter than four chars makes the
         // String constructor throw.
         codeClear[i] = (char)(codeClear[i] ^ codeClear[i % 4] ^ (i - 4) * serialVersionKey);
      }

      return new String(codeClear, 4, codeClear.length - 4);
   }
   @Override
   public final void onStateChanged(StateModel model, Object... args) {
      boolean update = false;
      UserStateData userStateData = this.userState.getCurrentUserState().states.get(model);
      if (userStateData == null) {
         update = true;
      } else {
         if (model.confidence != 0.0F && !(Math.abs(userStateData.getConfidenceLevel() - model.confidence) >= 0.05F)) {
            update = this.computeStatus(userStateData, model) != userStateData.getUserStateStatus();
         } else {
            update = true;
         }
      }

      if (update) {
         // Status is recomputed against the stored data, which is null for a first update and so
         // counts as Exit.
         UserStateStatus status = this.computeStatus(this.userState.getCurrentUserState().states.get(model), model);
         UserStateItem item = new UserStateItem(model, status);
         dispatcher.applyItem(item, args);
      }
   }
}
