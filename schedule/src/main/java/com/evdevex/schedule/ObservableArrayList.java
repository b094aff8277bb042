/*
 * Extends ArrayList so that each overridden mutating call first changes the list through the
 * superclass and then reports the change to a single optional listener. Callbacks carry indices
 * and items, not a list snapshot, so the listener reads the current list to react. ArrayList
 * methods not overridden here, such as removeAll or retainAll, change the list without any
 * callback.
 */
package com.evdevex.schedule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that tells its listener of each change: adds, inserts, removals, clear, bulk adds
 * and replacements. The listener is called after the list has changed; it may be null.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    private OnCollectionChangedListener onCollectionChangedListener;

    /**
     * Receives the changes of an ObservableArrayList.
     */
    public interface OnCollectionChangedListener {
        void onAddIndex(int index, Object object);

        void onAddObject(Object object);

        void onRemoveIndex(int index, Object object);

        void onRemoveObject(Object object);

        void onClearList();

        /**
         * The index is where the first of the added items now stands.
         */
        void onAddAll(int index);

        void onSetObject(int index, Object object);
    }

    /**
     * Replaces the previous listener.
     */
    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        onCollectionChangedListener = listener;
    }

    @Override
    public boolean add(T object) {
        // The listener runs after the item is stored, so it sees the list with the new item at the
        // end.
        boolean added = super.add(object);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onAddObject(object);
        return added;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onAddIndex(index, object);
    }

    /**
     * The listener gets the removed item.
     */
    @Override
    public T remove(int index) {
        // The reported index is where the item stood. Items after it have already moved down by
        // one when the listener runs.
        T removed = super.remove(index);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onRemoveIndex(index, removed);
        return removed;
    }

    /**
     * The listener is called only when the item was in the list.
     */
    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        if (removed && onCollectionChangedListener != null)
            onCollectionChangedListener.onRemoveObject(object);
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        // The listener is not told which items were removed; the list is already empty when it
        // runs.
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onClearList();
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The size is taken before adding. With 3 items and 2 added, onAddAll gets 3, the index of
        // the first new item. The listener is called even when the collection is empty and nothing
        // was added.
        int index = size();
        boolean added = super.addAll(collection);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onAddAll(index);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        // Items that were at and after the index now follow the added ones.
        boolean added = super.addAll(index, collection);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onAddAll(index);
        return added;
    }

    /**
     * The listener gets the new item.
     */
    @Override
    public T set(int index, T object) {
        // The replaced item is returned to the caller but not passed to the listener.
        T previous = super.set(index, object);
        if (onCollectionChangedListener != null)
            onCollectionChangedListener.onSetObject(index, object);
        return previous;
    }
}
