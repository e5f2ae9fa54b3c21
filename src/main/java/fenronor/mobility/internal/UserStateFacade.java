/*
 * Front end for user-state tracking that wires storage, thresholds, tracker, broadcaster, updater
 * and event router together. Events go from dispatchEvent to the event router, and its listeners
 * can reach the updater. The updater calls back into applyItem, which writes the new data into the
 * tracker's shared current state, saves the whole state to a private file, and reports only status
 * changes. A status change triggers analytics for activity entries, an intent broadcast for
 * enabled types, and a log entry. applyConfig persists new thresholds and swaps them into the
 * shared config in memory.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class UserStateFacade implements UserStateApplier {

   private static char decodeKey1 = 60892;

   private static char decodeKey2 = '\u5641';

   private static char decodeKey3 = '\u433a';

   private static char decodeKey4 = 1729;

   private MobilityService service;

   public UserStateTracker tracker;

   private ConfidenceThresholdConfig config;

   private UserStateStore store;

   private UserStateFactory factory;

   private StateBroadcaster broadcaster;

   private UserStateUpdater updater;

   public EventDispatcher eventRouter;

   /**
    * Construction order matters: the store exists before the config and tracker that read it, and
    * the tracker loads the saved state here. The updater gets this facade as its applier, and the
    * router is built last because it needs the updater.
    */
   public UserStateFacade(MobilityService mobilityService, MobilityCallback mobilityCallback) {
      this.service = mobilityService;
      this.factory = new UserStateFactory(mobilityCallback);
      this.store = new UserStateStore(this.service);
      this.config = new ConfidenceThresholdConfig(this.store);
      this.tracker = new UserStateTracker(this.store, this.config, this.factory);
      this.broadcaster = new StateBroadcaster(this.service, this.config,
              this.tracker);
      this.updater = new UserStateUpdater(this.tracker, this.config, this);
      this.eventRouter = new EventDispatcher(this.updater, mobilityCallback);
   }

   // deciphers two chars at a time; the first clear char holds the length
   private static String decodeString(String code) {
      // Input length must be even, or pos+1 runs past the array; the first deciphered char must
      // not exceed the remaining length, or the String constructor throws.
      char[] codeWithVector = code.toCharArray();
      char[] codeClear = new char[codeWithVector.length];
      char[] work = new char[2];

      for(int pos = 0; pos < codeWithVector.length; pos = pos + 2)
      {
         char w0 = codeWithVector[pos];
         char w1 = codeWithVector[pos+1];
         work[0] = w0;
         work[1] = w1;
         StringCipher.decipherBlock(work, decodeKey2, decodeKey4, decodeKey3, decodeKey1);
         codeClear[pos] = work[0];
         codeClear[pos+1] = work[1];
      }

      char length = codeClear[0];
      return new String(codeClear,1,length);
   }

   public final void requestActivityUpdate(UserStateActivityType type) {
      // Broadcasts the state for this activity type, probing with a model whose time and
      // confidence are zero.
      broadcaster.broadcastState(new ActivityStateModel(0L, 0.0F, type));
   }

   public final void dispatchEvent(EventSource source, Object... args) {
      eventRouter.dispatch(source, args);
   }

   @Override
   public final void applyItem(UserStateItem item, Object... args) {
      // The old data is read before the put below, so the status comparison later sees the
      // previous value, not the new one.
      CurrentUserState currentState = this.tracker.currentState;
      StateModel stateModel = item.stateModel;
      UserStateData oldStateData = currentState.states.get(stateModel);
      UserStateData stateData = factory.createUserStateData(item, args);
      this.tracker.currentState.states.put(item.stateModel, stateData);

      // persist the updated state
      CurrentUserState stateToSave = this.tracker.currentState;
      FileOutputStream fileStream = null;
      ObjectOutputStream objectStream = null;
      try {
         // Every applied item rewrites the full current state to one private file, replacing the
         // previous contents.
         fileStream = store.service.openFileOutput(UserStateStore.decode(9, 11, 232, "", false).intern(), Context.MODE_PRIVATE);
         objectStream = new ObjectOutputStream(fileStream);
         objectStream.writeObject(stateToSave);
      } catch (FileNotFoundException e) {
         // A missing or unopenable file only prints a stack trace; other write errors are
         // swallowed and the in-memory update stands.
         e.printStackTrace();
      } catch (IOException e) {
         // a failed write keeps only the in-memory state
      } finally {
         try {
            if (objectStream != null) {
               objectStream.close();
            }
            if (fileStream != null) {
               fileStream.close();
            }
         } catch (IOException e) {
            // A failure while closing the streams is logged rather than thrown.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE,
                    UserStateStore.decode(17, 28, 228, "", true).intern());
         }
      }

      // With no previous data the old status counts as Exit, so a first Enter is reported and a
      // first Exit is not.
      UserStateStatus oldStatus = UserStateStatus.Exit;
      if (oldStateData != null) {
         oldStatus = oldStateData.getUserStateStatus();
      }

      // Only a status change is announced; a new confidence with the same status is stored and
      // saved silently.
      if (!item.status.equals(oldStatus)) {
       // Analytics fire only when an activity enters, and only for the five types in the switch.
       if(item.getCategory() == UserStateCategory.Activity)
       {
          if(item.status == UserStateStatus.Enter)
          {
             switch (((ActivityStateModel) item.stateModel).activityType)
             {
                case DRIVING:
                   Analytics.report(FenronorServiceAnalyticsParams.ENTER_DRIVING);
                   break;
                case WALKING:
                   Analytics.report(FenronorServiceAnalyticsParams.ENTER_WALKING);
                   break;
                case RUNNING:
                   Analytics.report(FenronorServiceAnalyticsParams.ENTER_RUNNING);
                   break;
                case CYCLING:
                   Analytics.report(FenronorServiceAnalyticsParams.ENTER_CYCLING);
                   break;
                case ASLEEP:
                   Analytics.report(FenronorServiceAnalyticsParams.ENTER_ASLEEP);

             }
          }
       }
       StateModel changedModel = item.stateModel;
       // Broadcasts only if the config enables this type; any model that is not an activity model
       // is cast to a location model.
       if (changedModel instanceof ActivityStateModel
               ? broadcaster.config.isActivityEnabled(((ActivityStateModel) changedModel).activityType)
               : broadcaster.config.isLocationEnabled(((LocationStateModel) changedModel).locationType)) {
          // Activity and location intents use different actions but the same extra key for the
          // type; the state data must be Parcelable to be attached.
          Intent intent = new Intent();
          if (changedModel instanceof ActivityStateModel) {
             intent.setAction(StateBroadcaster.decodeText("", '\u84b5', "", 0, "").intern());
             intent.putExtra(StateBroadcaster.decodeText("", '\u6527', "", 0, "").intern(),
                     ((ActivityStateModel) changedModel).activityType);
          } else {
             intent.setAction(StateBroadcaster.decodeText("", '\0', "", 906249012, "").intern());
             intent.putExtra(StateBroadcaster.decodeText("", '\u6527', "", 0, "").intern(),
                     ((LocationStateModel) changedModel).locationType);
          }
          intent.putExtra(StateBroadcaster.decodeText("", '\u89a5', "", 1564572075, "").intern(),
                  (Parcelable) stateData);
          broadcaster.service.sendBroadcast(intent);
       }
       // The change is logged whether or not a broadcast was sent, with the type name, new status
       // and caller arguments.
       ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE, decodeString("").intern(), (item.getCategory() != UserStateCategory.Activity ? ((LocationStateModel)item.stateModel).locationType.name() : ((ActivityStateModel)item.stateModel).activityType.name()), item.status, args);
      }
   }

   public final void refresh() {
      // Triggers the broadcaster's event broadcast.
      broadcaster.broadcastEvents();
   }

   public final void applyConfig(@NonNull UserStateConfig config) {
      // Both configs are persisted first, then the in-memory thresholds are replaced, so later
      // status checks use the new values.
      store.saveActivityConfig(config);
      store.saveLocationConfig(config);
      this.config.activityThresholds = config.getActivityConfig();
      this.config.locationThresholds = config.getLocationConfig();
   }

   public final void requestLocationUpdate(UserStateLocationType type) {
      // Broadcasts the state for this location type, probing with a model whose time and
      // confidence are zero.
      broadcaster.broadcastState(new LocationStateModel(0L, 0.0F, type));
   }
}
