/*
 * Keeps one process-wide registry of repeating java.util.Timer jobs keyed by tag. setTimer starts
 * a job that fires at once and then every interval milliseconds on that Timer's own thread.
 * deleteTimer and clear cancel jobs, and updateTimer restarts a tag with a new interval but the
 * same callback.
 */
package com.tencent.tcgsdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerSchedule {
    public interface TimerCallback {
        void onTimer(String tag, Integer interval);
    }

    public class TimerEntity {
        public Timer _timer;
        public String _tag;
        public Integer _inter;
        public TimerTask _task;
        public TimerCallback _cb;
    }

    private static volatile TimerSchedule _instance = null;
    private TimerSchedule() {
        _timers = new HashMap<String, TimerEntity>();
    }
    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * instance.
     */
    public static TimerSchedule instance() {
        if (_instance == null) {
            synchronized (TimerSchedule.class) {
                if (_instance == null) {
                    _instance = new TimerSchedule();
                }
            }
        }
        return _instance;
    }

    /**
     * Cancelling the Timer stops further runs and ends its thread; the cleared callback makes any
     * run that starts afterwards do nothing.
     */
    private void cleanEntity(TimerEntity entity) {
        if (entity != null) {
            entity._timer.cancel();
            entity._task.cancel();
            entity._timer = null;
            entity._task = null;
            entity._cb = null;
            entity._tag = null;
        }
    }

    /**
     * A tag that is already present is ignored, keeping the old interval and callback, so
     * updateTimer is the way to change them. Timer.schedule rejects an interval of zero or less
     * with IllegalArgumentException.
     */
    public void setTimer(final String tag, final Integer interval, TimerCallback callback) {
        if (_timers.containsKey(tag)) {
            return;
        }

        TimerEntity entity = new TimerEntity();
        entity._timer = new Timer();
        entity._cb = callback;
        entity._tag = tag;
        entity._inter = interval;

        entity._task = new TimerTask() {
            @Override
            public void run() {
                if (entity._cb != null) {
                    entity._cb.onTimer(entity._tag, entity._inter);
                }
            }
        };

        entity._timer.schedule(entity._task,0, interval);

        _timers.put(tag, entity);
    }

    /**
     * An unknown tag is a no-op, since cleanEntity ignores null.
     */
    public void deleteTimer(final String tag) {
        TimerEntity entity = _timers.get(tag);
        cleanEntity(entity);
        if (entity != null) {
            _timers.remove(tag);
        }
    }

    public void clear() {
        Iterator it = _timers.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, TimerEntity> entry = (Map.Entry<String, TimerEntity>) it.next();
            cleanEntity(entry.getValue());
            it.remove();
        }
    }

    public void updateTimer(String tag, Integer interval) {
        TimerEntity entity = _timers.get(tag);
        if (entity != null) {
            TimerCallback callback = entity._cb;
            deleteTimer(tag);

            setTimer(tag, interval, callback);
        }
    }

    private HashMap<String, TimerEntity> _timers = null;
}
