/*
 * Holds a remaining-time value; create() just returns a new empty instance.
 */
package app.game.model;

public class ZennoRioTime {

    public long zennoRioRemainTime;

    public ZennoRioTime() {
    }

    public static ZennoRioTime create() {
        return new ZennoRioTime();
    }
}
