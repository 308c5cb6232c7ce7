/*
 * Carries the state of one queued event: a name and action, a paging position (pageNo, start) and
 * three progress flags that callers toggle through the setters. The three constructors fill
 * different subsets, so any field not passed stays at 0, false or null. EventQueueData pairs an
 * event with a JSONObject payload and keeps its own isQueueReserved flag, separate from the
 * event's flag.
 */
package com.ixteza.library.dto;

import org.json.JSONObject;

public class EventQueueDTO {

    int start;
    int pageNo;
    boolean isResponseGet;
    boolean isEventCalled;
    boolean isQueueReserved;

    String eventName;
    String eventAction;

    /**
     * Its eventQueueDTO and isQueueReserved fields have no accessors, so only code in this package
     * can set them; the payload alone has a getter and setter.
     */
    public static class EventQueueData {
        EventQueueDTO eventQueueDTO;
        JSONObject jsonObject;
        boolean isQueueReserved;

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public String toString() {
            return "EventQueueData{" +
                    "eventQueueDTO=" + eventQueueDTO +
                    ", jsonObject=" + jsonObject +
                    ", isQueueReserved=" + isQueueReserved +
                    '}';
        }
    }

    public EventQueueDTO(String eventName, String eventAction) {
        this.eventName = eventName;
        this.eventAction = eventAction;
    }

    public EventQueueDTO() {

    }

    /**
     * Paging constructor. pageNo has no setter, so the page is fixed once built, while start can
     * later be moved with setStart.
     */
    public EventQueueDTO(int pageNo, int start, boolean isResponseGet) {
        this.pageNo = pageNo;
        this.start = start;
        this.isResponseGet = isResponseGet;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getStart() {
        return start;
    }

    public boolean isResponseGet() {
        return isResponseGet;
    }

    public void setResponseGet(boolean responseGet) {
        isResponseGet = responseGet;
    }

    public boolean isEventCalled() {
        return isEventCalled;
    }

    public void setEventCalled(boolean eventCalled) {
        isEventCalled = eventCalled;
    }


    public boolean isQueueReserved() {
        return isQueueReserved;
    }

    public void setQueueReserved(boolean queueReserved) {
        isQueueReserved = queueReserved;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
