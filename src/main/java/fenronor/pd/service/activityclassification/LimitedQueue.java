/*
 * Bounds a linked list at 24000 elements: each add first drops the oldest entries from the head.
 */
package fenronor.pd.service.activityclassification;

import java.util.LinkedList;

public class LimitedQueue<E> extends LinkedList<E> {
    private int sizeLimit = 24000;


    @Override
    public boolean add(E object) {
        while (size() >= this.sizeLimit) {
            this.remove();
        }
        return super.add(object);
    }
}
