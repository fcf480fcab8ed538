/*
 * Returns a new array of eight fixed message type codes on each call.
 */
package app.message.list;

public class MessageTypeIds {
    public static int[] getTypeIds() {
        int[] messageTypes = {
                1801, 1802, 1803, 5002,
                1805, 1806, 1807, 5004
        };
        return messageTypes;
    }
}
