/*
 * Keeps the current user state, loaded from the store at construction, and answers queries about
 * it. Lookups build probe models per activity or location type with zero time and confidence and
 * read the shared state map. The facade writes into the same map, so readers here see every
 * applied item. The enum value ALL is never looked up.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.ActivityUserStateData;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.LocationUserStateData;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import java.util.ArrayList;

public final class UserStateTracker implements UserStateSource {

   private UserStateStore storage;

   /**
    * Package-visible so the facade can read and write its state map directly.
    */
   CurrentUserState currentState;

   private ConfidenceThresholdConfig config;

   private UserStateFactory factory;

   @Override
   public final UserStateData getState(StateModel model) {
      UserStateData result = this.currentState.states.get(model);
      if (result == null) {
         result = this.factory.createUserStateData(new UserStateItem(model, UserStateStatus.UNKNOWN));
      }
      return result;
   }

   @Override
   public final CurrentUserState getCurrentUserState() {
      return this.currentState;
   }

   public UserStateTracker(UserStateStore storage, ConfidenceThresholdConfig config, UserStateFactory factory) {
      this.storage = storage;
      // State is loaded once here; later changes arrive only through writes to this object.
      this.currentState = storage.loadCurrentUserState();
      this.config = config;
      this.factory = factory;
   }

   /**
    * Returns activity types whose stored status is Enter, in enum order; types with no entry or
    * any other status are left out.
    */
   public final ArrayList<UserStateActivityType> getActiveActivities() {
      ArrayList<UserStateActivityType> activities = new ArrayList();
      UserStateActivityType[] activityTypes = UserStateActivityType.values();
      int len = activityTypes.length;

      for(int i = 0; i < len; ++i) {
         UserStateActivityType t = activityTypes[i];
         if (t != UserStateActivityType.ALL) {
            StateModel model = new ActivityStateModel(0L, 0.0F, t);
            // The cast assumes data stored under an activity model is activity data.
            ActivityUserStateData data = (ActivityUserStateData)this.currentState.states.get(model);
            if(data != null) {
             if(data.getUserStateStatus() == UserStateStatus.Enter) {
              activities.add(data.getType());
          }
       }
      }
   }

      return activities;
   }

   @Override
   public final ArrayList<UserStateData> getAllStates() {
      ArrayList<UserStateData> states = new ArrayList();
      UserStateActivityType[] activityTypes = UserStateActivityType.values();
      int count = activityTypes.length;

      int i;
      for(i = 0; i < count; ++i) {
         UserStateActivityType t = activityTypes[i];
         if (t != UserStateActivityType.ALL) {
            StateModel m = new ActivityStateModel(0L, 0.0F, t);
            states.add(this.getState(m));
         }
      }

      UserStateLocationType[] locationTypes = UserStateLocationType.values();
      count = locationTypes.length;

      for(i = 0; i < count; ++i) {
         UserStateLocationType locationType = locationTypes[i];
         if (locationType != UserStateLocationType.ALL) {
            StateModel locationModel = new LocationStateModel(0L, 0.0F, locationType);
            states.add(this.getState(locationModel));
         }
      }

      return states;
   }

   /**
    * Returns location types whose stored status is Enter, in enum order, skipping ALL and types
    * with no entry.
    */
   public final ArrayList<UserStateLocationType> getActiveLocations() {
      ArrayList<UserStateLocationType> locations = new ArrayList();
      UserStateLocationType[] locationTypes = UserStateLocationType.values();
      int count = locationTypes.length;

      for(int i = 0; i < count; ++i) {
         UserStateLocationType locationType = locationTypes[i];
         if (locationType != UserStateLocationType.ALL) {
            StateModel model = new LocationStateModel(0L, 0.0F, locationType);
            LocationUserStateData data = (LocationUserStateData)this.currentState.states.get(model);
            if((data != null)) {
             if(data.getUserStateStatus() == UserStateStatus.Enter) {
             locations.add(data.getType());
          }
       }
      }
   }

      return locations;
   }
}
