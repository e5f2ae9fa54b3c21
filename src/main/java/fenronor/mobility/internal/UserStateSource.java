/*
 * Read access to user state: one entry by model, the whole current state, or a list of all states.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.StateModel;

import java.util.ArrayList;

public interface UserStateSource {

   UserStateData getState(StateModel model);

   CurrentUserState getCurrentUserState();

   ArrayList<UserStateData> getAllStates();
}
