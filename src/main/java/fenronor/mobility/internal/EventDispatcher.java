/*
 * Holds per-event-source listener lists and fans each dispatched event out to them. The
 * constructor creates a fixed set of detectors and handlers and hands each one this dispatcher,
 * the updater and the callback. Listeners are added through onEvent, and dispatch delivers an
 * event source plus arguments to every listener registered for that source.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.userstate.EventSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class EventDispatcher implements EventSourceListener {

   /**
    * Raw list holding the detectors and handlers built in the constructor, in the order they are
    * added.
    */
   private ArrayList handlers = new ArrayList();

   /**
    * Maps each event source to its listeners; each list is created on first registration and keeps
    * insertion order.
    */
   private ListenerMap<EventSource, StateEventListener> listenersBySource = new ListenerMap();

   private UserStateUpdater updater;

   private MobilityCallback service;

   public EventDispatcher(UserStateUpdater updater, MobilityCallback service) {
      this.updater = updater;
      this.service = service;
      this.handlers.add(new DrivingDetector(this, this.updater, this.service));
      this.handlers.add(new WalkingDetector(this, this.updater, this.service));
      this.handlers.add(new RunningStateTracker(this, this.updater, this.service));
      this.handlers.add(new CyclingDetector(this, this.updater, this.service));
      this.handlers.add(new SleepEventHandler(this, this.updater, this.service));
      this.handlers.add(new HomeLocationDetector(this, this.updater, this.service));
      this.handlers.add(new OfficeLocationDetector(this, this.updater, this.service));
      this.handlers.add(new PoiLocationStateHandler(this, this.updater, this.service));
   }

   @Override
   public final void onEvent(EventSource source, EventSourceDispatcher dispatcher) {
      List<StateEventListener> dispatchers = this.listenersBySource.lists.get(source);
      if (dispatchers == null || !dispatchers.contains(dispatcher)) {
         ListenerMap<EventSource, StateEventListener> map = this.listenersBySource;
         List<StateEventListener> list = this.listenersBySource.lists.get(source);
         if (list == null) {
            list = new LinkedList();
            map.lists.put(source, list);
         }
         list.add(dispatcher);
      }
   }

   /**
    * Calls onEvent on each listener for the event in registration order; a source with no
    * registrations is a no-op.
    */
   public final void dispatch(EventSource event, Object... args) {
      List<StateEventListener> listeners = this.listenersBySource.lists.get(event);
      if (listeners != null) {
         for (StateEventListener listener : listeners) {
            listener.onEvent(event, args);
         }
      }

   }

}
