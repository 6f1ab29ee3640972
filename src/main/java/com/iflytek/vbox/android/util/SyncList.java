/*
 * A List that forwards every operation to a Collections.synchronizedList over an ArrayList or
 * LinkedList, chosen by the constructor's mode. Each method also locks on the wrapped list, which
 * is the monitor that synchronized list uses itself. The extra lock therefore nests reentrantly
 * and keeps each single call atomic. subList returns an independent copy rather than a view.
 */
package com.iflytek.vbox.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SyncList<E> implements List<E> {

	private final List<E> delegate;
	private final int mode;

	/**
	 * Mode 0 selects ArrayList backing and any other value selects LinkedList; the mode is reused
	 * for sublist copies.
	 */
	public SyncList(int mode) {
		this.mode = mode;
		if (this.mode == 0) {
			this.delegate = Collections.synchronizedList(new ArrayList<E>());
		} else {
			this.delegate = Collections.synchronizedList(new LinkedList<E>());
		}
	}

	@Override
	public void add(int location, E object) {
		synchronized (delegate) {
			delegate.add(location, object);
		}
	}

	@Override
	public boolean add(E object) {
		synchronized (delegate) {
			return delegate.add(object);
		}
	}

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		synchronized (delegate) {
			return delegate.addAll(location, collection);
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		// Bulk additions run under one lock, so other threads see either none or all of the
		// collection's elements.
		synchronized (delegate) {
			return delegate.addAll(collection);
		}
	}

	@Override
	public void clear() {
		synchronized (delegate) {
			delegate.clear();
		}
	}

	@Override
	public boolean contains(Object object) {
		synchronized (delegate) {
			return delegate.contains(object);
		}

	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		synchronized (delegate) {
			return delegate.containsAll(collection);
		}
	}

	@Override
	public E get(int location) {
		synchronized (delegate) {
			return delegate.get(location);
		}
	}

	@Override
	public int indexOf(Object object) {
		synchronized (delegate) {
			return delegate.indexOf(object);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (delegate) {
			return delegate.isEmpty();
		}
	}

	@Override
	public Iterator<E> iterator() {
		synchronized (delegate) {
			return delegate.iterator();
		}
	}

	@Override
	public int lastIndexOf(Object object) {
		synchronized (delegate) {
			return delegate.lastIndexOf(object);
		}
	}

	@Override
	public ListIterator<E> listIterator() {
		synchronized (delegate) {
			return delegate.listIterator();
		}
	}

	@Override
	public ListIterator<E> listIterator(int location) {
		synchronized (delegate) {
			return delegate.listIterator(location);
		}
	}

	/**
	 * remove(int) deletes by position and remove(Object) by equality; on a SyncList<Integer>,
	 * remove(1) picks the index overload.
	 */
	@Override
	public E remove(int location) {
		synchronized (delegate) {
			return delegate.remove(location);
		}
	}

	@Override
	public boolean remove(Object object) {
		synchronized (delegate) {
			return delegate.remove(object);
		}
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		synchronized (delegate) {
			return delegate.removeAll(collection);
		}
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		synchronized (delegate) {
			return delegate.retainAll(collection);
		}
	}

	@Override
	public E set(int location, E object) {
		synchronized (delegate) {
			return delegate.set(location, object);
		}
	}

	@Override
	public int size() {
		synchronized (delegate) {
			return delegate.size();
		}
	}

	/**
	 * Builds a new SyncList of the same mode holding a copy of the range, so subList(1, 3) on [a,
	 * b, c, d] yields [b, c]. Adding or removing elements in either list later leaves the other
	 * unchanged.
	 */
	@Override
	public List<E> subList(int start, int end) {
		synchronized (delegate) {
			final SyncList<E> subList = new SyncList<E>(mode);
			subList.addAll(delegate.subList(start, end));
			return subList;
		}
	}

	@Override
	public Object[] toArray() {
		synchronized (delegate) {
			return delegate.toArray();
		}
	}

	@Override
	public <T> T[] toArray(T[] array) {
		synchronized (delegate) {
			return delegate.toArray(array);
		}
	}

}
