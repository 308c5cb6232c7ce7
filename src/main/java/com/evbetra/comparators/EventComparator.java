package com.evbetra.comparators;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.Comparator;

/**
 * Orders events by ascending time in milliseconds. Equal times compare as 0.
 */
public class EventComparator implements Comparator<Event> {

    @Override
    public int compare(Event lhs, Event rhs) {
        if (lhs.getTimeInMillis() < rhs.getTimeInMillis()) {
            return -1;
        } else if (lhs.getTimeInMillis() == rhs.getTimeInMillis()) {
            return 0;
        } else {
            return 1;
        }
    }
}
