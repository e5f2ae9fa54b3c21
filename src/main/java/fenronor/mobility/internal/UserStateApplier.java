/*
 * Contract for applying a user-state item, with extra arguments, to stored state.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.userstate.UserStateItem;

public interface UserStateApplier {

   void applyItem(UserStateItem item, Object... args);
}
